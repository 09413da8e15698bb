/*
 * Encodes and decodes a protocol buffer nano message for a reply that carries a result code, room
 * id, sub-room id and an online-time value, all unsigned 32-bit. Unlike the other fields, result
 * is sized and written even when it is zero, so every encoded reply carries field 1. The other
 * three fields are omitted when zero. mergeFrom() reads tags until the input ends and keeps the
 * last value seen for each field.
 */
package com.tencent.freegiftsvr.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class GetFreeGiftRsp extends MessageNano
{
  /**
   * Shared zero-length array, created lazily under the library lock.
   */
  public static volatile GetFreeGiftRsp[] _emptyArray;
  public int onlineTime;
  public int result;
  public int roomId;
  public int subRoomId;
  
  public GetFreeGiftRsp()
  {
    clear();
  }
  
  public static GetFreeGiftRsp[] emptyArray()
  {
    if (_emptyArray == null) {
      synchronized (InternalNano.LAZY_INIT_LOCK)
      {
        if (_emptyArray == null) {
          _emptyArray = new GetFreeGiftRsp[0];
        }
      }
    }
    return _emptyArray;
  }
  
  public static GetFreeGiftRsp parseFrom(byte[] paramArrayOfByte)
    throws InvalidProtocolBufferNanoException
  {
    return (GetFreeGiftRsp)MessageNano.mergeFrom(new GetFreeGiftRsp(), paramArrayOfByte);
  }
  
  public GetFreeGiftRsp clear()
  {
    this.result = 0;
    this.roomId = 0;
    this.subRoomId = 0;
    this.onlineTime = 0;
    // Marks the cached size as stale.
    this.cachedSize = -1;
    return this;
  }
  
  public int computeSerializedSize()
  {
    // result is counted unconditionally to match its unconditional write. At 0 it still costs 2
    // bytes: one for tag 8 and one for the varint.
    int j = super.computeSerializedSize() + CodedOutputByteBufferNano.computeUInt32Size(1, this.result);
    int i = j;
    if (this.roomId != 0) {
      i = j + CodedOutputByteBufferNano.computeUInt32Size(2, this.roomId);
    }
    j = i;
    if (this.subRoomId != 0) {
      j = i + CodedOutputByteBufferNano.computeUInt32Size(3, this.subRoomId);
    }
    i = j;
    if (this.onlineTime != 0) {
      i = j + CodedOutputByteBufferNano.computeUInt32Size(4, this.onlineTime);
    }
    return i;
  }
  
  public void writeTo(CodedOutputByteBufferNano paramCodedOutputByteBufferNano)
    throws IOException
  {
    // Written first so that field numbers go out in ascending order. If field 1 were absent, this
    // class's mergeFrom would still leave result at 0.
    paramCodedOutputByteBufferNano.writeUInt32(1, this.result);
    if (this.roomId != 0) {
      paramCodedOutputByteBufferNano.writeUInt32(2, this.roomId);
    }
    if (this.subRoomId != 0) {
      paramCodedOutputByteBufferNano.writeUInt32(3, this.subRoomId);
    }
    if (this.onlineTime != 0) {
      paramCodedOutputByteBufferNano.writeUInt32(4, this.onlineTime);
    }
    // The superclass output follows the four fields.
    super.writeTo(paramCodedOutputByteBufferNano);
  }
  
  public static GetFreeGiftRsp parseFrom(CodedInputByteBufferNano paramCodedInputByteBufferNano)
    throws IOException
  {
    return new GetFreeGiftRsp().mergeFrom(paramCodedInputByteBufferNano);
  }
  
  @Override
  public GetFreeGiftRsp mergeFrom(CodedInputByteBufferNano paramCodedInputByteBufferNano)
    throws IOException
  {
    for (;;)
    {
      int i = paramCodedInputByteBufferNano.readTag();
      // Tags 8, 16, 24 and 32 are fields 1 to 4 with the varint wire type.
      switch (i)
      {
      // Tag 0 means the input is exhausted.
      case 0: 
        return this;
      case 8: 
        this.result = paramCodedInputByteBufferNano.readUInt32();
        break;
      case 16: 
        this.roomId = paramCodedInputByteBufferNano.readUInt32();
        break;
      case 24: 
        this.subRoomId = paramCodedInputByteBufferNano.readUInt32();
        break;
      case 32: 
        this.onlineTime = paramCodedInputByteBufferNano.readUInt32();
        break;
      default: 
        // Unknown fields are skipped; a false return, meaning an end-group tag, returns the
        // message as parsed so far.
        if (!WireFormatNano.parseUnknownField(paramCodedInputByteBufferNano, i)) {
          return this;
        }
        break;
      }
    }
  }
}
