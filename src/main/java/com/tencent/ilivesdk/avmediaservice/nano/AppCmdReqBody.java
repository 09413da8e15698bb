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
 * An app command wrapped for the relay, the request side of AppCmdRspBody.
 */
public final class AppCmdReqBody extends MessageNano {

    public static volatile AppCmdReqBody[] _emptyArray;

    public com.tencent.ilivesdk.audioroommediaservice.nano.SdkData msgSdkData;

    public byte[] reqbody;

    public static AppCmdReqBody[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new AppCmdReqBody[0];
                }
            }
        }
        return _emptyArray;
    }

    public AppCmdReqBody() {
        clear();
    }

    public AppCmdReqBody clear() {
        msgSdkData = null;
        reqbody = WireFormatNano.EMPTY_BYTES;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (msgSdkData != null) {
            output.writeMessage(1, msgSdkData);
        }
        if (!Arrays.equals(reqbody, WireFormatNano.EMPTY_BYTES)) {
            output.writeBytes(2, reqbody);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (msgSdkData != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(1, msgSdkData);
        }
        if (!Arrays.equals(reqbody, WireFormatNano.EMPTY_BYTES)) {
            size += CodedOutputByteBufferNano.computeBytesSize(2, reqbody);
        }
        return size;
    }

    @Override
    public AppCmdReqBody mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
                    if (msgSdkData == null) {
                        msgSdkData = new com.tencent.ilivesdk.audioroommediaservice.nano.SdkData();
                    }
                    input.readMessage(msgSdkData);
                    break;
                }
                case 18: {
                    reqbody = input.readBytes();
                    break;
                }
            }
        }
    }

    public static AppCmdReqBody parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new AppCmdReqBody(), data);
    }

    public static AppCmdReqBody parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new AppCmdReqBody().mergeFrom(input);
    }
}
