/*
 * Protocol buffer nano message with ret (field 1, int64), msg (field 2, string) and status (field
 * 3, int64). clear sets the defaults of zero and the empty string, and both computeSerializedSize
 * and writeTo omit fields holding a default, so the two must stay in step. mergeFrom overwrites
 * each field as it arrives, so a later occurrence replaces an earlier one, and stops at end of
 * input or on an end-group tag.
 */
package com.tencent.trpcprotocol.ilive.iliveFollowSvr.iliveFollowSvr.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

/**
 * 检查关注关系返回
 */
public final class CheckRelationRsp extends MessageNano {

    public static volatile CheckRelationRsp[] _emptyArray;
    public static CheckRelationRsp[] emptyArray() {
        // Lazily initializes the empty array
        if (_emptyArray == null) {
            synchronized (
                InternalNano.LAZY_INIT_LOCK) {
                // A second check under the shared lock ensures concurrent first callers build one
                // array; volatile publishes it to other threads.
                if (_emptyArray == null) {
                    _emptyArray = new CheckRelationRsp[0];
                }
            }
        }
        return _emptyArray;
    }

    
    public long ret;

    
    public String msg;

    
    public long status;

    public CheckRelationRsp() {
        clear();
    }

    public CheckRelationRsp clear() {
        ret = 0L;
        // msg must stay non-null: computeSerializedSize and writeTo call msg.equals, so a null
        // value makes them throw NullPointerException.
        msg = "";
        status = 0L;
        // -1 means the serialized size has not been computed yet.
        cachedSize = -1;
        return this;
    }

    @Override
    public int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.ret != 0L) {
            size += CodedOutputByteBufferNano.computeInt64Size(1, this.ret);
        }
        if (!this.msg.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(2, this.msg);
        }
        if (this.status != 0L) {
            size += CodedOutputByteBufferNano.computeInt64Size(3, this.status);
        }
        return size;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output)
            throws java.io.IOException {
        if (this.ret != 0L) {
            output.writeInt64(1, this.ret);
        }
        if (!this.msg.equals("")) {
            output.writeString(2, this.msg);
        }
        if (this.status != 0L) {
            output.writeInt64(3, this.status);
        }
        super.writeTo(output);
    }

    @Override
    public CheckRelationRsp mergeFrom(
            CodedInputByteBufferNano input)
            throws java.io.IOException {
        while (true) {
            int tag = input.readTag();
            // A tag is field number*8 plus wire type: 8 is field 1 as a varint, 18 is field 2
            // length-delimited (2*8+2), and 24 is field 3 as a varint; 0 signals end of input.
            switch (tag) {
                case 0:
                    return this;
                default: {
                    // Skips unknown fields; false signals an end-group tag and ends parsing.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
                case 8: {
                    this.ret = input.readInt64();
                    break;
                }
                case 18: {
                    this.msg = input.readString();
                    break;
                }
                case 24: {
                    this.status = input.readInt64();
                    break;
                }
            }
        }
    }

    public static CheckRelationRsp parseFrom(byte[] data)
            throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new CheckRelationRsp(), data);
    }

    public static CheckRelationRsp parseFrom(
            CodedInputByteBufferNano input)
            throws java.io.IOException {
        return new CheckRelationRsp().mergeFrom(input);
    }
}
