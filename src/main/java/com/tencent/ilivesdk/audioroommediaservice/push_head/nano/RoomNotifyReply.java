/*
 * Carries a room-notify reply: an unsigned result code and an error message. It serializes and
 * parses these with protobuf nano. Each field is written only when it is not its default of 0 or
 * an empty string, and computeSerializedSize applies the same checks so it matches the bytes
 * written.
 */
package com.tencent.ilivesdk.audioroommediaservice.push_head.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

public final class RoomNotifyReply extends MessageNano {

    public static volatile RoomNotifyReply[] _emptyArray;

    /**
     * Lazily created shared zero-length array, using double-checked locking on the nano lock.
     */
    public static RoomNotifyReply[] emptyArray() {
        // Lazily initializes the empty array
        if (_emptyArray == null) {
            synchronized (
                    InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new RoomNotifyReply[0];
                }
            }
        }
        return _emptyArray;
    }

    // 结果码
    public int result;

    // 错误消息
    public String errMsg;

    public RoomNotifyReply() {
        clear();
    }

    public RoomNotifyReply clear() {
        result = 0;
        errMsg = "";
        // -1 forces the serialized size to be recomputed after the fields are reset.
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
        if (result != 0) {
            // result goes out as a uint32 varint; a reader that gets no field 1 leaves result at
            // 0, the same as the sender's value.
            output.writeUInt32(1, result);
        }
        // An empty message is omitted, so the receiver's cleared default of an empty string stands
        // in for it.
        if (!errMsg.equals("")) {
            output.writeString(2, errMsg);
        }
        super.writeTo(output);
    }

    @Override
    public int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (result != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(1, result);
        }
        if (!errMsg.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(2, errMsg);
        }
        return size;
    }

    @Override
    public RoomNotifyReply mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
        while (true) {
            int tag = input.readTag();
            // Tag 8 is field 1 as a varint and tag 18 is field 2 length-delimited (2*8+2); other
            // tags are skipped, and tag 0 ends the message.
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
                    result = input.readUInt32();
                    break;
                }
                case 18: {
                    // The string is decoded from UTF-8 bytes; a second field 2 replaces the first.
                    errMsg = input.readString();
                    break;
                }
            }
        }
    }

    public static RoomNotifyReply parseFrom(byte[] data)
            throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new RoomNotifyReply(), data);
    }

    public static RoomNotifyReply parseFrom(CodedInputByteBufferNano input)
            throws java.io.IOException {
        return new RoomNotifyReply().mergeFrom(input);
    }
}
