/*
 * Reply carrying a status int64, a string and two int64 counts on fields 1 to 4.
 * computeSerializedSize and writeTo visit the fields in the same order and skip the same defaults,
 * so the size matches the bytes written. mergeFrom maps each tag back to its field through a chain
 * of comparisons. Zero counts are not written, so a decoded zero cannot be told apart from an
 * omitted field.
 */
package com.tencent.trpcprotocol.ilive.iliveFollowSvr.iliveFollowSvr.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class GetNumberRsp extends MessageNano {

    /**
     * Lazily created shared empty array. It is volatile so the unlocked check in emptyArray sees
     * it fully built.
     */
    public static volatile GetNumberRsp[] _emptyArray;

    public long ret;
    public String msg;
    public long followCount;
    public long fansCount;

    public static GetNumberRsp[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new GetNumberRsp[0];
                }
            }
        }
        return _emptyArray;
    }

    public GetNumberRsp() {
        clear();
    }

    public GetNumberRsp clear() {
        ret = 0L;
        msg = "";
        followCount = 0L;
        fansCount = 0L;
        // -1 makes the next size query recompute after the reset.
        cachedSize = -1;
        return this;
    }

    @Override
    public int computeSerializedSize() {
        int size = super.computeSerializedSize();
        // A negative ret, as a 64-bit varint, takes ten bytes plus one tag byte.
        if (this.ret != 0L) {
            size += CodedOutputByteBufferNano.computeInt64Size(1, this.ret);
        }
        if (!this.msg.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(2, this.msg);
        }
        if (this.followCount != 0L) {
            size += CodedOutputByteBufferNano.computeInt64Size(3, this.followCount);
        }
        if (this.fansCount != 0L) {
            size += CodedOutputByteBufferNano.computeInt64Size(4, this.fansCount);
        }
        return size;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.ret != 0L) {
            output.writeInt64(1, this.ret);
        }
        if (!this.msg.equals("")) {
            output.writeString(2, this.msg);
        }
        if (this.followCount != 0L) {
            output.writeInt64(3, this.followCount);
        }
        if (this.fansCount != 0L) {
            output.writeInt64(4, this.fansCount);
        }
        super.writeTo(output);
    }

    @Override
    public GetNumberRsp mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            if (tag == 0) {
                break;
            }
            // 8, 18, 24 and 32 select fields 1 to 4 (field << 3 | wire type, with 2 for the
            // length-delimited msg). The innermost path skips any other tag.
            if (tag != 8) {
                if (tag != 18) {
                    if (tag != 24) {
                        if (tag != 32) {
                            // A false result stops parsing and returns the fields read so far.
                            // Fields not yet reached keep their earlier values.
                            if (!WireFormatNano.parseUnknownField(input, tag)) {
                                return this;
                            }
                        } else {
                            this.fansCount = input.readInt64();
                        }
                    } else {
                        this.followCount = input.readInt64();
                    }
                } else {
                    this.msg = input.readString();
                }
            } else {
                this.ret = input.readInt64();
            }
        }
        return this;
    }

    public static GetNumberRsp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new GetNumberRsp(), data);
    }

    public static GetNumberRsp parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new GetNumberRsp().mergeFrom(input);
    }
}
