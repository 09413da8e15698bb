/*
 * Encodes and decodes an anchor Uin (field 1) and a repeated list of UserNormalVipInfo messages
 * (field 2) with the protobuf nano runtime. The defaults set by clear(), 0 and UserNormalVipInfo's
 * shared empty array, are left off the wire, so a cleared message encodes to zero bytes. mergeFrom
 * overlays anchorUin, appends list entries and stops at end of input or at an end-group tag.
 */
package com.tencent.pb.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class BroadcastInfoVIPRankNoamalNew extends MessageNano {
  public static volatile BroadcastInfoVIPRankNoamalNew[] _emptyArray;
  public long anchorUin;        //房主Uin
  public UserNormalVipInfo[] userVipInfos;   //当前览众的信息
  /**
   * Returns a single zero-length array, created lazily under the runtime's shared lock with a
   * double null check on the volatile field.
   */
  public static BroadcastInfoVIPRankNoamalNew[] emptyArray() {
    // Lazily initializes the empty array
    if (_emptyArray == null) {
      synchronized (
          InternalNano.LAZY_INIT_LOCK) {
        if (_emptyArray == null) {
          _emptyArray = new BroadcastInfoVIPRankNoamalNew[0];
        }
      }
    }
    return _emptyArray;
  }
  
  public BroadcastInfoVIPRankNoamalNew() {
    clear();
  }
  
  public BroadcastInfoVIPRankNoamalNew clear() {
    anchorUin = 0L;
    userVipInfos = UserNormalVipInfo.emptyArray();
    cachedSize = -1;
    return this;
  }

  @Override
  public int computeSerializedSize() {
    int size = super.computeSerializedSize();
    // Zero counts as absent, so a reader of the output finds field 1 missing and keeps its own
    // default of 0.
    if (this.anchorUin != 0L) {
      size += CodedOutputByteBufferNano.computeUInt64Size(1, this.anchorUin);
    }
    // Null entries are skipped here and in writeTo alike; the two loops must keep the same
    // conditions, or the computed size will not match the bytes written.
    if (this.userVipInfos != null && this.userVipInfos.length > 0) {
      for (int i = 0; i < this.userVipInfos.length; i++) {
        UserNormalVipInfo element = this.userVipInfos[i];
        if (element != null) {
          size += CodedOutputByteBufferNano.computeMessageSize(2, element);
        }
      }
    }
    return size;
  }
  @Override
  public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    if (this.anchorUin != 0L) {
      output.writeUInt64(1, this.anchorUin);
    }
    if (this.userVipInfos != null && this.userVipInfos.length > 0) {
      for (int i = 0; i < this.userVipInfos.length; i++) {
        UserNormalVipInfo element = this.userVipInfos[i];
        if (element != null) {
          output.writeMessage(2, element);
        }
      }
    }
    super.writeTo(output);
  }
  public static BroadcastInfoVIPRankNoamalNew parseFrom(byte[] data)
      throws InvalidProtocolBufferNanoException {
    return MessageNano.mergeFrom(new BroadcastInfoVIPRankNoamalNew(), data);
  }
  public static BroadcastInfoVIPRankNoamalNew parseFrom(CodedInputByteBufferNano input)
      throws IOException {
    return new BroadcastInfoVIPRankNoamalNew().mergeFrom(input);
  }
  @Override
  public BroadcastInfoVIPRankNoamalNew mergeFrom(CodedInputByteBufferNano input)
      throws IOException {
    while (true) {
      int tag = input.readTag();
      switch (tag) {
        case 0:
          return this;
        case 8: {
          this.anchorUin = input.readUInt64();
          break;
        }
        case 18: {
          // Counts the run of consecutive tag-18 entries without consuming them and grows the
          // array once for the whole run, copying existing entries first. Example: one stored
          // entry and a run of two give a three-slot array, with slots 1 and 2 parsed. Between
          // entries, readTag eats the next run tag.
          int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 18);
          int i = this.userVipInfos == null ? 0 : this.userVipInfos.length;
          UserNormalVipInfo[] newArray = new UserNormalVipInfo[i + arrayLength];
          if (i != 0) {
            System.arraycopy(this.userVipInfos, 0, newArray, 0, i);
          }
          for (; i < newArray.length - 1; i++) {
            newArray[i] = new UserNormalVipInfo();
            input.readMessage(newArray[i]);
            input.readTag();
          }
          newArray[i] = new UserNormalVipInfo();
          input.readMessage(newArray[i]);
          this.userVipInfos = newArray;
          break;
        }
        default: {
          // Unknown fields are skipped; a false result ends this message.
          if (!WireFormatNano.parseUnknownField(input, tag)) {
            return this;
          }
          break;
        }
      }
    }
  }
}
