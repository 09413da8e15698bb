/*
 * Encodes and decodes a protocol buffer nano message holding two unsigned 32-bit values, a type
 * and a count, which BroadcastFreeLove uses as its repeated element. Fields equal to zero are
 * neither counted by computeSerializedSize() nor written by writeTo(), so a default instance
 * encodes to zero bytes. mergeFrom() leaves any absent field at the value clear() set.
 */
package com.tencent.freegiftsvr.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class FreeLove extends MessageNano
{
  /**
   * Shared zero-length array, built once under the library's lazy-init lock;
   * BroadcastFreeLove.clear() assigns it to its list field.
   */
  public static volatile FreeLove[] _emptyArray;
  public int loveNum;
  public int loveType;
  
  public FreeLove()
  {
    clear();
  }
  
  public static FreeLove[] emptyArray()
  {
    if (_emptyArray == null) {
      synchronized (InternalNano.LAZY_INIT_LOCK)
      {
        if (_emptyArray == null) {
          _emptyArray = new FreeLove[0];
        }
      }
    }
    return _emptyArray;
  }
  
  public static FreeLove parseFrom(byte[] paramArrayOfByte)
    throws InvalidProtocolBufferNanoException
  {
    return (FreeLove)MessageNano.mergeFrom(new FreeLove(), paramArrayOfByte);
  }
  
  public FreeLove clear()
  {
    this.loveType = 0;
    this.loveNum = 0;
    // Marks any cached size as stale so that it is recomputed before the next write.
    this.cachedSize = -1;
    return this;
  }
  
  public int computeSerializedSize()
  {
    int j = super.computeSerializedSize();
    int i = j;
    // The size check and the write check must test the same condition, or the length prefix the
    // enclosing message writes would disagree with the bytes that follow it.
    if (this.loveType != 0) {
      i = j + CodedOutputByteBufferNano.computeUInt32Size(1, this.loveType);
    }
    j = i;
    if (this.loveNum != 0) {
      j = i + CodedOutputByteBufferNano.computeUInt32Size(2, this.loveNum);
    }
    return j;
  }
  
  public void writeTo(CodedOutputByteBufferNano paramCodedOutputByteBufferNano)
    throws IOException
  {
    if (this.loveType != 0) {
      paramCodedOutputByteBufferNano.writeUInt32(1, this.loveType);
    }
    if (this.loveNum != 0) {
      paramCodedOutputByteBufferNano.writeUInt32(2, this.loveNum);
    }
    super.writeTo(paramCodedOutputByteBufferNano);
  }
  
  public static FreeLove parseFrom(CodedInputByteBufferNano paramCodedInputByteBufferNano)
    throws IOException
  {
    return new FreeLove().mergeFrom(paramCodedInputByteBufferNano);
  }
  
  @Override
  public FreeLove mergeFrom(CodedInputByteBufferNano paramCodedInputByteBufferNano)
    throws IOException
  {
    for (;;)
    {
      int i = paramCodedInputByteBufferNano.readTag();
      switch (i)
      {
      case 0: 
        return this;
      case 8: 
        // readUInt32 returns the raw 32 bits in a Java int, so values above 2147483647 appear
        // negative.
        this.loveType = paramCodedInputByteBufferNano.readUInt32();
        break;
      case 16: 
        this.loveNum = paramCodedInputByteBufferNano.readUInt32();
        break;
      default: 
        // Unrecognised tags are skipped; a false return, meaning end-group, stops parsing.
        if (!WireFormatNano.parseUnknownField(paramCodedInputByteBufferNano, i)) {
          return this;
        }
        break;
      }
    }
  }
}
