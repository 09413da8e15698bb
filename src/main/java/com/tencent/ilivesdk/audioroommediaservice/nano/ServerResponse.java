package com.tencent.ilivesdk.audioroommediaservice.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Head of every audio-room server response; code 0 is success.
 */
public final class ServerResponse extends MessageNano {

    public static volatile ServerResponse[] _emptyArray;

    public int code;

    public int level;

    public String message;

    public long timestamp;

    public static ServerResponse[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new ServerResponse[0];
                }
            }
        }
        return _emptyArray;
    }

    public ServerResponse() {
        clear();
    }

    public ServerResponse clear() {
        code = 0;
        level = 0;
        message = "";
        timestamp = 0L;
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
        if (timestamp != 0L) {
            output.writeUInt64(4, timestamp);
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
        if (timestamp != 0L) {
            size += CodedOutputByteBufferNano.computeUInt64Size(4, timestamp);
        }
        return size;
    }

    @Override
    public ServerResponse mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
                case 32: {
                    timestamp = input.readUInt64();
                    break;
                }
            }
        }
    }

    public static ServerResponse parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new ServerResponse(), data);
    }

    public static ServerResponse parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new ServerResponse().mergeFrom(input);
    }
}
