package com.tencent.protobuf.iliveReport.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Result of a report; retCode 0 is success.
 */
public final class ReportRsp extends MessageNano {

    public static volatile ReportRsp[] _emptyArray;

    public int retCode;

    public String errMsg;

    public static ReportRsp[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new ReportRsp[0];
                }
            }
        }
        return _emptyArray;
    }

    public ReportRsp() {
        clear();
    }

    public ReportRsp clear() {
        retCode = 0;
        errMsg = "";
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (retCode != 0) {
            output.writeInt32(1, retCode);
        }
        if (!errMsg.equals("")) {
            output.writeString(2, errMsg);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (retCode != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(1, retCode);
        }
        if (!errMsg.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(2, errMsg);
        }
        return size;
    }

    @Override
    public ReportRsp mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
                    retCode = input.readInt32();
                    break;
                }
                case 18: {
                    errMsg = input.readString();
                    break;
                }
            }
        }
    }

    public static ReportRsp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new ReportRsp(), data);
    }

    public static ReportRsp parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new ReportRsp().mergeFrom(input);
    }
}
