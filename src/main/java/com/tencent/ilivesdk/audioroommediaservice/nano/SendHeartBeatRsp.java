package com.tencent.ilivesdk.audioroommediaservice.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Heartbeat answer: the next interval in seconds; result -404 means the heartbeat is no longer valid.
 */
public final class SendHeartBeatRsp extends MessageNano {

    public static volatile SendHeartBeatRsp[] _emptyArray;

    public int result;

    public int hbInterval;

    public static SendHeartBeatRsp[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new SendHeartBeatRsp[0];
                }
            }
        }
        return _emptyArray;
    }

    public SendHeartBeatRsp() {
        clear();
    }

    public SendHeartBeatRsp clear() {
        result = 0;
        hbInterval = 0;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (result != 0) {
            output.writeInt32(1, result);
        }
        if (hbInterval != 0) {
            output.writeUInt32(2, hbInterval);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (result != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(1, result);
        }
        if (hbInterval != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(2, hbInterval);
        }
        return size;
    }

    @Override
    public SendHeartBeatRsp mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
                    result = input.readInt32();
                    break;
                }
                case 16: {
                    hbInterval = input.readUInt32();
                    break;
                }
            }
        }
    }

    public static SendHeartBeatRsp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new SendHeartBeatRsp(), data);
    }

    public static SendHeartBeatRsp parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new SendHeartBeatRsp().mergeFrom(input);
    }
}
