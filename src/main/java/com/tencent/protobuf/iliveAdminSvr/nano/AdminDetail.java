/*
 * Protocol-buffer nano message holding one admin's profile: uid, nickname, face, sign, gender
 * flag, faceUrl and an in-room admin flag. clear() sets every field to its default.
 * computeSerializedSize() and writeTo() skip any field still at that default, and they must agree
 * field for field so the size matches the bytes written. mergeFrom() reads tags until the input
 * ends and overwrites each field it meets. The parseFrom methods run mergeFrom on a fresh, cleared
 * instance.
 */
package com.tencent.protobuf.iliveAdminSvr.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class AdminDetail extends MessageNano {
  /**
   * Shared zero-length array created lazily under the library lock. The volatile field plus the
   * second null check in emptyArray() ensure only one instance is ever published.
   */
  public static volatile AdminDetail[] _emptyArray;
  public long uid;
  public String nickname;
  public String face;
  public String sign;
  public boolean gender;
  public String faceUrl;
  public boolean isAdminInRoom;

  public static AdminDetail[] emptyArray() {
    if (_emptyArray == null) {
      synchronized (
          InternalNano.LAZY_INIT_LOCK) {
        if (_emptyArray == null) {
          _emptyArray = new AdminDetail[0];
        }
      }
    }
    return _emptyArray;
  }

  public AdminDetail() {
    clear();
  }

  public AdminDetail clear() {
    uid = 0L;
    nickname = "";
    face = "";
    sign = "";
    gender = false;
    faceUrl = "";
    isAdminInRoom = false;
    // -1 marks the cached serialized size as not computed, so the next size request recomputes it
    // instead of reusing a value from before clear().
    cachedSize = -1;
    return this;
  }

  @Override
  public int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (uid != 0L) {
      size += CodedOutputByteBufferNano.computeUInt64Size(1, uid);
    }
    if (!nickname.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(2, nickname);
    }
    if (!face.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(3, face);
    }
    if (!sign.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(4, sign);
    }
    // false is a bool's default, so a false flag writes nothing and a reader still sees false.
    if (gender != false) {
      size += CodedOutputByteBufferNano.computeBoolSize(5, gender);
    }
    if (!faceUrl.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(6, faceUrl);
    }
    if (isAdminInRoom != false) {
      size += CodedOutputByteBufferNano.computeBoolSize(7, isAdminInRoom);
    }
    return size;
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output)
      throws IOException {
    if (uid != 0L) {
      output.writeUInt64(1, uid);
    }
    if (!nickname.equals("")) {
      output.writeString(2, nickname);
    }
    if (!face.equals("")) {
      output.writeString(3, face);
    }
    if (!sign.equals("")) {
      output.writeString(4, sign);
    }
    if (gender != false) {
      output.writeBool(5, gender);
    }
    if (!faceUrl.equals("")) {
      output.writeString(6, faceUrl);
    }
    if (isAdminInRoom != false) {
      output.writeBool(7, isAdminInRoom);
    }
    super.writeTo(output);
  }

  @Override
  public AdminDetail mergeFrom(
          CodedInputByteBufferNano input) throws IOException {
    while (true) {
      // Each tag packs field number and wire type as number*8+type. For example, 8 is field 1
      // varint, 18 is field 2 length-delimited and 40 is field 5 varint. readTag() returns 0 at
      // end of input.
      int tag = input.readTag();
      switch (tag) {
        case 0:
          return this;
        case 8: {
          uid = input.readUInt64();
          break;
        }
        case 18: {
          nickname = input.readString();
          break;
        }
        case 26: {
          face = input.readString();
          break;
        }
        case 34: {
          sign = input.readString();
          break;
        }
        case 40: {
          gender = input.readBool();
          break;
        }
        case 50: {
          faceUrl = input.readString();
          break;
        }
        case 56: {
          isAdminInRoom = input.readBool();
          break;
        }
        default: {
          // Unknown tags are skipped rather than failing the parse. A false result stops parsing
          // and returns the fields read so far.
          if (!WireFormatNano.parseUnknownField(input, tag)) {
            return this;
          }
          break;
        }
      }
    }
  }

  /**
   * Throws InvalidProtocolBufferNanoException on malformed bytes. A field absent from the data
   * keeps its cleared default.
   */
  public static AdminDetail parseFrom(byte[] data)
      throws InvalidProtocolBufferNanoException {
    return MessageNano.mergeFrom(new AdminDetail(), data);
  }

  public static AdminDetail parseFrom(CodedInputByteBufferNano input)
      throws IOException {
    return new AdminDetail().mergeFrom(input);
  }
}
