/*
 * Holds a reply made of an int32 status, an unsigned 64-bit id and an opaque byte payload, and
 * encodes it with the protobuf nano runtime. The constructor gets its defaults from clear().
 * computeSerializedSize() and writeTo() skip the same default fields, so the predicted length
 * matches the bytes written. mergeFrom() reads tags until the input ends and overwrites each field
 * it meets.
 */
package com.tencent.protobuf.iliveWordSvrMod.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;
import java.util.Arrays;

public final class PublicChatMsgRsp extends MessageNano {
    public static volatile PublicChatMsgRsp[] _emptyArray;
    public byte[] msg;
    public int result;
    public long uin;

    /**
     * Creates one shared zero-length array on first use, with a double check around the lock; the
     * volatile field lets the unlocked first check see a fully built array.
     */
    public static PublicChatMsgRsp[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new PublicChatMsgRsp[0];
                }
            }
        }
        return _emptyArray;
    }

    public PublicChatMsgRsp() {
        clear();
    }

    public PublicChatMsgRsp clear() {
        this.result = 0;
        this.uin = 0;
        this.msg = WireFormatNano.EMPTY_BYTES;
        this.cachedSize = -1;
        return this;
    }

    public int computeSerializedSize() {
        // Unlike uin and msg, result is counted even when it is zero. A zero result still costs 2
        // bytes, one for the tag and one for the value, and a negative one costs 11 because int32
        // varints are sign-extended to ten bytes.
        int size = super.computeSerializedSize() + CodedOutputByteBufferNano.computeInt32Size(1, this.result);
        if (this.uin != 0) {
            size += CodedOutputByteBufferNano.computeUInt64Size(2, this.uin);
        }
        if (!Arrays.equals(this.msg, WireFormatNano.EMPTY_BYTES)) {
            return size + CodedOutputByteBufferNano.computeBytesSize(3, this.msg);
        }
        return size;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        output.writeInt32(1, this.result);
        if (this.uin != 0) {
            output.writeUInt64(2, this.uin);
        }
        if (!Arrays.equals(this.msg, WireFormatNano.EMPTY_BYTES)) {
            output.writeBytes(3, this.msg);
        }
        super.writeTo(output);
    }

    public PublicChatMsgRsp mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            // A tag is the field number shifted left three bits plus the wire type: 8 is field 1
            // as a varint, 16 is field 2 as a varint, and 26 is field 3 as length-delimited bytes.
            if (tag == 8) {
                this.result = input.readInt32();
            } else if (tag == 16) {
                this.uin = input.readUInt64();
            } else if (tag == 26) {
                this.msg = input.readBytes();
            } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                return this;
            }
        }
    }

    public static PublicChatMsgRsp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new PublicChatMsgRsp(), data);
    }

    public static PublicChatMsgRsp parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new PublicChatMsgRsp().mergeFrom(input);
    }
}
