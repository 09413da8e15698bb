/*
 * Wraps a single optional nested request message as field 1 for the protobuf nano wire format. A
 * null chatReq means the field is absent: it adds nothing to the size and is not written.
 * mergeFrom() creates chatReq the first time it sees tag 10 (field 1, length-delimited).
 */
package com.tencent.protobuf.iliveWordSvrMod.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class PublicChatReq extends MessageNano {
    public static volatile PublicChatReq[] _emptyArray;
    public PublicChatMsgReq chatReq;

    public static PublicChatReq[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new PublicChatReq[0];
                }
            }
        }
        return _emptyArray;
    }

    public PublicChatReq() {
        clear();
    }

    public PublicChatReq clear() {
        this.chatReq = null;
        this.cachedSize = -1;
        return this;
    }

    public int computeSerializedSize() {
        int size = super.computeSerializedSize();
        // computeMessageSize covers the tag, the length prefix and the nested message's own size,
        // so this branch must test the same condition as the writeMessage call in writeTo().
        if (this.chatReq != null) {
            return size + CodedOutputByteBufferNano.computeMessageSize(1, this.chatReq);
        }
        return size;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.chatReq != null) {
            output.writeMessage(1, this.chatReq);
        }
        super.writeTo(output);
    }

    public PublicChatReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            if (tag == 10) {
                // An existing chatReq is reused, so a field 1 that appears twice in the input
                // merges into the earlier value instead of replacing it.
                if (this.chatReq == null) {
                    this.chatReq = new PublicChatMsgReq();
                }
                input.readMessage(this.chatReq);
            } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                return this;
            }
        }
    }

    public static PublicChatReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new PublicChatReq(), data);
    }

    public static PublicChatReq parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new PublicChatReq().mergeFrom(input);
    }
}
