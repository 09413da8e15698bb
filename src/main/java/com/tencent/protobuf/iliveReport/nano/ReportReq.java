package com.tencent.protobuf.iliveReport.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Reports a user in a room, with the reason as text.
 */
public final class ReportReq extends MessageNano {

    public static volatile ReportReq[] _emptyArray;

    public long reporterUin;

    public long reporteeUin;

    public long roomId;

    public long subRoomId;

    public int client;

    public String text;

    public static ReportReq[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new ReportReq[0];
                }
            }
        }
        return _emptyArray;
    }

    public ReportReq() {
        clear();
    }

    public ReportReq clear() {
        reporterUin = 0L;
        reporteeUin = 0L;
        roomId = 0L;
        subRoomId = 0L;
        client = 0;
        text = "";
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (reporterUin != 0L) {
            output.writeUInt64(1, reporterUin);
        }
        if (reporteeUin != 0L) {
            output.writeUInt64(2, reporteeUin);
        }
        if (roomId != 0L) {
            output.writeUInt64(3, roomId);
        }
        if (subRoomId != 0L) {
            output.writeUInt64(4, subRoomId);
        }
        if (client != 0) {
            output.writeUInt32(5, client);
        }
        if (!text.equals("")) {
            output.writeString(6, text);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (reporterUin != 0L) {
            size += CodedOutputByteBufferNano.computeUInt64Size(1, reporterUin);
        }
        if (reporteeUin != 0L) {
            size += CodedOutputByteBufferNano.computeUInt64Size(2, reporteeUin);
        }
        if (roomId != 0L) {
            size += CodedOutputByteBufferNano.computeUInt64Size(3, roomId);
        }
        if (subRoomId != 0L) {
            size += CodedOutputByteBufferNano.computeUInt64Size(4, subRoomId);
        }
        if (client != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(5, client);
        }
        if (!text.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(6, text);
        }
        return size;
    }

    @Override
    public ReportReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
                    reporterUin = input.readUInt64();
                    break;
                }
                case 16: {
                    reporteeUin = input.readUInt64();
                    break;
                }
                case 24: {
                    roomId = input.readUInt64();
                    break;
                }
                case 32: {
                    subRoomId = input.readUInt64();
                    break;
                }
                case 40: {
                    client = input.readUInt32();
                    break;
                }
                case 50: {
                    text = input.readString();
                    break;
                }
            }
        }
    }

    public static ReportReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new ReportReq(), data);
    }

    public static ReportReq parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new ReportReq().mergeFrom(input);
    }
}
