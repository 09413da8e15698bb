/*
 * Encodes and decodes a protocol buffer nano message holding a room id, a sub-room id and a
 * repeated list of FreeLove sub-messages. The constructor runs clear(), which sets the defaults.
 * computeSerializedSize() and writeTo() must skip and emit exactly the same fields, because the
 * library sizes the output with the former before it calls the latter. mergeFrom() reads tags
 * until the input ends, so parsing into an existing instance overwrites the two scalars but
 * appends to freeLoves.
 */
package com.tencent.freegiftsvr.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class BroadcastFreeLove extends MessageNano
{
  /**
   * Zero-length array created lazily and published through the volatile field after a
   * double-checked lock, so every caller gets the same instance.
   */
  public static volatile BroadcastFreeLove[] _emptyArray;
  public FreeLove[] freeLoves;
  public int roomId;
  public int subRoomId;
  
  public BroadcastFreeLove()
  {
    clear();
  }
  
  public static BroadcastFreeLove[] emptyArray()
  {
    if (_emptyArray == null) {
      synchronized (InternalNano.LAZY_INIT_LOCK)
      {
        if (_emptyArray == null) {
          _emptyArray = new BroadcastFreeLove[0];
        }
      }
    }
    return _emptyArray;
  }
  
  public static BroadcastFreeLove parseFrom(byte[] paramArrayOfByte)
    throws InvalidProtocolBufferNanoException
  {
    return (BroadcastFreeLove)MessageNano.mergeFrom(new BroadcastFreeLove(), paramArrayOfByte);
  }
  
  public BroadcastFreeLove clear()
  {
    this.roomId = 0;
    this.subRoomId = 0;
    // An empty array rather than null means a cleared message serializes to zero bytes.
    this.freeLoves = FreeLove.emptyArray();
    // A value of -1 marks the cached size as stale, so the next size query recomputes it.
    this.cachedSize = -1;
    return this;
  }
  
  public int computeSerializedSize()
  {
    int j = super.computeSerializedSize();
    int i = j;
    // Zero is the default and is left out. For example, roomId 300 adds one tag byte plus a
    // two-byte varint, 3 bytes in all.
    if (this.roomId != 0) {
      i = j + CodedOutputByteBufferNano.computeUInt32Size(1, this.roomId);
    }
    j = i;
    if (this.subRoomId != 0) {
      j = i + CodedOutputByteBufferNano.computeUInt32Size(2, this.subRoomId);
    }
    if ((this.freeLoves != null) && (this.freeLoves.length > 0))
    {
      i = 0;
      while (i < this.freeLoves.length)
      {
        FreeLove localFreeLove = this.freeLoves[i];
        // Null entries are skipped here and in writeTo alike, so the computed size stays equal to
        // the number of bytes written.
        if (localFreeLove != null) {
          j += CodedOutputByteBufferNano.computeMessageSize(3, localFreeLove);
        }
        i += 1;
      }
    }
    return j;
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
    if ((this.freeLoves != null) && (this.freeLoves.length > 0))
    {
      int i = 0;
      while (i < this.freeLoves.length)
      {
        FreeLove localFreeLove = this.freeLoves[i];
        if (localFreeLove != null) {
          paramCodedOutputByteBufferNano.writeMessage(3, localFreeLove);
        }
        i += 1;
      }
    }
    // Fields go out in number order 1, 2, 3, followed by whatever the superclass writes.
    super.writeTo(paramCodedOutputByteBufferNano);
  }
  
  public static BroadcastFreeLove parseFrom(CodedInputByteBufferNano paramCodedInputByteBufferNano)
    throws IOException
  {
    return new BroadcastFreeLove().mergeFrom(paramCodedInputByteBufferNano);
  }
  
  @Override
  public BroadcastFreeLove mergeFrom(CodedInputByteBufferNano paramCodedInputByteBufferNano)
    throws IOException
  {
    for (;;)
    {
      int i = paramCodedInputByteBufferNano.readTag();
      // Each tag is the field number shifted left three bits plus the wire type: 8 and 16 are
      // fields 1 and 2 as varints, and 26 is field 3, length-delimited.
      switch (i)
      {
      // Tag 0 means the input is exhausted.
      case 0: 
        return this;
      case 8: 
        this.roomId = paramCodedInputByteBufferNano.readUInt32();
        break;
      case 16: 
        this.subRoomId = paramCodedInputByteBufferNano.readUInt32();
        break;
      case 26: 
      {
        // Counts the run of consecutive tags equal to 26, starting with this one, so that one
        // allocation covers the whole run. With 2 existing entries and a run of 3, the new array
        // has 5 slots and the first 2 are copied over.
        int k = WireFormatNano.getRepeatedFieldArrayLength(paramCodedInputByteBufferNano, 26);
        int j;
        if (this.freeLoves == null) {
          j = 0;
        } else {
          j = this.freeLoves.length;
        }
        FreeLove[] arrayOfFreeLove = new FreeLove[k + j];
        if (j != 0) {
          System.arraycopy(this.freeLoves, 0, arrayOfFreeLove, 0, j);
        }
        // every element but the last is followed by the next tag
        while (j < arrayOfFreeLove.length - 1)
        {
          arrayOfFreeLove[j] = new FreeLove();
          paramCodedInputByteBufferNano.readMessage(arrayOfFreeLove[j]);
          paramCodedInputByteBufferNano.readTag();
          j += 1;
        }
        arrayOfFreeLove[j] = new FreeLove();
        // The tag after the last element is left for the outer loop's readTag, which dispatches
        // whatever field comes next.
        paramCodedInputByteBufferNano.readMessage(arrayOfFreeLove[j]);
        this.freeLoves = arrayOfFreeLove;
        break;
      }
      default: 
        // Unrecognised fields are skipped; a false return, meaning an end-group tag, ends the
        // message.
        if (!WireFormatNano.parseUnknownField(paramCodedInputByteBufferNano, i)) {
          return this;
        }
        break;
      }
    }
  }
}
