/*
 * Carries a five-field protobuf nano message. ret and msg are fields 1 and 2, fansCount and isFans
 * are uint32 fields 3 and 4, and anchorUid is uint64 field 5. clear() sets the numbers to 0 and
 * msg to the empty string. computeSerializedSize and writeTo skip those defaults and test the
 * fields in the same order, so the size equals the written length. mergeFrom reads tags until the
 * input ends and assigns each known field, so a parsed message holds defaults for anything absent.
 */
package com.tencent.ilivesdk_minicardservice.follow.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class GetFansNumberRsp extends MessageNano {
    public static volatile GetFansNumberRsp[] _emptyArray;
    public long anchorUid;
    public int fansCount;
    public int isFans;
    /**
     * Kept non-null: sizing and writing call msg.equals, so null here would throw
     * NullPointerException.
     */
    public String msg;
    public int ret;

    public static GetFansNumberRsp[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new GetFansNumberRsp[0];
                }
            }
        }
        return _emptyArray;
    }

    public GetFansNumberRsp() {
        clear();
    }

    public GetFansNumberRsp clear() {
        this.ret = 0;
        this.msg = "";
        this.fansCount = 0;
        this.isFans = 0;
        this.anchorUid = 0;
        // -1 forces the size to be recomputed after the reset.
        this.cachedSize = -1;
        return this;
    }

    public int computeSerializedSize() {
        int computeSerializedSize = super.computeSerializedSize();
        if (this.ret != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeUInt32Size(1, this.ret);
        }
        if (!this.msg.equals("")) {
            // Example: msg "ok" adds 4 bytes; with fansCount 150 and every other field at its
            // default, the message is 7 bytes, since 150 needs a two-byte varint.
            computeSerializedSize += CodedOutputByteBufferNano.computeStringSize(2, this.msg);
        }
        if (this.fansCount != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeUInt32Size(3, this.fansCount);
        }
        if (this.isFans != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeUInt32Size(4, this.isFans);
        }
        return this.anchorUid != 0 ? computeSerializedSize + CodedOutputByteBufferNano.computeUInt64Size(5, this.anchorUid) : computeSerializedSize;
    }

    public void writeTo(CodedOutputByteBufferNano codedOutputByteBufferNano) throws IOException {
        if (this.ret != 0) {
            codedOutputByteBufferNano.writeUInt32(1, this.ret);
        }
        if (!this.msg.equals("")) {
            codedOutputByteBufferNano.writeString(2, this.msg);
        }
        if (this.fansCount != 0) {
            codedOutputByteBufferNano.writeUInt32(3, this.fansCount);
        }
        if (this.isFans != 0) {
            codedOutputByteBufferNano.writeUInt32(4, this.isFans);
        }
        if (this.anchorUid != 0) {
            codedOutputByteBufferNano.writeUInt64(5, this.anchorUid);
        }
        super.writeTo(codedOutputByteBufferNano);
    }

    public GetFansNumberRsp mergeFrom(CodedInputByteBufferNano codedInputByteBufferNano) throws IOException {
        while (true) {
            int readTag = codedInputByteBufferNano.readTag();
            if (readTag != 0) {
                // Tags 8, 24, 32 and 40 are varint fields 1, 3, 4 and 5; tag 18 is the
                // length-delimited string field 2.
                if (readTag == 8) {
                    this.ret = codedInputByteBufferNano.readUInt32();
                } else if (readTag == 18) {
                    this.msg = codedInputByteBufferNano.readString();
                } else if (readTag == 24) {
                    this.fansCount = codedInputByteBufferNano.readUInt32();
                } else if (readTag == 32) {
                    this.isFans = codedInputByteBufferNano.readUInt32();
                } else if (readTag == 40) {
                    // readUInt64 returns a long, so uids above Long.MAX_VALUE appear negative
                    // here.
                    this.anchorUid = codedInputByteBufferNano.readUInt64();
                } else if (!WireFormatNano.parseUnknownField(codedInputByteBufferNano, readTag)) {
                    return this;
                }
            } else {
                return this;
            }
        }
    }

    public static GetFansNumberRsp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        // Throws InvalidProtocolBufferNanoException on malformed or truncated bytes.
        return MessageNano.mergeFrom(new GetFansNumberRsp(), data);
    }

    public static GetFansNumberRsp parseFrom(CodedInputByteBufferNano codedInputByteBufferNano) throws IOException {
        return new GetFansNumberRsp().mergeFrom(codedInputByteBufferNano);
    }
}
