/*
 * Holds one record of user, room and program data as a protobuf nano message, and converts it to
 * and from the protobuf wire format. The constructor calls clear, so every field starts at zero,
 * an empty string or the shared empty byte array. writeTo and computeSerializedSize walk the same
 * 28 fields in field-number order, under the same non-default checks, so the size one reports
 * matches the bytes the other writes. mergeFrom reads tags until the input ends and maps each
 * known tag back to its field. A field left at its default is never sent, so after a round trip a
 * zero value and an absent field look the same.
 */
package com.tencent.pb.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;
import java.util.Arrays;

public final class TmemUserInfo
  extends MessageNano
{
  /**
   * Shared zero-length array, built lazily by emptyArray; volatile so that a thread seeing a
   * non-null value also sees a fully built array.
   */
  public static volatile TmemUserInfo[] _emptyArray;
  public int activeStarttime;
  public int activeStoptime;
  public int cacheUsable;
  public int endtime;
  public int fakeTotalPeople;
  /**
   * Byte-array fields count as unset when they have length zero, not only when they are the shared
   * EMPTY_BYTES instance, because writeTo and computeSerializedSize compare them with
   * Arrays.equals.
   */
  public byte[] firstFrameUrl;
  public int heartTime;
  public int isActive;
  public int isOpensdk;
  public int isSetupPeople;
  public byte[] logoFullUrl;
  public String nickName;
  public long originProgramid;
  public long programid;
  public byte[] recordedShareUrl;
  public int recordedTooLongFlag;
  public String recordedTooLongWording;
  public int recordedValid;
  public int roomid;
  public int sendflowFlag;
  public int starttime;
  public int subroomid;
  public int tmpGetHarvestTs;
  public int totalMoney;
  public int totalPeople;
  /**
   * Read and written as an unsigned 64-bit varint, so a wire value above Long.MAX_VALUE shows up
   * here as a negative long.
   */
  public long uid;
  public byte[] userLogoUrl;
  public String videoId;
  
  public TmemUserInfo()
  {
    // Sets the defaults that writeTo relies on; the String and byte[] fields must stay non-null,
    // since serialization calls equals on them.
    clear();
  }
  
  public static TmemUserInfo[] emptyArray()
  {
    // Double-checked locking: the unlocked test skips the lock once the array exists, and the
    // second test inside the lock stops two racing threads from each building one.
    if (_emptyArray == null) {
      synchronized (InternalNano.LAZY_INIT_LOCK)
      {
        if (_emptyArray == null) {
          _emptyArray = new TmemUserInfo[0];
        }
      }
    }
    return _emptyArray;
  }
  
  /**
   * Builds a fresh message and fills it from the whole array through MessageNano.mergeFrom, which
   * reports malformed input as InvalidProtocolBufferNanoException.
   */
  public static TmemUserInfo parseFrom(byte[] data)
    throws InvalidProtocolBufferNanoException
  {
    return MessageNano.mergeFrom(new TmemUserInfo(), data);
  }
  
  /**
   * Reads from the stream's current position until a zero tag or end of input, so the caller must
   * bound the stream to this message.
   */
  public static TmemUserInfo parseFrom(CodedInputByteBufferNano input)
    throws IOException
  {
    return new TmemUserInfo().mergeFrom(input);
  }
  
  /**
   * Returns this so calls can be chained, and it can reset a reused message before another
   * mergeFrom.
   */
  public TmemUserInfo clear()
  {
    this.uid = 0L;
    this.starttime = 0;
    this.roomid = 0;
    this.totalPeople = 0;
    this.totalMoney = 0;
    this.endtime = 0;
    this.nickName = "";
    // One shared empty array serves all four byte fields; it has length zero, so sharing it
    // between fields is harmless.
    byte[] emptyBytes = WireFormatNano.EMPTY_BYTES;
    this.userLogoUrl = emptyBytes;
    this.cacheUsable = 0;
    this.videoId = "";
    this.programid = 0L;
    this.originProgramid = 0L;
    this.subroomid = 0;
    this.firstFrameUrl = emptyBytes;
    this.recordedShareUrl = emptyBytes;
    this.tmpGetHarvestTs = 0;
    this.fakeTotalPeople = 0;
    this.sendflowFlag = 0;
    this.recordedValid = 0;
    this.recordedTooLongFlag = 0;
    this.recordedTooLongWording = "";
    this.logoFullUrl = emptyBytes;
    this.isOpensdk = 0;
    this.activeStarttime = 0;
    this.activeStoptime = 0;
    this.isActive = 0;
    this.isSetupPeople = 0;
    this.heartTime = 0;
    // A negative cachedSize marks the cached serialized size as stale, so the next size query
    // recomputes it instead of using a value from before the reset.
    this.cachedSize = -1;
    return this;
  }
  
  @Override
  public int computeSerializedSize()
  {
    // The base class's count comes first; each non-default field then adds its tag plus its
    // encoded value, for example starttime = 300 under field 2 adds 1 tag byte plus 2 varint
    // bytes, 3 in all.
    int size = super.computeSerializedSize();
    long longValue = this.uid;
    if (longValue != 0L) {
      // Skipping zeros here must match the same skip in writeTo, or the reported size would not
      // equal the bytes written.
      size += CodedOutputByteBufferNano.computeUInt64Size(1, longValue);
    }
    int intValue = this.starttime;
    if (intValue != 0) {
      size += CodedOutputByteBufferNano.computeUInt32Size(2, intValue);
    }
    intValue = this.roomid;
    if (intValue != 0) {
      size += CodedOutputByteBufferNano.computeUInt32Size(3, intValue);
    }
    intValue = this.totalPeople;
    if (intValue != 0) {
      size += CodedOutputByteBufferNano.computeUInt32Size(4, intValue);
    }
    intValue = this.totalMoney;
    if (intValue != 0) {
      size += CodedOutputByteBufferNano.computeUInt32Size(5, intValue);
    }
    intValue = this.endtime;
    if (intValue != 0) {
      size += CodedOutputByteBufferNano.computeUInt32Size(6, intValue);
    }
    String text = this.nickName;
    if (!text.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(7, text);
    }
    byte[] bytes = this.userLogoUrl;
    byte[] emptyBytes = WireFormatNano.EMPTY_BYTES;
    // Arrays.equals compares contents, so any zero-length array is left out, whichever instance it
    // is.
    if (!Arrays.equals(bytes, emptyBytes)) {
      size += CodedOutputByteBufferNano.computeBytesSize(8, this.userLogoUrl);
    }
    intValue = this.cacheUsable;
    if (intValue != 0) {
      size += CodedOutputByteBufferNano.computeUInt32Size(9, intValue);
    }
    text = this.videoId;
    if (!text.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(10, text);
    }
    longValue = this.programid;
    if (longValue != 0L) {
      size += CodedOutputByteBufferNano.computeUInt64Size(11, longValue);
    }
    long originId = this.originProgramid;
    if (originId != 0L) {
      size += CodedOutputByteBufferNano.computeUInt64Size(12, originId);
    }
    intValue = this.subroomid;
    if (intValue != 0) {
      size += CodedOutputByteBufferNano.computeUInt32Size(13, intValue);
    }
    bytes = this.firstFrameUrl;
    if (!Arrays.equals(bytes, emptyBytes)) {
      size += CodedOutputByteBufferNano.computeBytesSize(14, this.firstFrameUrl);
    }
    bytes = this.recordedShareUrl;
    if (!Arrays.equals(bytes, emptyBytes)) {
      size += CodedOutputByteBufferNano.computeBytesSize(15, this.recordedShareUrl);
    }
    intValue = this.tmpGetHarvestTs;
    if (intValue != 0) {
      size += CodedOutputByteBufferNano.computeUInt32Size(16, intValue);
    }
    intValue = this.fakeTotalPeople;
    if (intValue != 0) {
      size += CodedOutputByteBufferNano.computeUInt32Size(17, intValue);
    }
    intValue = this.sendflowFlag;
    if (intValue != 0) {
      size += CodedOutputByteBufferNano.computeUInt32Size(18, intValue);
    }
    intValue = this.recordedValid;
    if (intValue != 0) {
      size += CodedOutputByteBufferNano.computeUInt32Size(19, intValue);
    }
    intValue = this.recordedTooLongFlag;
    if (intValue != 0) {
      size += CodedOutputByteBufferNano.computeUInt32Size(20, intValue);
    }
    text = this.recordedTooLongWording;
    if (!text.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(21, text);
    }
    bytes = this.logoFullUrl;
    if (!Arrays.equals(bytes, emptyBytes)) {
      size += CodedOutputByteBufferNano.computeBytesSize(22, this.logoFullUrl);
    }
    intValue = this.isOpensdk;
    if (intValue != 0) {
      size += CodedOutputByteBufferNano.computeUInt32Size(23, intValue);
    }
    intValue = this.activeStarttime;
    if (intValue != 0) {
      size += CodedOutputByteBufferNano.computeUInt32Size(24, intValue);
    }
    intValue = this.activeStoptime;
    if (intValue != 0) {
      size += CodedOutputByteBufferNano.computeUInt32Size(25, intValue);
    }
    intValue = this.isActive;
    if (intValue != 0) {
      size += CodedOutputByteBufferNano.computeUInt32Size(26, intValue);
    }
    intValue = this.isSetupPeople;
    if (intValue != 0) {
      size += CodedOutputByteBufferNano.computeUInt32Size(27, intValue);
    }
    intValue = this.heartTime;
    if (intValue != 0) {
      size += CodedOutputByteBufferNano.computeUInt32Size(28, intValue);
    }
    return size;
  }
  
  /**
   * Overwrites only the fields whose tags appear in the input, and a field that appears twice
   * keeps its last value; fields not in the input keep whatever they held, so a reused message
   * should be cleared first.
   */
  @Override
  public TmemUserInfo mergeFrom(CodedInputByteBufferNano input)
    throws IOException
  {
    while (true)
    {
      // Each tag packs the field number and the wire type as (number << 3) | type, so field 28 as
      // a varint is 28 * 8 + 0 = 224, and field 22 as length-delimited bytes is 22 * 8 + 2 = 178.
      int tag = input.readTag();
      switch (tag)
      {
      default: 
        // Unrecognised tags are skipped here; when parseUnknownField returns false, control falls
        // through into case 0 and the method returns.
        if (WireFormatNano.parseUnknownField(input, tag)) {
          break;
        }
      // readTag yields 0 at the end of the input, which ends the message.
      case 0: 
        return this;
      case 224: 
        this.heartTime = input.readUInt32();
        break;
      case 216: 
        this.isSetupPeople = input.readUInt32();
        break;
      case 208: 
        this.isActive = input.readUInt32();
        break;
      case 200: 
        this.activeStoptime = input.readUInt32();
        break;
      case 192: 
        this.activeStarttime = input.readUInt32();
        break;
      case 184: 
        this.isOpensdk = input.readUInt32();
        break;
      // Tags ending in wire type 2 (178, 170, 122, 114, 82, 66, 58) carry a length prefix and are
      // read as bytes or strings, while the even multiples of 8 are varints.
      case 178: 
        this.logoFullUrl = input.readBytes();
        break;
      case 170: 
        this.recordedTooLongWording = input.readString();
        break;
      case 160: 
        this.recordedTooLongFlag = input.readUInt32();
        break;
      case 152: 
        this.recordedValid = input.readUInt32();
        break;
      case 144: 
        this.sendflowFlag = input.readUInt32();
        break;
      case 136: 
        this.fakeTotalPeople = input.readUInt32();
        break;
      case 128: 
        this.tmpGetHarvestTs = input.readUInt32();
        break;
      case 122: 
        this.recordedShareUrl = input.readBytes();
        break;
      case 114: 
        this.firstFrameUrl = input.readBytes();
        break;
      case 104: 
        this.subroomid = input.readUInt32();
        break;
      case 96: 
        this.originProgramid = input.readUInt64();
        break;
      case 88: 
        this.programid = input.readUInt64();
        break;
      case 82: 
        this.videoId = input.readString();
        break;
      case 72: 
        this.cacheUsable = input.readUInt32();
        break;
      case 66: 
        this.userLogoUrl = input.readBytes();
        break;
      case 58: 
        this.nickName = input.readString();
        break;
      case 48: 
        this.endtime = input.readUInt32();
        break;
      case 40: 
        this.totalMoney = input.readUInt32();
        break;
      case 32: 
        this.totalPeople = input.readUInt32();
        break;
      case 24: 
        this.roomid = input.readUInt32();
        break;
      case 16: 
        this.starttime = input.readUInt32();
        break;
      // As the last case, this needs no break: control leaves the switch and the loop reads the
      // next tag.
      case 8: 
        this.uid = input.readUInt64();
      }
    }
  }
  
  @Override
  public void writeTo(CodedOutputByteBufferNano output)
    throws IOException
  {
    // Fields are written in ascending field-number order, the same order computeSerializedSize
    // counts them in.
    long longValue = this.uid;
    if (longValue != 0L) {
      output.writeUInt64(1, longValue);
    }
    int intValue = this.starttime;
    if (intValue != 0) {
      output.writeUInt32(2, intValue);
    }
    intValue = this.roomid;
    if (intValue != 0) {
      output.writeUInt32(3, intValue);
    }
    intValue = this.totalPeople;
    if (intValue != 0) {
      output.writeUInt32(4, intValue);
    }
    intValue = this.totalMoney;
    if (intValue != 0) {
      output.writeUInt32(5, intValue);
    }
    intValue = this.endtime;
    if (intValue != 0) {
      output.writeUInt32(6, intValue);
    }
    String text = this.nickName;
    if (!text.equals("")) {
      output.writeString(7, text);
    }
    byte[] bytes = this.userLogoUrl;
    // Tested by content, as in computeSerializedSize, so that both methods skip exactly the same
    // byte fields.
    byte[] emptyBytes = WireFormatNano.EMPTY_BYTES;
    if (!Arrays.equals(bytes, emptyBytes)) {
      output.writeBytes(8, this.userLogoUrl);
    }
    intValue = this.cacheUsable;
    if (intValue != 0) {
      output.writeUInt32(9, intValue);
    }
    text = this.videoId;
    if (!text.equals("")) {
      output.writeString(10, text);
    }
    longValue = this.programid;
    if (longValue != 0L) {
      output.writeUInt64(11, longValue);
    }
    long originId = this.originProgramid;
    if (originId != 0L) {
      output.writeUInt64(12, originId);
    }
    intValue = this.subroomid;
    if (intValue != 0) {
      output.writeUInt32(13, intValue);
    }
    bytes = this.firstFrameUrl;
    if (!Arrays.equals(bytes, emptyBytes)) {
      output.writeBytes(14, this.firstFrameUrl);
    }
    bytes = this.recordedShareUrl;
    if (!Arrays.equals(bytes, emptyBytes)) {
      output.writeBytes(15, this.recordedShareUrl);
    }
    intValue = this.tmpGetHarvestTs;
    if (intValue != 0) {
      output.writeUInt32(16, intValue);
    }
    intValue = this.fakeTotalPeople;
    if (intValue != 0) {
      output.writeUInt32(17, intValue);
    }
    intValue = this.sendflowFlag;
    if (intValue != 0) {
      output.writeUInt32(18, intValue);
    }
    intValue = this.recordedValid;
    if (intValue != 0) {
      output.writeUInt32(19, intValue);
    }
    intValue = this.recordedTooLongFlag;
    if (intValue != 0) {
      output.writeUInt32(20, intValue);
    }
    text = this.recordedTooLongWording;
    if (!text.equals("")) {
      output.writeString(21, text);
    }
    bytes = this.logoFullUrl;
    if (!Arrays.equals(bytes, emptyBytes)) {
      output.writeBytes(22, this.logoFullUrl);
    }
    intValue = this.isOpensdk;
    if (intValue != 0) {
      output.writeUInt32(23, intValue);
    }
    intValue = this.activeStarttime;
    if (intValue != 0) {
      output.writeUInt32(24, intValue);
    }
    intValue = this.activeStoptime;
    if (intValue != 0) {
      output.writeUInt32(25, intValue);
    }
    intValue = this.isActive;
    if (intValue != 0) {
      output.writeUInt32(26, intValue);
    }
    intValue = this.isSetupPeople;
    if (intValue != 0) {
      output.writeUInt32(27, intValue);
    }
    intValue = this.heartTime;
    if (intValue != 0) {
      output.writeUInt32(28, intValue);
    }
    // The base class's output follows the known fields, matching where computeSerializedSize
    // started its count with the base class.
    super.writeTo(output);
  }
}
