/*
 * Encodes a request of an unsigned 32-bit bitmap, two unsigned 64-bit ids, an unsigned 32-bit
 * refer value and an optional nested A2Key message as protocol buffer fields 1 to 5 through the
 * nano runtime. The public fields are set directly before serializing. writeTo and
 * computeSerializedSize both leave out zero values and a null nested message, so the two must
 * change together. mergeFrom, reached through parseFrom, fills the same fields back from a byte
 * stream.
 */
package com.tencent.newuserinfo.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

public final class GetPersonalInfoReq extends MessageNano {
    /**
     * Zero-length array handed out by emptyArray(), built once.
     */
    public static volatile GetPersonalInfoReq[] _emptyArray;
    // int bitmap
    public int bitmap;
    // long toUid
    public long toUid;
    // long fromUid
    public long fromUid;
    // int refer
    public int refer;
    // com.tencent.newuserinfo.nano.A2Key a2
    public A2Key a2;

    public static GetPersonalInfoReq[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new GetPersonalInfoReq[0];
                }
            }
        }
        return _emptyArray;
    }

    public GetPersonalInfoReq() {
        super();
        clear();
    }

    public GetPersonalInfoReq clear() {
        bitmap = 0;
        toUid = 0L;
        fromUid = 0L;
        refer = 0;
        // Null means the nested field-5 message is absent, so writeTo emits no field 5.
        a2 = null;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output)
            throws java.io.IOException {
        if (this.bitmap != 0) {
            output.writeUInt32(1, this.bitmap);
        }
        // The 64-bit ids are UInt64 varints; an id of 1000 encodes as 1 tag byte plus 2 value
        // bytes.
        if (this.toUid != 0L) {
            output.writeUInt64(2, this.toUid);
        }
        if (this.fromUid != 0L) {
            output.writeUInt64(3, this.fromUid);
        }
        if (this.refer != 0) {
            output.writeUInt32(4, this.refer);
        }
        // Written with a length prefix that the library takes from the nested message's own
        // computed size.
        if (this.a2 != null) {
            output.writeMessage(5, this.a2);
        }
        super.writeTo(output);
    }

    @Override
    public int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.bitmap != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(1,
                    this.bitmap);
        }
        if (this.toUid != 0L) {
            size += CodedOutputByteBufferNano.computeUInt64Size(2, this.toUid);
        }
        if (this.fromUid != 0L) {
            size += CodedOutputByteBufferNano
                    .computeUInt64Size(3, this.fromUid);
        }
        if (this.refer != 0) {
            size += CodedOutputByteBufferNano
                    .computeUInt32Size(4, this.refer);
        }
        // Must stay in step with writeTo, since this total becomes the length prefix when this
        // message is nested in another.
        if (this.a2 != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(5, this.a2);
        }
        return size;
    }

    @Override
    public GetPersonalInfoReq mergeFrom(CodedInputByteBufferNano input)
            throws java.io.IOException {
        while (true) {
            int tag = input.readTag();
            // Tag 42 is field 5 length-delimited (5 << 3 | 2); tags 8 to 32 are fields 1 to 4 as
            // varints.
            switch (tag) {
                case 0:
                    return this;
                default: {
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
                case 8: {
                    this.bitmap = input.readUInt32();
                    break;
                }
                case 16: {
                    this.toUid = input.readUInt64();
                    break;
                }
                case 24: {
                    this.fromUid = input.readUInt64();
                    break;
                }
                case 32: {
                    this.refer = input.readUInt32();
                    break;
                }
                case 42: {
                    // Reuses an existing nested message, so repeated field-5 entries merge their
                    // contents.
                    if (this.a2 == null) {
                        this.a2 = new A2Key();
                    }
                    input.readMessage(this.a2);
                    break;
                }
            }
        }
    }

    public static GetPersonalInfoReq parseFrom(byte[] data)
            throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new GetPersonalInfoReq(), data);
    }

    /**
     * Parses from an already positioned stream and stops at the end of input or at an end-group
     * tag.
     */
    public static GetPersonalInfoReq parseFrom(CodedInputByteBufferNano input)
            throws java.io.IOException {
        return new GetPersonalInfoReq().mergeFrom(input);
    }
}
