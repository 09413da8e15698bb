/*
 * Holds a logo record of one byte string and three unsigned integers, and encodes it to and
 * decodes it from protocol buffer wire format through the nano runtime. writeTo,
 * computeSerializedSize and mergeFrom all use field numbers 1 to 4, and on output they omit zero
 * and empty values.
 */
package com.tencent.newuserinfo.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

public final class FanGroupLogo extends MessageNano {
    /**
     * Lazily built zero-length array shared by every caller of emptyArray().
     */
    public static volatile FanGroupLogo[] _emptyArray;
    // byte[] fanGroupName
    public byte[] fanGroupName;
    // int fanGroupBg
    public int fanGroupBg;
    // int fanGroupFrame
    public int fanGroupFrame;
    // long fanGroupUid
    public long fanGroupUid;

    public static FanGroupLogo[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new FanGroupLogo[0];
                }
            }
        }
        return _emptyArray;
    }

    public FanGroupLogo() {
        super();
        clear();
    }

    public FanGroupLogo clear() {
        // Starting from the library's shared empty array means writeTo leaves field 1 out until
        // real bytes are assigned.
        fanGroupName = WireFormatNano.EMPTY_BYTES;
        fanGroupBg = 0;
        fanGroupFrame = 0;
        fanGroupUid = 0L;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output)
            throws java.io.IOException {
        // Arrays.equals compares contents, so any zero-length array is omitted, not just the
        // shared instance.
        if (!java.util.Arrays.equals(this.fanGroupName, WireFormatNano.EMPTY_BYTES)) {
            output.writeBytes(1, this.fanGroupName);
        }
        if (this.fanGroupBg != 0) {
            output.writeUInt32(2, this.fanGroupBg);
        }
        if (this.fanGroupFrame != 0) {
            output.writeUInt32(3, this.fanGroupFrame);
        }
        // Written as an unsigned varint; a negative long takes the full 10 bytes.
        if (this.fanGroupUid != 0L) {
            output.writeUInt64(4, this.fanGroupUid);
        }
        super.writeTo(output);
    }

    @Override
    public int computeSerializedSize() {
        int size = super.computeSerializedSize();
        // A 3-byte name adds 1 tag byte, 1 length byte and 3 data bytes, 5 in total.
        if (!java.util.Arrays.equals(this.fanGroupName, WireFormatNano.EMPTY_BYTES)) {
            size += CodedOutputByteBufferNano.computeBytesSize(1,
                    this.fanGroupName);
        }
        if (this.fanGroupBg != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(2,
                    this.fanGroupBg);
        }
        if (this.fanGroupFrame != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(3,
                    this.fanGroupFrame);
        }
        if (this.fanGroupUid != 0L) {
            size += CodedOutputByteBufferNano.computeUInt64Size(4,
                    this.fanGroupUid);
        }
        return size;
    }

    @Override
    public FanGroupLogo mergeFrom(CodedInputByteBufferNano input)
            throws java.io.IOException {
        while (true) {
            int tag = input.readTag();
            // Tags 16, 24 and 32 are fields 2, 3 and 4 with varint wire type (field << 3 | 0); tag
            // 10 is field 1 length-delimited.
            switch (tag) {
                case 0:
                    return this;
                default: {
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
                case 10: {
                    // A later field-1 entry replaces the earlier bytes rather than appending to
                    // them.
                    this.fanGroupName = input.readBytes();
                    break;
                }
                case 16: {
                    this.fanGroupBg = input.readUInt32();
                    break;
                }
                case 24: {
                    this.fanGroupFrame = input.readUInt32();
                    break;
                }
                case 32: {
                    this.fanGroupUid = input.readUInt64();
                    break;
                }
            }
        }
    }

    public static FanGroupLogo parseFrom(byte[] data)
            throws InvalidProtocolBufferNanoException {
        // A fresh instance is built so no earlier state leaks into the parsed result.
        return MessageNano.mergeFrom(new FanGroupLogo(), data);
    }

    public static FanGroupLogo parseFrom(CodedInputByteBufferNano input)
            throws java.io.IOException {
        return new FanGroupLogo().mergeFrom(input);
    }
}
