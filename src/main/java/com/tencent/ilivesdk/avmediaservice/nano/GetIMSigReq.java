package com.tencent.ilivesdk.avmediaservice.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Asks for the user's IM signature.
 */
public final class GetIMSigReq extends MessageNano {

    public static volatile GetIMSigReq[] _emptyArray;

    public long uid;

    public int appid;

    public int refer;

    public static GetIMSigReq[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new GetIMSigReq[0];
                }
            }
        }
        return _emptyArray;
    }

    public GetIMSigReq() {
        clear();
    }

    public GetIMSigReq clear() {
        uid = 0L;
        appid = 0;
        refer = 0;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (uid != 0L) {
            output.writeUInt64(1, uid);
        }
        if (appid != 0) {
            output.writeUInt32(2, appid);
        }
        if (refer != 0) {
            output.writeUInt32(3, refer);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (uid != 0L) {
            size += CodedOutputByteBufferNano.computeUInt64Size(1, uid);
        }
        if (appid != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(2, appid);
        }
        if (refer != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(3, refer);
        }
        return size;
    }

    @Override
    public GetIMSigReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
                    uid = input.readUInt64();
                    break;
                }
                case 16: {
                    appid = input.readUInt32();
                    break;
                }
                case 24: {
                    refer = input.readUInt32();
                    break;
                }
            }
        }
    }

    public static GetIMSigReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new GetIMSigReq(), data);
    }

    public static GetIMSigReq parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new GetIMSigReq().mergeFrom(input);
    }
}
