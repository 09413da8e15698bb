/*
 * Protocol-buffer nano response with a signed result code, an error message and a repeated list of
 * AdminMenu entries in field 3. Serialisation skips the default code 0, an empty errMsg and null
 * slots in the list. Parsing appends each run of consecutive tag-26 entries to the list already
 * held, so merging twice accumulates menus instead of replacing them.
 */
package com.tencent.protobuf.iliveAdminSvr.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class AdminMenuListRsp extends MessageNano {
  public static volatile AdminMenuListRsp[] _emptyArray;
  public int ret;
  public String errMsg;
  public AdminMenu[] menuList;

  public static AdminMenuListRsp[] emptyArray() {
    if (_emptyArray == null) {
      synchronized (
          InternalNano.LAZY_INIT_LOCK) {
        if (_emptyArray == null) {
          _emptyArray = new AdminMenuListRsp[0];
        }
      }
    }
    return _emptyArray;
  }

  public AdminMenuListRsp() {
    clear();
  }

  public AdminMenuListRsp clear() {
    ret = 0;
    errMsg = "";
    // Starts from AdminMenu's shared empty array, so a cleared response holds an empty list rather
    // than null. The null checks below still guard arrays assigned from outside.
    menuList = AdminMenu.emptyArray();
    cachedSize = -1;
    return this;
  }

  @Override
  public int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (ret != 0) {
      // Unlike the uint32 form, computeInt32Size counts a negative ret as a 10-byte varint.
      size += CodedOutputByteBufferNano.computeInt32Size(1, ret);
    }
    if (!errMsg.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(2, errMsg);
    }
    if (menuList != null && menuList.length > 0) {
      for (int i = 0; i < menuList.length; i++) {
        AdminMenu element = menuList[i];
        // Null slots are skipped here and in writeTo() alike, so the computed size matches the
        // bytes written.
        if (element != null) {
          size += CodedOutputByteBufferNano.computeMessageSize(3, element);
        }
      }
    }
    return size;
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output)
      throws IOException {
    if (ret != 0) {
      output.writeInt32(1, ret);
    }
    if (!errMsg.equals("")) {
      output.writeString(2, errMsg);
    }
    if (menuList != null && menuList.length > 0) {
      for (int i = 0; i < menuList.length; i++) {
        AdminMenu element = menuList[i];
        if (element != null) {
          output.writeMessage(3, element);
        }
      }
    }
    super.writeTo(output);
  }

  @Override
  public AdminMenuListRsp mergeFrom(
          CodedInputByteBufferNano input) throws IOException {
    while (true) {
      int tag = input.readTag();
      switch (tag) {
        case 0:
          return this;
        case 8: {
          ret = input.readInt32();
          break;
        }
        case 18: {
          errMsg = input.readString();
          break;
        }
        case 26: {
          // Counts how many consecutive tag-26 entries follow, this one included, without
          // consuming them. For example, with 2 menus already held and 3 in a row on the wire,
          // newArray has length 5 and the first 2 are copied over.
          int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 26);
          int i = menuList == null ? 0 : menuList.length;
          AdminMenu[] newArray = new AdminMenu[i + arrayLength];
          if (i != 0) {
            System.arraycopy(menuList, 0, newArray, 0, i);
          }
          // Each new entry except the last reads its message and then consumes the following tag,
          // which the count above showed is another 26.
          for (; i < newArray.length - 1; i++) {
            newArray[i] = new AdminMenu();
            input.readMessage(newArray[i]);
            input.readTag();
          }
          // The last entry is read without consuming a tag, so the outer readTag() sees whatever
          // follows the run.
          newArray[i] = new AdminMenu();
          input.readMessage(newArray[i]);
          menuList = newArray;
          break;
        }
        default: {
          if (!WireFormatNano.parseUnknownField(input, tag)) {
            return this;
          }
          break;
        }
      }
    }
  }

  /**
   * Throws InvalidProtocolBufferNanoException on malformed bytes. Missing fields keep their
   * cleared defaults.
   */
  public static AdminMenuListRsp parseFrom(byte[] data)
      throws InvalidProtocolBufferNanoException {
    return MessageNano.mergeFrom(new AdminMenuListRsp(), data);
  }

  public static AdminMenuListRsp parseFrom(CodedInputByteBufferNano input)
      throws IOException {
    return new AdminMenuListRsp().mergeFrom(input);
  }
}
