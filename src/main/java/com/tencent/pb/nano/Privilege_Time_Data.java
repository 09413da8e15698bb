package com.tencent.pb.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * A user's privilege times; no field of it is read.
 */
public final class Privilege_Time_Data extends MessageNano {

    public static volatile Privilege_Time_Data[] _emptyArray;

    public static Privilege_Time_Data[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new Privilege_Time_Data[0];
                }
            }
        }
        return _emptyArray;
    }

    public Privilege_Time_Data() {
        clear();
    }

    public Privilege_Time_Data clear() {
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        return size;
    }

    @Override
    public Privilege_Time_Data mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
            }
        }
    }

    public static Privilege_Time_Data parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new Privilege_Time_Data(), data);
    }

    public static Privilege_Time_Data parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new Privilege_Time_Data().mergeFrom(input);
    }
}
