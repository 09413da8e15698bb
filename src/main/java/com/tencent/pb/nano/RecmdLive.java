/*
 * Holds a recommended-live message with a room picture, a user count, a jump link and an anchor
 * type, and converts it to and from the protobuf nano wire format. The constructor calls clear,
 * which sets empty strings, zero and anchor type 1. computeSerializedSize and writeTo test the
 * same fields in the same order and skip any field still at its default, so the size and the
 * output agree. mergeFrom reads tagged fields until the input ends, and each field takes the last
 * value seen.
 */
package com.tencent.pb.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class RecmdLive extends MessageNano
{
  public static volatile RecmdLive[] _emptyArray;
  public int anchorType;
  public String jumpUrl;
  public String roomPic;
  public int userNum;

  public RecmdLive()
  {
    clear();
  }

  public static RecmdLive[] emptyArray()
  {
    if (_emptyArray == null)
    {
      synchronized (InternalNano.LAZY_INIT_LOCK)
      {
        if (_emptyArray == null)
        {
          _emptyArray = new RecmdLive[0];
        }
      }
    }

    return _emptyArray;
  }

  public static RecmdLive parseFrom(byte[] data)
    throws InvalidProtocolBufferNanoException
  {
    return MessageNano.mergeFrom(new RecmdLive(), data);
  }

  public RecmdLive clear()
  {
    this.roomPic = "";
    this.userNum = 0;
    this.jumpUrl = "";
    // The default anchor type is 1, not 0. It is omitted from the output when it equals 1, and a
    // reader that finds no field 4 keeps 1.
    this.anchorType = 1;
    this.cachedSize = -1;
    return this;
  }

  public int computeSerializedSize()
  {
    int size = super.computeSerializedSize();
    // Each check here mirrors the one in writeTo. If only one of them changes, the precomputed
    // size and the written bytes would differ.
    if (!this.roomPic.equals(""))
      size += CodedOutputByteBufferNano.computeStringSize(1, this.roomPic);
    if (this.userNum != 0)
      size += CodedOutputByteBufferNano.computeUInt32Size(2, this.userNum);
    if (!this.jumpUrl.equals(""))
      size += CodedOutputByteBufferNano.computeStringSize(3, this.jumpUrl);
    if (this.anchorType != 1)
      size += CodedOutputByteBufferNano.computeInt32Size(4, this.anchorType);
    return size;
  }

  public void writeTo(CodedOutputByteBufferNano output)
    throws IOException
  {
    if (!this.roomPic.equals(""))
      output.writeString(1, this.roomPic);
    if (this.userNum != 0)
      output.writeUInt32(2, this.userNum);
    if (!this.jumpUrl.equals(""))
      output.writeString(3, this.jumpUrl);
    if (this.anchorType != 1)
      output.writeInt32(4, this.anchorType);
    super.writeTo(output);
  }

  public static RecmdLive parseFrom(CodedInputByteBufferNano input)
    throws IOException
  {
    return new RecmdLive().mergeFrom(input);
  }

  public RecmdLive mergeFrom(CodedInputByteBufferNano input)
    throws IOException
  {
    while (true)
    {
      // Tag 10 is field 1 length-delimited, 16 is field 2 varint, 26 is field 3 length-delimited
      // and 32 is field 4 varint.
      int tag = input.readTag();
      switch (tag)
      {
      default:
        // Unknown tags are skipped. A false result from parseUnknownField falls through to case 0
        // and ends parsing.
        if (WireFormatNano.parseUnknownField(input, tag))
          continue;
      case 0:
        return this;
      case 10:
        this.roomPic = input.readString();
        break;
      case 16:
        this.userNum = input.readUInt32();
        break;
      case 26:
        this.jumpUrl = input.readString();
        break;
      case 32:
        // Only values 1 to 4 are stored. Any other number is dropped and anchorType keeps its
        // previous value; for example, reading 7 after a 3 leaves 3.
        int value = input.readInt32();
        switch (value)
        {
        case 1:
        case 2:
        case 3:
        case 4:
          this.anchorType = value;
        default:
          break;
        }
      }
    }
  }
}
