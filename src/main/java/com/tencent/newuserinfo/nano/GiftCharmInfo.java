/*
 * Message of two counters, each carried twice: as 32-bit values in fields 1 and 2 and as 64-bit
 * values in fields 3 and 4. All four are independent varints, and no code here copies one width
 * into the other, so a reader sees only the fields the sender filled. Sizing and writing skip zero
 * values and run in field order 1 to 4. mergeFrom assigns each tag's value directly, so a later
 * occurrence overwrites an earlier one.
 */
package com.tencent.newuserinfo.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class GiftCharmInfo extends MessageNano {
    public static volatile GiftCharmInfo[] _emptyArray;
    /**
     * Field 2; unsigned on the wire, so values above 2147483647 appear negative in this int.
     */
    public int charm;
    /**
     * Field 4, the 64-bit counterpart of charm, set and serialized separately from it.
     */
    public long charmU64;
    public int giftTotal;
    public long giftTotalU64;

    public static GiftCharmInfo[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new GiftCharmInfo[0];
                }
            }
        }
        return _emptyArray;
    }

    public GiftCharmInfo() {
        clear();
    }

    public GiftCharmInfo clear() {
        this.giftTotal = 0;
        this.charm = 0;
        this.giftTotalU64 = 0;
        this.charmU64 = 0;
        this.cachedSize = -1;
        return this;
    }

    public int computeSerializedSize() {
        int size = super.computeSerializedSize();
        int giftTotal = this.giftTotal;
        if (giftTotal != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(1, giftTotal);
        }
        int charm = this.charm;
        if (charm != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(2, charm);
        }
        long giftTotalU64 = this.giftTotalU64;
        if (giftTotalU64 != 0) {
            size += CodedOutputByteBufferNano.computeUInt64Size(3, giftTotalU64);
        }
        long charmU64 = this.charmU64;
        // Example: charmU64 of 1 costs 2 bytes, tag 32 plus one varint byte; a value of 0 costs
        // nothing.
        return charmU64 != 0 ? size + CodedOutputByteBufferNano.computeUInt64Size(4, charmU64) : size;
    }

    public void writeTo(CodedOutputByteBufferNano codedOutputByteBufferNano) throws IOException {
        int giftTotal = this.giftTotal;
        if (giftTotal != 0) {
            codedOutputByteBufferNano.writeUInt32(1, giftTotal);
        }
        int charm = this.charm;
        if (charm != 0) {
            codedOutputByteBufferNano.writeUInt32(2, charm);
        }
        long giftTotalU64 = this.giftTotalU64;
        if (giftTotalU64 != 0) {
            codedOutputByteBufferNano.writeUInt64(3, giftTotalU64);
        }
        long charmU64 = this.charmU64;
        if (charmU64 != 0) {
            codedOutputByteBufferNano.writeUInt64(4, charmU64);
        }
        super.writeTo(codedOutputByteBufferNano);
    }

    /**
     * Tags 8, 16, 24 and 32 are fields 1 to 4 with wire type 0 (field*8); a repeated scalar tag
     * overwrites rather than accumulates.
     */
    public GiftCharmInfo mergeFrom(CodedInputByteBufferNano codedInputByteBufferNano) throws IOException {
        while (true) {
            int readTag = codedInputByteBufferNano.readTag();
            if (readTag != 0) {
                if (readTag == 8) {
                    this.giftTotal = codedInputByteBufferNano.readUInt32();
                } else if (readTag == 16) {
                    this.charm = codedInputByteBufferNano.readUInt32();
                } else if (readTag == 24) {
                    this.giftTotalU64 = codedInputByteBufferNano.readUInt64();
                } else if (readTag != 32) {
                    if (!WireFormatNano.parseUnknownField(codedInputByteBufferNano, readTag)) {
                        return this;
                    }
                } else {
                    this.charmU64 = codedInputByteBufferNano.readUInt64();
                }
            } else {
                return this;
            }
        }
    }

    public static GiftCharmInfo parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return (GiftCharmInfo) MessageNano.mergeFrom(new GiftCharmInfo(), data);
    }

    /**
     * Reads until the input ends, so the caller must limit the buffer to this one message.
     */
    public static GiftCharmInfo parseFrom(CodedInputByteBufferNano codedInputByteBufferNano) throws IOException {
        return new GiftCharmInfo().mergeFrom(codedInputByteBufferNano);
    }
}
