package com.tencent.ilivesdk.audioroommediaservice.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;
import java.util.Arrays;

/**
 * The caller's login, sent with relay and id requests.
 */
public final class AuthMsgInfo extends MessageNano {

    public static volatile AuthMsgInfo[] _emptyArray;

    public byte[] authKey;

    public long authTinyid;

    public int authType;

    public static AuthMsgInfo[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new AuthMsgInfo[0];
                }
            }
        }
        return _emptyArray;
    }

    public AuthMsgInfo() {
        clear();
    }

    public AuthMsgInfo clear() {
        authKey = WireFormatNano.EMPTY_BYTES;
        authTinyid = 0L;
        authType = 0;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (!Arrays.equals(authKey, WireFormatNano.EMPTY_BYTES)) {
            output.writeBytes(1, authKey);
        }
        if (authTinyid != 0L) {
            output.writeUInt64(2, authTinyid);
        }
        if (authType != 0) {
            output.writeUInt32(3, authType);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (!Arrays.equals(authKey, WireFormatNano.EMPTY_BYTES)) {
            size += CodedOutputByteBufferNano.computeBytesSize(1, authKey);
        }
        if (authTinyid != 0L) {
            size += CodedOutputByteBufferNano.computeUInt64Size(2, authTinyid);
        }
        if (authType != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(3, authType);
        }
        return size;
    }

    @Override
    public AuthMsgInfo mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
                case 10: {
                    authKey = input.readBytes();
                    break;
                }
                case 16: {
                    authTinyid = input.readUInt64();
                    break;
                }
                case 24: {
                    authType = input.readUInt32();
                    break;
                }
            }
        }
    }

    public static AuthMsgInfo parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new AuthMsgInfo(), data);
    }

    public static AuthMsgInfo parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new AuthMsgInfo().mergeFrom(input);
    }
}
