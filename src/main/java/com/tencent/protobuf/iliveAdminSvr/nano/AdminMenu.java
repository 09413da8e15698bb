/*
 * Protocol-buffer nano message for one menu entry: an unsigned 32-bit menuId and an opaque byte
 * payload. Both defaults, 0 and the shared empty byte array, are left off the wire. mergeFrom()
 * fills the two fields from tags 8 and 18 until the input ends.
 */
package com.tencent.protobuf.iliveAdminSvr.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;
import java.util.Arrays;

public final class AdminMenu extends MessageNano {
  public static volatile AdminMenu[] _emptyArray;
  public int menuId;
  public byte[] menuMsg;

  public static AdminMenu[] emptyArray() {
    if (_emptyArray == null) {
      synchronized (
          InternalNano.LAZY_INIT_LOCK) {
        if (_emptyArray == null) {
          _emptyArray = new AdminMenu[0];
        }
      }
    }
    return _emptyArray;
  }

  public AdminMenu() {
    clear();
  }

  public AdminMenu clear() {
    menuId = 0;
    // The shared empty array is the default marker. Because the checks below use Arrays.equals,
    // any zero-length payload, including one read from the wire, counts as default and is not
    // written.
    menuMsg = WireFormatNano.EMPTY_BYTES;
    cachedSize = -1;
    return this;
  }

  @Override
  public int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (menuId != 0) {
      size += CodedOutputByteBufferNano.computeUInt32Size(1, menuId);
    }
    if (!Arrays.equals(menuMsg, WireFormatNano.EMPTY_BYTES)) {
      size += CodedOutputByteBufferNano.computeBytesSize(2, menuMsg);
    }
    return size;
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output)
      throws IOException {
    if (menuId != 0) {
      output.writeUInt32(1, menuId);
    }
    if (!Arrays.equals(menuMsg, WireFormatNano.EMPTY_BYTES)) {
      output.writeBytes(2, menuMsg);
    }
    super.writeTo(output);
  }

  @Override
  public AdminMenu mergeFrom(
          CodedInputByteBufferNano input) throws IOException {
    while (true) {
      int tag = input.readTag();
      switch (tag) {
        case 0:
          return this;
        case 8: {
          // readUInt32 returns the raw 32 bits in an int. An id above 2^31-1 therefore appears
          // negative here, yet writeUInt32 writes the same bits back.
          menuId = input.readUInt32();
          break;
        }
        case 18: {
          // A repeated tag 18 replaces the payload rather than appending to it.
          menuMsg = input.readBytes();
          break;
        }
        default: {
          // Unknown fields are skipped. A false result ends parsing with what has been read.
          if (!WireFormatNano.parseUnknownField(input, tag)) {
            return this;
          }
          break;
        }
      }
    }
  }

  /**
   * Throws InvalidProtocolBufferNanoException on malformed bytes.
   */
  public static AdminMenu parseFrom(byte[] data)
      throws InvalidProtocolBufferNanoException {
    return MessageNano.mergeFrom(new AdminMenu(), data);
  }

  public static AdminMenu parseFrom(CodedInputByteBufferNano input)
      throws IOException {
    return new AdminMenu().mergeFrom(input);
  }
}
