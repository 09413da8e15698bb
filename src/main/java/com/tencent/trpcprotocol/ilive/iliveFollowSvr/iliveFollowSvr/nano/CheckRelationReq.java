/*
 * Protocol buffer nano message with two int64 fields, anchorUid as field 1 and fansUid as field 2.
 * clear sets both to zero and resets cachedSize. computeSerializedSize and writeTo skip zero
 * values and must agree on what they emit. mergeFrom reads tagged fields until the input ends,
 * skipping unknown ones, and parseFrom runs it on a freshly cleared instance.
 */
package com.tencent.trpcprotocol.ilive.iliveFollowSvr.iliveFollowSvr.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

/**
 * 检查关注关系入参
 */
public final class CheckRelationReq extends MessageNano {

    public static volatile CheckRelationReq[] _emptyArray;
    public static CheckRelationReq[] emptyArray() {
        // Lazily initializes the empty array
        if (_emptyArray == null) {
            synchronized (
                InternalNano.LAZY_INIT_LOCK) {
                // A second check under the shared lock ensures concurrent first callers create
                // only one array; the volatile field publishes it to other threads.
                if (_emptyArray == null) {
                    _emptyArray = new CheckRelationReq[0];
                }
            }
        }
        return _emptyArray;
    }

    
    public long anchorUid;

    
    public long fansUid;

    public CheckRelationReq() {
        clear();
    }

    public CheckRelationReq clear() {
        anchorUid = 0L;
        fansUid = 0L;
        // -1 marks the serialized size as not yet computed.
        cachedSize = -1;
        return this;
    }

    @Override
    public int computeSerializedSize() {
        int size = super.computeSerializedSize();
        // Zero is the default, so it is left off the wire, and a cleared message parsed without
        // this field reads back zero.
        if (this.anchorUid != 0L) {
            size += CodedOutputByteBufferNano.computeInt64Size(1, this.anchorUid);
        }
        if (this.fansUid != 0L) {
            size += CodedOutputByteBufferNano.computeInt64Size(2, this.fansUid);
        }
        return size;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output)
            throws java.io.IOException {
        if (this.anchorUid != 0L) {
            output.writeInt64(1, this.anchorUid);
        }
        if (this.fansUid != 0L) {
            output.writeInt64(2, this.fansUid);
        }
        super.writeTo(output);
    }

    @Override
    public CheckRelationReq mergeFrom(
            CodedInputByteBufferNano input)
            throws java.io.IOException {
        while (true) {
            // readTag gives 0 at end of input; a tag is field number*8 plus wire type, so 8 is
            // field 1 and 16 is field 2, both varints.
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                default: {
                    // Skips an unknown field; false means an end-group tag, which ends this
                    // message.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
                case 8: {
                    this.anchorUid = input.readInt64();
                    break;
                }
                case 16: {
                    this.fansUid = input.readInt64();
                    break;
                }
            }
        }
    }

    public static CheckRelationReq parseFrom(byte[] data)
            throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new CheckRelationReq(), data);
    }

    public static CheckRelationReq parseFrom(
            CodedInputByteBufferNano input)
            throws java.io.IOException {
        return new CheckRelationReq().mergeFrom(input);
    }
}
