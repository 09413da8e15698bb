/*
 * Carries a chat reply: an optional nested PublicChatMsgRsp, an unsigned status code and two
 * opaque byte fields, encoded with the protobuf nano runtime. All four fields are optional on the
 * wire. Null, zero or zero-length values are left out by both computeSerializedSize() and
 * writeTo(), whose conditions must match. mergeFrom() dispatches on tags 10, 16, 26 and 34 (fields
 * 1 to 4) and fills the nested reply through PublicChatMsgRsp.mergeFrom().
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

public final class PublicChatRsp extends MessageNano {
    public static volatile PublicChatRsp[] _emptyArray;
    public PublicChatMsgRsp chatRsp;
    public byte[] errorMsg;
    public int result;
    public byte[] specialEffects;

    public static PublicChatRsp[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new PublicChatRsp[0];
                }
            }
        }
        return _emptyArray;
    }

    public PublicChatRsp() {
        clear();
    }

    /**
     * chatRsp starts as null rather than as an empty message, and null is what marks field 1 as
     * absent.
     */
    public PublicChatRsp clear() {
        this.chatRsp = null;
        this.result = 0;
        this.errorMsg = WireFormatNano.EMPTY_BYTES;
        this.specialEffects = WireFormatNano.EMPTY_BYTES;
        this.cachedSize = -1;
        return this;
    }

    public int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.chatRsp != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(1, this.chatRsp);
        }
        if (this.result != 0) {
            // result is encoded as uint32, so a negative int takes the full five-byte varint: for
            // result = -1 the field costs 6 bytes, counting one for the tag.
            size += CodedOutputByteBufferNano.computeUInt32Size(2, this.result);
        }
        // Arrays.equals compares contents, so any zero-length array counts as the default and is
        // dropped, not only the shared EMPTY_BYTES instance.
        if (!Arrays.equals(this.errorMsg, WireFormatNano.EMPTY_BYTES)) {
            size += CodedOutputByteBufferNano.computeBytesSize(3, this.errorMsg);
        }
        if (!Arrays.equals(this.specialEffects, WireFormatNano.EMPTY_BYTES)) {
            return size + CodedOutputByteBufferNano.computeBytesSize(4, this.specialEffects);
        }
        return size;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.chatRsp != null) {
            output.writeMessage(1, this.chatRsp);
        }
        if (this.result != 0) {
            output.writeUInt32(2, this.result);
        }
        if (!Arrays.equals(this.errorMsg, WireFormatNano.EMPTY_BYTES)) {
            output.writeBytes(3, this.errorMsg);
        }
        if (!Arrays.equals(this.specialEffects, WireFormatNano.EMPTY_BYTES)) {
            output.writeBytes(4, this.specialEffects);
        }
        super.writeTo(output);
    }

    public PublicChatRsp mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            if (tag != 10) {
                if (tag == 16) {
                    this.result = input.readUInt32();
                } else if (tag == 26) {
                    this.errorMsg = input.readBytes();
                } else if (tag == 34) {
                    this.specialEffects = input.readBytes();
                } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                    return this;
                }
            } else {
                // Reusing an existing chatRsp makes a repeated field 1 merge into the earlier
                // reply. If the first copy carries uin = 5 and the second omits uin, the merged
                // reply keeps uin = 5.
                if (this.chatRsp == null) {
                    this.chatRsp = new PublicChatMsgRsp();
                }
                input.readMessage(this.chatRsp);
            }
        }
    }

    public static PublicChatRsp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new PublicChatRsp(), data);
    }

    public static PublicChatRsp parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new PublicChatRsp().mergeFrom(input);
    }
}
