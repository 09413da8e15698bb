/*
 * Carries a signed result code and an unsigned 64-bit uin as protobuf nano fields 1 and 2, with
 * matching size, write and parse methods. result is always encoded while uin is dropped when zero,
 * so a decoder reads an absent uin as 0 after clear.
 */
package com.tencent.protobuf.iliveWordSvrMod.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class PrivateChatMsgRsp extends MessageNano {
    public static volatile PrivateChatMsgRsp[] _emptyArray;
    /**
     * int32 field 1; a negative value is sign-extended and takes ten varint bytes on the wire.
     */
    public int result;
    public long uin;

    public PrivateChatMsgRsp() {
        clear();
    }

    public static PrivateChatMsgRsp[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new PrivateChatMsgRsp[0];
                }
            }
        }
        return _emptyArray;
    }

    public static PrivateChatMsgRsp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new PrivateChatMsgRsp(), data);
    }

    public PrivateChatMsgRsp clear() {
        this.result = 0;
        this.uin = 0L;
        // -1 marks the cached size as stale until the next size request.
        this.cachedSize = -1;
        return this;
    }

    @Override // com.google.protobuf.nano.MessageNano
    public int computeSerializedSize() {
        int size = super.computeSerializedSize();
        // result is counted unconditionally, so even a zero result costs two bytes: tag 8 and a
        // single zero varint byte.
        int size2 = size + CodedOutputByteBufferNano.computeInt32Size(1, this.result);
        // Same test as writeTo, so the size and the written bytes agree whether or not uin is
        // present.
        if (this.uin != 0) {
            return size2 + CodedOutputByteBufferNano.computeUInt64Size(2, this.uin);
        }
        return size2;
    }

    @Override // com.google.protobuf.nano.MessageNano
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        output.writeInt32(1, this.result);
        if (this.uin != 0) {
            output.writeUInt64(2, this.uin);
        }
        super.writeTo(output);
    }

    @Override // com.google.protobuf.nano.MessageNano
    public PrivateChatMsgRsp mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            // Tag 8 is field 1 varint and tag 16 is field 2 varint (2<<3|0); later duplicates
            // overwrite earlier ones.
            switch (tag) {
                case 0:
                    return this;
                case 8:
                    this.result = input.readInt32();
                    break;
                case 16:
                    this.uin = input.readUInt64();
                    break;
                default:
                    // Skips fields this message does not know; false means an end-group tag, which
                    // ends the read.
                    if (WireFormatNano.parseUnknownField(input, tag)) {
                        break;
                    } else {
                        return this;
                    }
            }
        }
    }

    /**
     * Reads to the end of the stream or its current limit; no check of the last tag is done here.
     */
    public static PrivateChatMsgRsp parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new PrivateChatMsgRsp().mergeFrom(input);
    }
}
