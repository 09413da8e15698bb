/*
 * Wire form of a two-field reply: an int64 on field 1 and a string on field 2, each omitted while
 * it holds its default. Sizing, writing and parsing follow the same order of fields, so
 * computeSerializedSize stays in step with writeTo.
 */
package com.tencent.trpcprotocol.ilive.iliveFollowSvr.iliveFollowSvr.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class FollowRsp extends MessageNano {

    /**
     * A lazily built shared empty array. Because it is volatile, the unlocked read in emptyArray
     * sees the finished array.
     */
    public static volatile FollowRsp[] _emptyArray;

    public long ret;
    public String msg;

    public static FollowRsp[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new FollowRsp[0];
                }
            }
        }
        return _emptyArray;
    }

    public FollowRsp() {
        clear();
    }

    public FollowRsp clear() {
        ret = 0L;
        msg = "";
        // -1 forces the next size query to recompute.
        cachedSize = -1;
        return this;
    }

    @Override
    public int computeSerializedSize() {
        int size = super.computeSerializedSize();
        // A zero ret and an empty msg are not written, so a decoded reply cannot tell them apart
        // from absent fields.
        if (this.ret != 0L) {
            size += CodedOutputByteBufferNano.computeInt64Size(1, this.ret);
        }
        if (!this.msg.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(2, this.msg);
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
        super.writeTo(output);
    }

    @Override
    public FollowRsp mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            if (tag == 0) {
                break;
            }
            // Tag 8 is field 1 as a varint, and 18 is field 2 length-delimited. Any other tag goes
            // to the unknown-field skip, which ends the parse early when it returns false.
            if (tag == 8) {
                this.ret = input.readInt64();
            } else if (tag != 18) {
                if (!WireFormatNano.parseUnknownField(input, tag)) {
                    return this;
                }
            } else {
                this.msg = input.readString();
            }
        }
        return this;
    }

    public static FollowRsp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new FollowRsp(), data);
    }

    public static FollowRsp parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new FollowRsp().mergeFrom(input);
    }
}
