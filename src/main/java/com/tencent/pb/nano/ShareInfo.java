/*
 * Holds a share message with a title, a message text, a jump link and a picture link, and converts
 * it to and from the protobuf nano wire format. The constructor calls clear, so all four strings
 * start empty. computeSerializedSize and writeTo include only the non-empty strings, in field
 * order, so the size and the output agree. mergeFrom reads tagged fields until the input ends, and
 * each field takes the last value seen.
 */
package com.tencent.pb.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class ShareInfo extends MessageNano
{
  public static volatile ShareInfo[] _emptyArray;
  public String jumpUrl;
  public String picUrl;
  public String shareMsg;
  public String shareTitle;

  public ShareInfo()
  {
    clear();
  }

  public static ShareInfo[] emptyArray()
  {
    if (_emptyArray == null)
    {
      synchronized (InternalNano.LAZY_INIT_LOCK)
      {
        if (_emptyArray == null)
        {
          _emptyArray = new ShareInfo[0];
        }
      }
    }

    return _emptyArray;
  }

  public static ShareInfo parseFrom(byte[] data)
    throws InvalidProtocolBufferNanoException
  {
    return MessageNano.mergeFrom(new ShareInfo(), data);
  }

  public ShareInfo clear()
  {
    this.shareTitle = "";
    this.shareMsg = "";
    this.jumpUrl = "";
    this.picUrl = "";
    // Resetting the cached size to -1 forces the next size request to recount after the fields
    // change.
    this.cachedSize = -1;
    return this;
  }

  public int computeSerializedSize()
  {
    int size = super.computeSerializedSize();
    // Each string is counted only when it is non-empty, which is the same test writeTo applies.
    if (!this.shareTitle.equals(""))
      size += CodedOutputByteBufferNano.computeStringSize(1, this.shareTitle);
    if (!this.shareMsg.equals(""))
      size += CodedOutputByteBufferNano.computeStringSize(2, this.shareMsg);
    if (!this.jumpUrl.equals(""))
      size += CodedOutputByteBufferNano.computeStringSize(3, this.jumpUrl);
    if (!this.picUrl.equals(""))
      size += CodedOutputByteBufferNano.computeStringSize(4, this.picUrl);
    return size;
  }

  public void writeTo(CodedOutputByteBufferNano output)
    throws IOException
  {
    if (!this.shareTitle.equals(""))
      output.writeString(1, this.shareTitle);
    if (!this.shareMsg.equals(""))
      output.writeString(2, this.shareMsg);
    if (!this.jumpUrl.equals(""))
      output.writeString(3, this.jumpUrl);
    if (!this.picUrl.equals(""))
      output.writeString(4, this.picUrl);
    // Unknown fields kept by the base class are written after the four known fields.
    super.writeTo(output);
  }

  public static ShareInfo parseFrom(CodedInputByteBufferNano input)
    throws IOException
  {
    return new ShareInfo().mergeFrom(input);
  }

  public ShareInfo mergeFrom(CodedInputByteBufferNano input)
    throws IOException
  {
    while (true)
    {
      // Tags 10, 18, 26 and 34 are fields 1 to 4, all length-delimited, which is the wire type for
      // strings.
      int tag = input.readTag();
      switch (tag)
      {
      default:
        // Unrecognised tags are skipped. If parseUnknownField returns false, control falls through
        // to case 0 and returns the message.
        if (WireFormatNano.parseUnknownField(input, tag))
          continue;
      case 0:
        return this;
      case 10:
        this.shareTitle = input.readString();
        break;
      case 18:
        this.shareMsg = input.readString();
        break;
      case 26:
        this.jumpUrl = input.readString();
        break;
      case 34:
        // A repeated occurrence of any field replaces the earlier value rather than adding to it.
        this.picUrl = input.readString();
      }
    }
  }
}
