/*
 * Wraps a message as an optional header, an optional body and a byte array, and converts it to and
 * from the protobuf wire format. The header and body are nested messages written as
 * length-prefixed records at fields 1 and 2. The byte array goes at field 3, and only when it is
 * not empty. Writing a nested message in protobuf nano uses the size cached by the last size
 * computation, so serialise through toByteArray, or call getSerializedSize before writeTo.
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

public final class MsgInfo extends MessageNano {
    public static volatile MsgInfo[] _emptyArray;
    /**
     * Defaults to the shared empty array, so an unset value is left off the wire.
     */
    public byte[] oldTextMsg;
    public MsgHead head;
    public MsgBody newMsgBody;

    public MsgInfo() {
        this.clear();
    }

    public static MsgInfo[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {

                if (_emptyArray == null) {
                    _emptyArray = new MsgInfo[0];
                }
            }
        }

        return _emptyArray;
    }

    public static MsgInfo parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new MsgInfo(), data);
    }

    public MsgInfo clear() {
        // Nested parts start as null; null means the field is absent and is neither counted nor
        // written.
        this.head = null;
        this.newMsgBody = null;
        this.oldTextMsg = WireFormatNano.EMPTY_BYTES;
        this.cachedSize = -1;
        return this;
    }

    public int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.head != null) {
            // Counts the tag, the length prefix and the header's own serialized size, which this
            // call also caches in the header.
            size += CodedOutputByteBufferNano.computeMessageSize(1, this.head);
        }

        if (this.newMsgBody != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(2, this.newMsgBody);
        }

        if (!Arrays.equals(this.oldTextMsg, WireFormatNano.EMPTY_BYTES)) {
            size += CodedOutputByteBufferNano.computeBytesSize(3, this.oldTextMsg);
        }

        return size;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.head != null) {
            output.writeMessage(1, this.head);
        }

        if (this.newMsgBody != null) {
            output.writeMessage(2, this.newMsgBody);
        }

        if (!Arrays.equals(this.oldTextMsg, WireFormatNano.EMPTY_BYTES)) {
            output.writeBytes(3, this.oldTextMsg);
        }

        super.writeTo(output);
    }

    public static MsgInfo parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new MsgInfo().mergeFrom(input);
    }

    public MsgInfo mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while(true) {
            int KEY = 0;
            KEY = input.readTag();
            switch (KEY) {
                case 0:
                    return this;
                case 10:
                    // A second field 1 in the input merges into the header already built instead
                    // of starting a new one.
                    if (this.head == null) {
                        this.head = new MsgHead();
                    }

                    input.readMessage(this.head);
                    break;
                case 18:
                    if (this.newMsgBody == null) {
                        this.newMsgBody = new MsgBody();
                    }

                    input.readMessage(this.newMsgBody);
                    break;
                case 26:
                    // Replaces rather than appends when field 3 repeats.
                    this.oldTextMsg = input.readBytes();
                    break;
                default:
                    if (!WireFormatNano.parseUnknownField(input, KEY)) {
                        return this;
                    }
            }
        }
    }
}
