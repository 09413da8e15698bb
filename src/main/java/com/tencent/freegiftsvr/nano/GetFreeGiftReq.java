/*
 * Encodes and decodes a protocol buffer nano message with three unsigned 32-bit fields: room id,
 * sub-room id and a source value. The constructor runs clear(), after which every field is zero
 * and the instance encodes to nothing. computeSerializedSize() and writeTo() each include a field
 * only when it is nonzero. mergeFrom() assigns each field as its tag arrives, so a repeated tag
 * keeps the last value.
 */
package com.tencent.freegiftsvr.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class GetFreeGiftReq extends MessageNano
{
  /**
   * Shared zero-length array, created once under a double-checked lock.
   */
  public static volatile GetFreeGiftReq[] _emptyArray;
  public int roomId;
  public int source;
  public int subRoomId;
  
  public GetFreeGiftReq()
  {
    clear();
  }
  
  public static GetFreeGiftReq[] emptyArray()
  {
    if (_emptyArray == null) {
      synchronized (InternalNano.LAZY_INIT_LOCK)
      {
        if (_emptyArray == null) {
          _emptyArray = new GetFreeGiftReq[0];
        }
      }
    }
    return _emptyArray;
  }
  
  public static GetFreeGiftReq parseFrom(byte[] paramArrayOfByte)
    throws InvalidProtocolBufferNanoException
  {
    return (GetFreeGiftReq)MessageNano.mergeFrom(new GetFreeGiftReq(), paramArrayOfByte);
  }
  
  public GetFreeGiftReq clear()
  {
    this.roomId = 0;
    this.subRoomId = 0;
    this.source = 0;
    // Invalidates any cached size so that the next serialization recomputes it.
    this.cachedSize = -1;
    return this;
  }
  
  public int computeSerializedSize()
  {
    // Adds one tag byte plus the varint length for each nonzero field. For example, roomId 5,
    // subRoomId 0 and source 1 give 2 + 0 + 2 = 4 bytes.
    int j = super.computeSerializedSize();
    int i = j;
    if (this.roomId != 0) {
      i = j + CodedOutputByteBufferNano.computeUInt32Size(1, this.roomId);
    }
    j = i;
    if (this.subRoomId != 0) {
      j = i + CodedOutputByteBufferNano.computeUInt32Size(2, this.subRoomId);
    }
    i = j;
    if (this.source != 0) {
      i = j + CodedOutputByteBufferNano.computeUInt32Size(3, this.source);
    }
    return i;
  }
  
  public void writeTo(CodedOutputByteBufferNano paramCodedOutputByteBufferNano)
    throws IOException
  {
    if (this.roomId != 0) {
      paramCodedOutputByteBufferNano.writeUInt32(1, this.roomId);
    }
    if (this.subRoomId != 0) {
      paramCodedOutputByteBufferNano.writeUInt32(2, this.subRoomId);
    }
    if (this.source != 0) {
      paramCodedOutputByteBufferNano.writeUInt32(3, this.source);
    }
    // Writes in field order 1, 2, 3 and then appends whatever the superclass writes, matching the
    // size computed above.
    super.writeTo(paramCodedOutputByteBufferNano);
  }
  
  public static GetFreeGiftReq parseFrom(CodedInputByteBufferNano paramCodedInputByteBufferNano)
    throws IOException
  {
    return new GetFreeGiftReq().mergeFrom(paramCodedInputByteBufferNano);
  }
  
  @Override
  public GetFreeGiftReq mergeFrom(CodedInputByteBufferNano paramCodedInputByteBufferNano)
    throws IOException
  {
    for (;;)
    {
      int i = paramCodedInputByteBufferNano.readTag();
      switch (i)
      {
      // Tag 0 signals the end of the input.
      case 0: 
        return this;
      case 8: 
        this.roomId = paramCodedInputByteBufferNano.readUInt32();
        break;
      case 16: 
        this.subRoomId = paramCodedInputByteBufferNano.readUInt32();
        break;
      // Tag 24 is field 3 with the varint wire type, that is 3 << 3 | 0.
      case 24: 
        this.source = paramCodedInputByteBufferNano.readUInt32();
        break;
      default: 
        // Unknown fields are skipped; a false return ends parsing of this message.
        if (!WireFormatNano.parseUnknownField(paramCodedInputByteBufferNano, i)) {
          return this;
        }
        break;
      }
    }
  }
}
