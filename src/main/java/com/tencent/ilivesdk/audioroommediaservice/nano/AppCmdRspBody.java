/*
 * Holds a command response made of an optional CmdErrorCode message (field 1) and a raw byte
 * payload (field 2), and converts it to and from the protobuf wire format. clear resets both
 * fields to defaults. writeTo and computeSerializedSize emit only fields that differ from those
 * defaults. mergeFrom reads tagged fields from a stream into the current instance.
 */
package com.tencent.ilivesdk.audioroommediaservice.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;
import java.util.Arrays;

public final class AppCmdRspBody extends MessageNano {
    /**
     * Shared zero-length array, built lazily under the library lock; volatile so the unlocked
     * first check in emptyArray sees a fully built array.
     */
    public static volatile AppCmdRspBody[] _emptyArray;
    public CmdErrorCode msgCmdErrorCode;
    public byte[] rspbody;

    public static AppCmdRspBody[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new AppCmdRspBody[0];
                }
            }
        }
        return _emptyArray;
    }

    public AppCmdRspBody() {
        clear();
    }

    public AppCmdRspBody clear() {
        this.msgCmdErrorCode = null;
        this.rspbody = WireFormatNano.EMPTY_BYTES;
        // -1 marks the serialized size as not yet computed, so the next size query recomputes it
        // after the reset.
        this.cachedSize = -1;
        return this;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.msgCmdErrorCode != null) {
            output.writeMessage(1, this.msgCmdErrorCode);
        }
        // An empty payload is the default and is not written; computeSerializedSize uses the same
        // test, so the two stay in step.
        if (!Arrays.equals(this.rspbody, WireFormatNano.EMPTY_BYTES)) {
            output.writeBytes(2, this.rspbody);
        }
        super.writeTo(output);
    }

    public int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.msgCmdErrorCode != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(1, this.msgCmdErrorCode);
        }
        if (Arrays.equals(this.rspbody, WireFormatNano.EMPTY_BYTES)) {
            return size;
        }
        return size + CodedOutputByteBufferNano.computeBytesSize(2, this.rspbody);
    }

    public AppCmdRspBody mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            // 10 is field 1 with the length-delimited wire type (1 << 3 | 2). Reading into an
            // existing CmdErrorCode merges into it, while tag 18 (field 2) replaces rspbody
            // outright.
            if (tag == 10) {
                if (this.msgCmdErrorCode == null) {
                    this.msgCmdErrorCode = new CmdErrorCode();
                }
                input.readMessage(this.msgCmdErrorCode);
            } else if (tag == 18) {
                this.rspbody = input.readBytes();
            } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                return this;
            }
        }
    }

    public static AppCmdRspBody parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new AppCmdRspBody(), data);
    }

    public static AppCmdRspBody parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new AppCmdRspBody().mergeFrom(input);
    }
}
