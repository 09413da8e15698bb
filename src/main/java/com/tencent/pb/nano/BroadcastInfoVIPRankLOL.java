/*
 * Encodes and decodes an anchor Uin (field 1) and a repeated list of UserVIPInfo messages (field
 * 2) in protocol buffer wire format with the nano runtime. clear() sets anchorUin to 0 and the
 * list to UserVIPInfo's shared empty array. writeTo and computeSerializedSize mirror each other,
 * and both skip null list entries. mergeFrom reads until end of input and appends parsed entries
 * to any already present.
 */
package com.tencent.pb.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class BroadcastInfoVIPRankLOL extends MessageNano {
  public static volatile BroadcastInfoVIPRankLOL[] _emptyArray;
  public long anchorUin;        //房主Uin
  public UserVIPInfo[] userVipInfos;   //当前览众的信息
  public BroadcastInfoVIPRankLOL() {
    clear();
  }

  /**
   * Lazily creates one shared zero-length array under the runtime lock, using a double null check
   * on the volatile field.
   */
  public static BroadcastInfoVIPRankLOL[] emptyArray() {
    // Lazily initializes the empty array
    if (_emptyArray == null) {
      synchronized (
          InternalNano.LAZY_INIT_LOCK) {
        if (_emptyArray == null) {
          _emptyArray = new BroadcastInfoVIPRankLOL[0];
        }
      }
    }
    return _emptyArray;
  }

  public BroadcastInfoVIPRankLOL clear() {
    anchorUin = 0L;
    userVipInfos = UserVIPInfo.emptyArray();
    cachedSize = -1;
    return this;
  }

  @Override
  public int computeSerializedSize() {
    int size = super.computeSerializedSize();
    // Field 1 is counted and written even when it is 0, so a cleared message still encodes to two
    // bytes: tag 8 and a one-byte varint 0.
    size += CodedOutputByteBufferNano.computeUInt64Size(1, anchorUin);
    if (this.userVipInfos != null && this.userVipInfos.length > 0) {
      for (int i = 0; i < this.userVipInfos.length; i++) {
        UserVIPInfo element = this.userVipInfos[i];
        if (element != null) {
          // computeMessageSize covers the tag, the length prefix and the nested message's own
          // size.
          size += CodedOutputByteBufferNano.computeMessageSize(2, element);
        }
      }
    }
    return size;
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    output.writeUInt64(1, anchorUin);
    if (this.userVipInfos != null && this.userVipInfos.length > 0) {
      for (int i = 0; i < this.userVipInfos.length; i++) {
        UserVIPInfo element = this.userVipInfos[i];
        if (element != null) {
          output.writeMessage(2, element);
        }
      }
    }
    super.writeTo(output);
  }

  public static BroadcastInfoVIPRankLOL parseFrom(byte[] data)
      throws InvalidProtocolBufferNanoException {
    return MessageNano.mergeFrom(new BroadcastInfoVIPRankLOL(), data);
  }

  public static BroadcastInfoVIPRankLOL parseFrom(CodedInputByteBufferNano input)
      throws IOException {
    return new BroadcastInfoVIPRankLOL().mergeFrom(input);
  }

  @Override
  public BroadcastInfoVIPRankLOL mergeFrom(CodedInputByteBufferNano input)
      throws IOException {
    while (true) {
      int tag = input.readTag();
      switch (tag) {
        case 0:
          return this;
        case 8: {
          anchorUin = input.readUInt64();
          break;
        }
        case 18: {
          // Sizes the array once per run of consecutive tag-18 entries and keeps existing entries
          // in front. Each new UserVIPInfo is filled by readMessage, which reads only its
          // length-prefixed bytes. readTag between entries consumes the next run tag, and the last
          // entry leaves the following tag for the loop.
          int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 18);
          int i = this.userVipInfos == null ? 0 : this.userVipInfos.length;
          UserVIPInfo[] newArray = new UserVIPInfo[i + arrayLength];
          if (i != 0) {
            System.arraycopy(this.userVipInfos, 0, newArray, 0, i);
          }
          for (; i < newArray.length - 1; i++) {
            newArray[i] = new UserVIPInfo();
            input.readMessage(newArray[i]);
            input.readTag();
          }
          newArray[i] = new UserVIPInfo();
          input.readMessage(newArray[i]);
          this.userVipInfos = newArray;
          break;
        }

        default: {
          // Skips unknown fields; a false result, as for an end-group tag, stops parsing.
          if (!WireFormatNano.parseUnknownField(input, tag)) {
            return this;
          }
          break;
        }
      }
    }
  }
}
