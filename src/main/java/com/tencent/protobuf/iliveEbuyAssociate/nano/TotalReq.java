package com.tencent.protobuf.iliveEbuyAssociate.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Asks for the number of goods associated with the room.
 */
public final class TotalReq extends MessageNano {

    public static volatile TotalReq[] _emptyArray;

    public String associatedId;

    public int clientType;

    public static TotalReq[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new TotalReq[0];
                }
            }
        }
        return _emptyArray;
    }

    public TotalReq() {
        clear();
    }

    public TotalReq clear() {
        associatedId = "";
        clientType = 0;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (!associatedId.equals("")) {
            output.writeString(1, associatedId);
        }
        if (clientType != 0) {
            output.writeUInt32(2, clientType);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (!associatedId.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(1, associatedId);
        }
        if (clientType != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(2, clientType);
        }
        return size;
    }

    @Override
    public TotalReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
                    associatedId = input.readString();
                    break;
                }
                case 16: {
                    clientType = input.readUInt32();
                    break;
                }
            }
        }
    }

    public static TotalReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new TotalReq(), data);
    }

    public static TotalReq parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new TotalReq().mergeFrom(input);
    }
}
