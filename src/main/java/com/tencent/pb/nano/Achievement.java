/*
 * Encodes and decodes an achievement record in protocol buffer wire format using the nano runtime.
 * It carries integer fields 1–4, strings in fields 5, 6 and 9, repeated strings in field 7 and a
 * nested ShareInfo in field 8. clear() sets the defaults that writeTo and computeSerializedSize
 * treat as absent, so default values are never written, and a parsed message keeps them for fields
 * the input lacks. mergeFrom overlays input onto the current state and appends to achievemtDesc
 * rather than replacing it. computeSerializedSize must skip exactly what writeTo skips, because
 * the runtime sizes its output buffer from it.
 */
package com.tencent.pb.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class Achievement extends MessageNano {
  public static volatile Achievement[] _emptyArray;
  public int type;           //类型
  public int bgColorStart;   //开始颜色
  public int bgColorEnd;     //结束颜色
  public int bgColorAngle;   //角度
  public String imageUrl;    //图标 url
  public String achievemtName;           //成就名
  public String[] achievemtDesc;         //成就描述
  public ShareInfo shareInfo;            //分享数据
  public String redPackageId;
  /**
   * Returns one shared zero-length array, built on first use under the runtime's common lock; the
   * volatile field and second null check stop concurrent first callers from seeing a
   * half-published array.
   */
  public static Achievement[] emptyArray() {
    // Lazily initializes the empty array
    if (_emptyArray == null) {
      synchronized (
          InternalNano.LAZY_INIT_LOCK) {
        if (_emptyArray == null) {
          _emptyArray = new Achievement[0];
        }
      }
    }
    return _emptyArray;
  }

  public Achievement() {
    clear();
  }

  /**
   * Resets each field to its wire default and sets cachedSize to -1 so the next size query
   * recomputes. Strings become "" rather than null because the size and write methods call equals
   * on them.
   */
  public Achievement clear() {
    type = 0;
    bgColorStart = 0;
    bgColorEnd = 0;
    bgColorAngle = 0;
    imageUrl = "";
    achievemtName = "";
    achievemtDesc = WireFormatNano.EMPTY_STRING_ARRAY;
    shareInfo = null;
    redPackageId = "";
    cachedSize = -1;
    return this;
  }

  @Override
  public int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (type != 0) {
      size += CodedOutputByteBufferNano.computeUInt32Size(1, type);
    }
    if (bgColorStart != 0) {
      size += CodedOutputByteBufferNano.computeUInt32Size(2, bgColorStart);
    }
    if (bgColorEnd != 0) {
      size += CodedOutputByteBufferNano.computeUInt32Size(3, bgColorEnd);
    }
    if (bgColorAngle != 0) {
      size += CodedOutputByteBufferNano.computeUInt32Size(4, bgColorAngle);
    }
    if (!this.imageUrl.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(5, this.imageUrl);
    }
    if (!this.achievemtName.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(6, this.achievemtName);
    }
    // Field 7's tag, 58, fits in one varint byte, so each non-null element costs one tag byte plus
    // its length-prefixed body, and null elements cost nothing. Example: {"ab", null, "c"} gives
    // dataSize 3 + 2 = 5 and dataCount 2, adding 7 bytes.
    if (this.achievemtDesc != null && this.achievemtDesc.length > 0) {
      int dataCount = 0;
      int dataSize = 0;
      for (int i = 0; i < this.achievemtDesc.length; i++) {
        String element = this.achievemtDesc[i];
        if (element != null) {
          dataCount++;
          dataSize += CodedOutputByteBufferNano.computeStringSizeNoTag(element);
        }
      }
      size += dataSize;
      size += 1 * dataCount;
    }
    if (this.shareInfo != null) {
      size += CodedOutputByteBufferNano.computeMessageSize(8, this.shareInfo);
    }

    if (!this.redPackageId.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(9, this.redPackageId);
    }
    return size;
  }
  @Override
  public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    if (type != 0) {
      output.writeUInt32(1, type);
    }
    if (bgColorStart != 0) {
      output.writeUInt32(2, bgColorStart);
    }
    if (bgColorEnd != 0) {
      output.writeUInt32(3, bgColorEnd);
    }
    if (bgColorAngle != 0) {
      output.writeUInt32(4, bgColorAngle);
    }
    if (!this.imageUrl.equals("")) {
      output.writeString(5, this.imageUrl);
    }
    if (!this.achievemtName.equals("")) {
      output.writeString(6, this.achievemtName);
    }
    if (this.achievemtDesc != null && this.achievemtDesc.length > 0) {
      for (int i = 0; i < this.achievemtDesc.length; i++) {
        String element = this.achievemtDesc[i];
        if (element != null) {
          output.writeString(7, element);
        }
      }
    }
    if (this.shareInfo != null) {
      output.writeMessage(8, this.shareInfo);
    }
    if (!this.redPackageId.equals("")) {
      output.writeString(9, this.redPackageId);
    }
    super.writeTo(output);
  }
  public static Achievement parseFrom(byte[] data)
      throws InvalidProtocolBufferNanoException {
    return MessageNano.mergeFrom(new Achievement(), data);
  }
  public static Achievement parseFrom(CodedInputByteBufferNano input)
      throws IOException {
    return new Achievement().mergeFrom(input);
  }
  @Override
  public Achievement mergeFrom(CodedInputByteBufferNano input)
      throws IOException {
    // Each tag is the field number shifted left three bits with the wire type in the low bits, so
    // 8 is field 1 as a varint and 42 is field 5 length-delimited; 0 means the input is exhausted.
    while (true) {
      int tag = input.readTag();
      switch (tag) {
        case 0:
          return this;
        case 8: {
          type = input.readUInt32();
          break;
        }
        case 16: {
          bgColorStart = input.readUInt32();
          break;
        }
        case 24: {
          bgColorEnd = input.readUInt32();
          break;
        }
        case 32: {
          bgColorAngle = input.readUInt32();
          break;
        }
        case 42: {
          this.imageUrl = input.readString();
          break;
        }
        case 50: {
          this.achievemtName = input.readString();
          break;
        }
        case 58: {
          // Counts the run of consecutive tag-58 entries starting here without consuming them,
          // then keeps existing elements in front. Example: two stored descriptions and a run of
          // three give a five-slot array, with slots 2–4 read from the input.
          int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 58);
          int i = this.achievemtDesc == null ? 0 : this.achievemtDesc.length;
          String[] newArray = new String[i + arrayLength];
          if (i != 0) {
            System.arraycopy(this.achievemtDesc, 0, newArray, 0, i);
          }
          // Each element but the last is followed by readTag, which consumes the next run entry's
          // tag; the last is not, so the loop's own readTag reads whatever follows the run.
          for (; i < newArray.length - 1; i++) {
            newArray[i] = input.readString();
            input.readTag();
          }
          newArray[i] = input.readString();
          this.achievemtDesc = newArray;
          break;
        }
        case 66:{
          // An existing ShareInfo is reused, so a repeated field 8 merges into it instead of
          // replacing it.
          if (this.shareInfo == null) {
            this.shareInfo = new ShareInfo();
          }
          input.readMessage(this.shareInfo);
          break;
        }
        case 74:
          this.redPackageId = input.readString();
          break;

        default: {
          // Unrecognized tags are skipped; a false result, as for an end-group tag, ends this
          // message.
          if (!WireFormatNano.parseUnknownField(input, tag)) {
            return this;
          }
          break;
        }
      }
    }
  }
}
