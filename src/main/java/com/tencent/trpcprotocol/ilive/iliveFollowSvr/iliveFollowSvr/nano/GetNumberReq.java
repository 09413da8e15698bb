/*
 * Request with a single int64 field, written as a varint under tag 8 only when non-zero. A zero
 * uid therefore produces an empty encoding. parseFrom builds a fresh instance, while mergeFrom on
 * an existing one changes uid only if tag 8 appears.
 */
package com.tencent.trpcprotocol.ilive.iliveFollowSvr.iliveFollowSvr.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class GetNumberReq extends MessageNano {

    /**
     * Shared zero-length array. The volatile field and the lock in emptyArray make sure it is
     * built once and seen fully built.
     */
    public static volatile GetNumberReq[] _emptyArray;

    public long uid;

    public static GetNumberReq[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new GetNumberReq[0];
                }
            }
        }
        return _emptyArray;
    }

    public GetNumberReq() {
        clear();
    }

    public GetNumberReq clear() {
        uid = 0L;
        // -1 marks the cached size unknown so it is recomputed.
        cachedSize = -1;
        return this;
    }

    @Override
    public int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.uid != 0L) {
            size += CodedOutputByteBufferNano.computeInt64Size(1, this.uid);
        }
        return size;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.uid != 0L) {
            output.writeInt64(1, this.uid);
        }
        super.writeTo(output);
    }

    @Override
    public GetNumberReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            if (tag == 0) {
                break;
            }
            // Any tag other than 8 is skipped. If skipping reports false, the message is returned
            // as parsed so far.
            if (tag == 8) {
                this.uid = input.readInt64();
            } else {
                if (!WireFormatNano.parseUnknownField(input, tag)) {
                    return this;
                }
            }
        }
        return this;
    }

    public static GetNumberReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new GetNumberReq(), data);
    }

    public static GetNumberReq parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new GetNumberReq().mergeFrom(input);
    }
}
