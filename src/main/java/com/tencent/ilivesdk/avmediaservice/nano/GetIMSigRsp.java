package com.tencent.ilivesdk.avmediaservice.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;
import java.util.Arrays;

/**
 * The IM signature; err 0 is success.
 */
public final class GetIMSigRsp extends MessageNano {

    public static volatile GetIMSigRsp[] _emptyArray;

    public int err;

    public byte[] sig;

    public static GetIMSigRsp[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new GetIMSigRsp[0];
                }
            }
        }
        return _emptyArray;
    }

    public GetIMSigRsp() {
        clear();
    }

    public GetIMSigRsp clear() {
        err = 0;
        sig = WireFormatNano.EMPTY_BYTES;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (err != 0) {
            output.writeInt32(1, err);
        }
        if (!Arrays.equals(sig, WireFormatNano.EMPTY_BYTES)) {
            output.writeBytes(2, sig);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (err != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(1, err);
        }
        if (!Arrays.equals(sig, WireFormatNano.EMPTY_BYTES)) {
            size += CodedOutputByteBufferNano.computeBytesSize(2, sig);
        }
        return size;
    }

    @Override
    public GetIMSigRsp mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
                    err = input.readInt32();
                    break;
                }
                case 18: {
                    sig = input.readBytes();
                    break;
                }
            }
        }
    }

    public static GetIMSigRsp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new GetIMSigRsp(), data);
    }

    public static GetIMSigRsp parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new GetIMSigRsp().mergeFrom(input);
    }
}
