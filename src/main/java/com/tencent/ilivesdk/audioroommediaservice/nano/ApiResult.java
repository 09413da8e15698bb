package com.tencent.ilivesdk.audioroommediaservice.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Result handed to the app: code 0 is success, level tells how grave a failure is.
 */
public final class ApiResult extends MessageNano {

    public static volatile ApiResult[] _emptyArray;

    public int code;

    public int level;

    public String message;

    public static ApiResult[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new ApiResult[0];
                }
            }
        }
        return _emptyArray;
    }

    public ApiResult() {
        clear();
    }

    public ApiResult clear() {
        code = 0;
        level = 0;
        message = "";
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (code != 0) {
            output.writeInt32(1, code);
        }
        if (level != 0) {
            output.writeInt32(2, level);
        }
        if (!message.equals("")) {
            output.writeString(3, message);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (code != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(1, code);
        }
        if (level != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(2, level);
        }
        if (!message.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(3, message);
        }
        return size;
    }

    @Override
    public ApiResult mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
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
                    code = input.readInt32();
                    break;
                }
                case 16: {
                    level = input.readInt32();
                    break;
                }
                case 26: {
                    message = input.readString();
                    break;
                }
            }
        }
    }

    public static ApiResult parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new ApiResult(), data);
    }

    public static ApiResult parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new ApiResult().mergeFrom(input);
    }
}
