/*
 * A nano protobuf message that holds an unsigned 32-bit notice type as field 1 and a raw byte
 * payload as field 2. clear() sets the defaults that writeTo and computeSerializedSize check
 * against, so fields left at their default are neither written nor counted. mergeFrom reads tags
 * until the input ends.
 */
package com.tencent.livechatcheck.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;
import java.util.Arrays;

/**
 * 系统通知
 */
public final class PushMsg_SystemNotice extends MessageNano {
    /**
     * This is a zero-length array that emptyArray() creates lazily. It is volatile so that the
     * double-checked lock publishes it safely to other threads.
     */
    public static volatile PushMsg_SystemNotice[] _emptyArray;
    // 通知类型
    public int msgType;
    // 通知内容
    public byte[] msg;

    public static PushMsg_SystemNotice[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                // This second null check, made inside the lock, stops two threads that both saw
                // null from each creating an array.
                if (_emptyArray == null) {
                    _emptyArray = new PushMsg_SystemNotice[0];
                }
            }
        }
        return _emptyArray;
    }

    public PushMsg_SystemNotice() {
        super();
        clear();
    }

    public PushMsg_SystemNotice clear() {
        msgType = 0;
        msg = WireFormatNano.EMPTY_BYTES;
        // A value of -1 marks the cached serialized size as unknown, so the size is computed again
        // after the fields change.
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (msgType != 0) {
            output.writeUInt32(1, msgType);
        }
        // Arrays.equals compares contents, so any zero-length array is skipped, not only the
        // shared EMPTY_BYTES constant.
        if (!Arrays.equals(msg, WireFormatNano.EMPTY_BYTES)) {
            output.writeBytes(2, msg);
        }
        super.writeTo(output);
    }

    @Override
    public int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (msgType != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(1, msgType);
        }
        if (!Arrays.equals(msg, WireFormatNano.EMPTY_BYTES)) {
            size += CodedOutputByteBufferNano.computeBytesSize(2, msg);
        }
        return size;
    }

    @Override
    public PushMsg_SystemNotice mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            // readTag returns 0 at the end of the input, and that ends the loop.
            if (tag == 0) {
                break;
            }

            switch (tag) {
                // The tag 8 is built as (field 1 << 3) | wire type 0, which is a varint.
                case 8: {
                    msgType = input.readUInt32();
                    break;
                }
                // The tag 18 is built as (field 2 << 3) | wire type 2, which is length-delimited.
                case 18: {
                    msg = input.readBytes();
                    break;
                }
                default: {
                    // Unknown fields are skipped. A false result, given for an end-group tag,
                    // stops parsing and returns the fields read so far.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
            }
        }
        return this;
    }

    public static PushMsg_SystemNotice parseFrom(byte[] data)
            throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new PushMsg_SystemNotice(), data);
    }

    public static PushMsg_SystemNotice parseFrom(CodedInputByteBufferNano input)
            throws IOException {
        return new PushMsg_SystemNotice().mergeFrom(input);
    }
}
