/*
 * Holds a response with a result code, an anchor identifier and a list of UserILiveVipInfo
 * entries, and converts it to and from the protobuf nano wire format. The constructor calls clear,
 * so a new instance starts with every field at its default. computeSerializedSize and writeTo
 * visit the fields in the same order and skip the same defaults, so the computed size matches the
 * bytes written. mergeFrom reads tags until the input ends, and it appends list entries to any
 * that are already held.
 */
package com.tencent.pb.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class QueryVIPRankWeekRsp extends MessageNano
{
  /**
   * Shared zero-length array that emptyArray creates lazily. It is volatile so that the
   * double-checked lock publishes it safely to other threads.
   */
  public static volatile QueryVIPRankWeekRsp[] _emptyArray;
  public long anchorUin;
  public UserILiveVipInfo[] userVipInfos;
  public int result;

  public QueryVIPRankWeekRsp()
  {
    clear();
  }

  public static QueryVIPRankWeekRsp[] emptyArray()
  {
    if (_emptyArray == null)
    {
      synchronized (InternalNano.LAZY_INIT_LOCK)
      {
        // The field is checked again under the lock because another thread may have created the
        // array between the first check and acquiring the lock.
        if (_emptyArray == null)
        {
          _emptyArray = new QueryVIPRankWeekRsp[0];
        }
      }
    }

    return _emptyArray;
  }

  public static QueryVIPRankWeekRsp parseFrom(byte[] data)
    throws InvalidProtocolBufferNanoException
  {
    return MessageNano.mergeFrom(new QueryVIPRankWeekRsp(), data);
  }

  public QueryVIPRankWeekRsp clear()
  {
    this.result = 0;
    this.anchorUin = 0L;
    this.userVipInfos = UserILiveVipInfo.emptyArray();
    // A value of -1 marks the cached serialized size as unknown, so it is recomputed after the
    // fields change.
    this.cachedSize = -1;
    return this;
  }

  public int computeSerializedSize()
  {
    int size = super.computeSerializedSize();
    // Zero values are left out, matching writeTo. A reader that finds no field 1 keeps the default
    // 0.
    if (this.result != 0)
      size += CodedOutputByteBufferNano.computeInt32Size(1, this.result);
    if (this.anchorUin != 0L)
      size += CodedOutputByteBufferNano.computeUInt64Size(2, this.anchorUin);
    if ((this.userVipInfos != null) && (this.userVipInfos.length > 0))
    {
      UserILiveVipInfo[] infos = this.userVipInfos;
      for (int j = 0, k = infos.length; j < k; j++)
      {
        UserILiveVipInfo info = this.userVipInfos[j];
        // Null entries are skipped both when sizing and when writing, so the list read back can be
        // shorter than the array written.
        if (info != null)
          size += CodedOutputByteBufferNano.computeMessageSize(3, info);
      }
    }

    return size;
  }

  public void writeTo(CodedOutputByteBufferNano output)
    throws IOException
  {
    if (this.result != 0)
      output.writeInt32(1, this.result);
    if (this.anchorUin != 0L)
      output.writeUInt64(2, this.anchorUin);
    if ((this.userVipInfos != null) && (this.userVipInfos.length > 0))
    {
      UserILiveVipInfo[] infos = this.userVipInfos;
      for (int i = 0, j = infos.length; i < j; i++)
      {
        UserILiveVipInfo info = this.userVipInfos[i];
        if (info != null)
          output.writeMessage(3, info);
      }
    }

    // Unknown fields kept by the base class are written last, after the known fields.
    super.writeTo(output);
  }

  public static QueryVIPRankWeekRsp parseFrom(CodedInputByteBufferNano input)
    throws IOException
  {
    return new QueryVIPRankWeekRsp().mergeFrom(input);
  }

  public QueryVIPRankWeekRsp mergeFrom(CodedInputByteBufferNano input)
    throws IOException
  {
    while (true)
    {
      // Each tag is the field number times 8 plus the wire type. So 8 is field 1 varint, 16 is
      // field 2 varint and 26 is field 3 length-delimited.
      int tag = input.readTag();
      switch (tag)
      {
      // An unknown tag is skipped and reading continues. If parseUnknownField returns false,
      // control falls through to case 0 and returns what has been read so far.
      default:
        if (WireFormatNano.parseUnknownField(input, tag))
          continue;
      case 0:
        return this;
      case 8:
        this.result = input.readInt32();
        break;
      case 16:
        this.anchorUin = input.readUInt64();
        break;
      case 26:
        // The count of consecutive field-3 entries sizes one new array. For example, 2 existing
        // entries plus 3 incoming ones gives a 5-slot array, with the old entries copied in first.
        int count = WireFormatNano.getRepeatedFieldArrayLength(input, 26);
        int k;
        if (this.userVipInfos == null)
          k = 0;
        else
          k = this.userVipInfos.length;

        UserILiveVipInfo[] infos = new UserILiveVipInfo[k + count];
        if (k != 0)
          System.arraycopy(this.userVipInfos, 0, infos, 0, k);

        // every element but the last is followed by the tag of the next one
        for (; k < infos.length - 1; k++)
        {
          infos[k] = new UserILiveVipInfo();
          input.readMessage(infos[k]);
          input.readTag();
        }

        // The last entry is read without consuming a following tag, which leaves the next tag for
        // the loop's readTag.
        infos[k] = new UserILiveVipInfo();
        input.readMessage(infos[k]);
        this.userVipInfos = infos;
        break;
      }
    }
  }

}
