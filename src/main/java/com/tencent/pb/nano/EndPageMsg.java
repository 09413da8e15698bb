/*
 * Encodes and decodes a show count (field 1, uint32) and a repeated list of MsgElement messages
 * (field 2) in protocol buffer wire format with the nano runtime. A zero count and an empty list
 * are not written, and null list entries are skipped by both the size and write passes. mergeFrom
 * appends parsed MsgElements to the existing list, so merging twice accumulates entries.
 */
package com.tencent.pb.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class EndPageMsg extends MessageNano {
  public static volatile EndPageMsg[] _emptyArray;
  public int totalShowTimes;
  public MsgElement[] liveElement;
  /**
   * Supplies one shared zero-length array, built on first call under the runtime lock with a
   * double-checked volatile field.
   */
  public static EndPageMsg[] emptyArray() {
    // Lazily initializes the empty array
    if (_emptyArray == null) {
      synchronized (
          InternalNano.LAZY_INIT_LOCK) {
        if (_emptyArray == null) {
          _emptyArray = new EndPageMsg[0];
        }
      }
    }
    return _emptyArray;
  }

  public EndPageMsg() {
    clear();
  }
  /**
   * Restores defaults, using MsgElement's shared empty array for the list, and sets cachedSize to
   * -1 so any earlier computed size is discarded.
   */
  public EndPageMsg clear() {
    totalShowTimes = 0;
    liveElement = MsgElement.emptyArray();
    cachedSize = -1;
    return this;
  }

  @Override
  public int computeSerializedSize() {
    int size = super.computeSerializedSize();
    // A count of 0 is omitted, and a parser of this output will read it back as 0.
    if (totalShowTimes != 0) {
      size += CodedOutputByteBufferNano.computeUInt32Size(1, totalShowTimes);
    }
    if (this.liveElement != null && this.liveElement.length > 0) {
      for (int i = 0; i < this.liveElement.length; i++) {
        MsgElement element = this.liveElement[i];
        if (element != null) {
          size += CodedOutputByteBufferNano.computeMessageSize(2, element);
        }
      }
    }
    return size;
  }
  @Override
  public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    if (totalShowTimes != 0) {
      output.writeUInt32(1, totalShowTimes);
    }
    if (this.liveElement != null && this.liveElement.length > 0) {
      for (int i = 0; i < this.liveElement.length; i++) {
        MsgElement element = this.liveElement[i];
        if (element != null) {
          output.writeMessage(2, element);
        }
      }
    }
    super.writeTo(output);
  }

  public static EndPageMsg parseFrom(byte[] data)
      throws InvalidProtocolBufferNanoException {
    return MessageNano.mergeFrom(new EndPageMsg(), data);
  }

  public static EndPageMsg parseFrom(CodedInputByteBufferNano input)
      throws IOException {
    return new EndPageMsg().mergeFrom(input);
  }

  @Override
  public EndPageMsg mergeFrom(CodedInputByteBufferNano input)
      throws IOException {
    while (true) {
      int tag = input.readTag();
      switch (tag) {
        case 0:
          return this;
        case 8: {
          totalShowTimes = input.readUInt32();
          break;
        }
        case 18: {
          // Sizes the array for the whole run of consecutive tag-18 entries ahead and keeps prior
          // elements in front. Example: an empty list and a run of four give four fresh
          // MsgElements, each read through its length prefix.
          int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 18);
          int i = this.liveElement == null ? 0 : this.liveElement.length;
          MsgElement[] newArray = new MsgElement[i + arrayLength];
          if (i != 0) {
            System.arraycopy(this.liveElement, 0, newArray, 0, i);
          }
          for (; i < newArray.length - 1; i++) {
            newArray[i] = new MsgElement();
            input.readMessage(newArray[i]);
            input.readTag();
          }
          newArray[i] = new MsgElement();
          input.readMessage(newArray[i]);
          this.liveElement = newArray;
          break;
        }

        default: {
          // Unknown tags are skipped; an end-group tag makes this return false and ends parsing.
          if (!WireFormatNano.parseUnknownField(input, tag)) {
            return this;
          }
          break;
        }
      }
    }
  }
}
