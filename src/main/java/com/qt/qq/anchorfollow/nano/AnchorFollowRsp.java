/*
 * Protobuf-nano message holding four numbers: result and two counts as unsigned 32-bit fields 1, 3
 * and 4, and anchorUin as an unsigned 64-bit field 2. Each field is left out when zero in both the
 * size count and the writer, so a cleared instance adds no field bytes of its own. mergeFrom reads
 * them back by tag, keeping the last value when a field repeats.
 */
package com.qt.qq.anchorfollow.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class AnchorFollowRsp extends MessageNano {
    public static volatile AnchorFollowRsp[] _emptyArray;
    /**
     * Written as uint32 here, unlike the envelope's sint32 result, so a negative value takes five
     * bytes instead of one.
     */
    public int result;
    public long anchorUin;
    /**
     * Both counts are Java ints read as uint32; a count above Integer.MAX_VALUE comes back
     * negative.
     */
    public int totalFollows;
    public int totalFans;

    public AnchorFollowRsp() {
        clear();
    }

    public static AnchorFollowRsp[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new AnchorFollowRsp[0];
                }
            }
        }
        return _emptyArray;
    }

    public static AnchorFollowRsp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new AnchorFollowRsp(), data);
    }

    @Override
    public int computeSerializedSize() {
        // Must skip exactly the fields writeTo skips, so the reported size matches the bytes
        // emitted.
        int size = super.computeSerializedSize();
        if (this.result != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(1, this.result);
        }

        if (this.anchorUin != 0L) {
            size += CodedOutputByteBufferNano.computeUInt64Size(2, this.anchorUin);
        }

        if (this.totalFollows != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(3, this.totalFollows);
        }

        if (this.totalFans != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(4, this.totalFans);
        }

        return size;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.result != 0) {
            output.writeUInt32(1, this.result);
        }

        if (this.anchorUin != 0L) {
            output.writeUInt64(2, this.anchorUin);
        }

        if (this.totalFollows != 0) {
            output.writeUInt32(3, this.totalFollows);
        }

        if (this.totalFans != 0) {
            output.writeUInt32(4, this.totalFans);
        }

        super.writeTo(output);
    }

    public static AnchorFollowRsp parseFrom(CodedInputByteBufferNano input) throws IOException {
        return (new AnchorFollowRsp()).mergeFrom(input);
    }

    @Override
    public AnchorFollowRsp mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            // Tags 8, 16, 24 and 32 are fields 1 to 4 as varints (field number times 8); a later
            // copy of a field overwrites the earlier one.
            switch (tag) {
                case 0:
                    return this;
                case 8:
                    this.result = input.readUInt32();
                    break;
                case 16:
                    this.anchorUin = input.readUInt64();
                    break;
                case 24:
                    this.totalFollows = input.readUInt32();
                    break;
                case 32:
                    this.totalFans = input.readUInt32();
                    break;
                default:
                    // Unknown fields are skipped; an end-group tag stops parsing and returns what
                    // was read so far.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    /**
     * Returns this so a reused instance can be cleared and refilled in one expression, for example
     * rsp.clear().mergeFrom(input).
     */
    public AnchorFollowRsp clear() {
        this.result = 0;
        this.anchorUin = 0L;
        this.totalFollows = 0;
        this.totalFans = 0;
        this.cachedSize = -1;
        return this;
    }
}
