/*
 * Holds a response of an unsigned 32-bit result code and a text message and converts it to and
 * from the protobuf nano wire format, leaving out a zero result and an empty message when writing
 * and sizing.
 */
package com.tencent.ilivesdk_minicardservice.follow.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class SetSubscribeRsp extends MessageNano {
    public static volatile SetSubscribeRsp[] _emptyArray;
    public String msg;
    public int result;

    /**
     * Lazily creates one shared zero-length array under the library's lock, checking again inside
     * the lock so racing threads do not each publish their own.
     */
    public static SetSubscribeRsp[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new SetSubscribeRsp[0];
                }
            }
        }
        return _emptyArray;
    }

    public SetSubscribeRsp() {
        clear();
    }

    public SetSubscribeRsp clear() {
        this.result = 0;
        this.msg = "";
        this.cachedSize = -1;
        return this;
    }

    /**
     * A result of 0 and an empty msg are skipped, so a cleared response writes no bytes of its
     * own; computeSerializedSize skips the same values to stay in step.
     */
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.result != 0) {
            output.writeUInt32(1, this.result);
        }
        if (!this.msg.equals("")) {
            output.writeString(2, this.msg);
        }
        super.writeTo(output);
    }

    public int computeSerializedSize() {
        int i = super.computeSerializedSize();
        if (this.result != 0) {
            i += CodedOutputByteBufferNano.computeUInt32Size(1, this.result);
        }
        if (this.msg.equals("")) {
            return i;
        }
        return i + CodedOutputByteBufferNano.computeStringSize(2, this.msg);
    }

    public SetSubscribeRsp mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            // Tag 8 is field 1 as a varint and 18 is field 2 as length-delimited. Other tags are
            // skipped, and parsing stops when the helper returns false or the input ends with tag
            // 0.
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            if (tag != 8) {
                if (tag != 18) {
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        break;
                    }
                } else {
                    this.msg = input.readString();
                }
            } else {
                this.result = input.readUInt32();
            }
        }
        return this;
    }

    public static SetSubscribeRsp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new SetSubscribeRsp(), data);
    }

    public static SetSubscribeRsp parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new SetSubscribeRsp().mergeFrom(input);
    }
}
