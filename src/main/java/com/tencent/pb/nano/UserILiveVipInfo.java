/*
 * Holds one user's profile and online-status values as a protobuf nano message with nine fields,
 * and converts it to and from the protobuf wire format. clear gives every field its zero or
 * empty-string default. writeTo and computeSerializedSize walk the fields in the same order under
 * the same non-default checks. mergeFrom maps tags back to fields through a chain of tests, one
 * per known tag. Defaults are never written, so a zero or empty value and an absent field read
 * back the same.
 */
package com.tencent.pb.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class UserILiveVipInfo
  extends MessageNano
{
  /**
   * Lazily built zero-length array; volatile so another thread never sees a partly published
   * reference.
   */
  public static volatile UserILiveVipInfo[] _emptyArray;
  public int clientType;
  public int conNum;
  public String headUrl;
  public long lastOnlineTime;
  public String logoFullUrl;
  public String qtName;
  public int userGender;
  public int userLogTimeStamp;
  public long userUin;
  
  public UserILiveVipInfo()
  {
    // Leaves the three String fields non-null, which computeSerializedSize and writeTo need
    // because they call equals on them.
    clear();
  }
  
  public static UserILiveVipInfo[] emptyArray()
  {
    // The unlocked check avoids locking once the array exists, and the locked recheck keeps two
    // racing threads from creating it twice.
    if (_emptyArray == null) {
      synchronized (InternalNano.LAZY_INIT_LOCK)
      {
        if (_emptyArray == null) {
          _emptyArray = new UserILiveVipInfo[0];
        }
      }
    }
    return _emptyArray;
  }
  
  public static UserILiveVipInfo parseFrom(byte[] data)
    throws InvalidProtocolBufferNanoException
  {
    // Parses the whole array into a fresh message; malformed input surfaces as
    // InvalidProtocolBufferNanoException.
    return MessageNano.mergeFrom(new UserILiveVipInfo(), data);
  }
  
  public static UserILiveVipInfo parseFrom(CodedInputByteBufferNano input)
    throws IOException
  {
    return new UserILiveVipInfo().mergeFrom(input);
  }
  
  /**
   * Can reset a reused message before another mergeFrom, since mergeFrom only overwrites the
   * fields present in the input.
   */
  public UserILiveVipInfo clear()
  {
    this.userUin = 0L;
    this.conNum = 0;
    this.qtName = "";
    this.headUrl = "";
    this.userGender = 0;
    this.userLogTimeStamp = 0;
    this.lastOnlineTime = 0L;
    this.clientType = 0;
    this.logoFullUrl = "";
    // -1 invalidates the cached size so the next size query recomputes it.
    this.cachedSize = -1;
    return this;
  }
  
  @Override
  public int computeSerializedSize()
  {
    // Counts only non-default fields, the same ones writeTo emits; for example conNum = 5 under
    // field 2 adds 1 tag byte and 1 varint byte.
    int size = super.computeSerializedSize();
    long longValue = this.userUin;
    if (longValue != 0L) {
      size += CodedOutputByteBufferNano.computeUInt64Size(1, longValue);
    }
    int intValue = this.conNum;
    if (intValue != 0) {
      size += CodedOutputByteBufferNano.computeUInt32Size(2, intValue);
    }
    String text = this.qtName;
    if (!text.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(3, text);
    }
    text = this.headUrl;
    if (!text.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(4, text);
    }
    intValue = this.userGender;
    if (intValue != 0) {
      size += CodedOutputByteBufferNano.computeUInt32Size(5, intValue);
    }
    intValue = this.userLogTimeStamp;
    if (intValue != 0) {
      size += CodedOutputByteBufferNano.computeUInt32Size(6, intValue);
    }
    longValue = this.lastOnlineTime;
    if (longValue != 0L) {
      size += CodedOutputByteBufferNano.computeUInt64Size(7, longValue);
    }
    intValue = this.clientType;
    if (intValue != 0) {
      size += CodedOutputByteBufferNano.computeUInt32Size(8, intValue);
    }
    text = this.logoFullUrl;
    if (!text.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(9, text);
    }
    return size;
  }
  
  /**
   * Reads until a zero tag or end of input; a field seen more than once keeps its last value.
   */
  @Override
  public UserILiveVipInfo mergeFrom(CodedInputByteBufferNano input)
    throws IOException
  {
    for (;;)
    {
      int tag = input.readTag();
      // A zero tag means the input is used up, so the loop ends and the message is returned.
      if (tag == 0) {
        break;
      }
      // Each tag is (fieldNumber << 3) | wireType, so 8 is field 1 as a varint and 26 is field 3
      // (qtName) as a length-delimited string; 34 and 74 likewise mark the strings in fields 4 and
      // 9.
      if (tag != 8)
      {
        if (tag != 16)
        {
          if (tag != 26)
          {
            if (tag != 34)
            {
              if (tag != 40)
              {
                if (tag != 48)
                {
                  if (tag != 56)
                  {
                    if (tag != 64)
                    {
                      if (tag != 74)
                      {
                        // Unknown tags are skipped and the loop goes on; a false result from
                        // parseUnknownField stops parsing and returns the message as filled so
                        // far.
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                          return this;
                        }
                      }
                      else {
                        this.logoFullUrl = input.readString();
                      }
                    }
                    else {
                      this.clientType = input.readUInt32();
                    }
                  }
                  else {
                    // Read as an unsigned 64-bit varint into a signed long, so wire values above
                    // Long.MAX_VALUE become negative here.
                    this.lastOnlineTime = input.readUInt64();
                  }
                }
                else {
                  this.userLogTimeStamp = input.readUInt32();
                }
              }
              else {
                this.userGender = input.readUInt32();
              }
            }
            else {
              this.headUrl = input.readString();
            }
          }
          else {
            this.qtName = input.readString();
          }
        }
        else {
          this.conNum = input.readUInt32();
        }
      }
      else {
        this.userUin = input.readUInt64();
      }
    }
    return this;
  }
  
  @Override
  public void writeTo(CodedOutputByteBufferNano output)
    throws IOException
  {
    // Emits fields in ascending field-number order, and skips the same defaults that
    // computeSerializedSize leaves out of its count.
    long longValue = this.userUin;
    if (longValue != 0L) {
      output.writeUInt64(1, longValue);
    }
    int intValue = this.conNum;
    if (intValue != 0) {
      output.writeUInt32(2, intValue);
    }
    String text = this.qtName;
    if (!text.equals("")) {
      output.writeString(3, text);
    }
    text = this.headUrl;
    if (!text.equals("")) {
      output.writeString(4, text);
    }
    intValue = this.userGender;
    if (intValue != 0) {
      output.writeUInt32(5, intValue);
    }
    intValue = this.userLogTimeStamp;
    if (intValue != 0) {
      output.writeUInt32(6, intValue);
    }
    longValue = this.lastOnlineTime;
    if (longValue != 0L) {
      output.writeUInt64(7, longValue);
    }
    intValue = this.clientType;
    if (intValue != 0) {
      output.writeUInt32(8, intValue);
    }
    text = this.logoFullUrl;
    if (!text.equals("")) {
      output.writeString(9, text);
    }
    // The base class writes last, after the nine known fields.
    super.writeTo(output);
  }
}
