package com.tencent.protobuf.iliveEbuyAssociate.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Goods push: opt tells whether the total changed or a good went on sale.
 */
public final class LpMsg extends MessageNano {

    public static volatile LpMsg[] _emptyArray;

    public int opt;

    public long total;

    public GoodOnsale[] infos;

    public static LpMsg[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new LpMsg[0];
                }
            }
        }
        return _emptyArray;
    }

    public LpMsg() {
        clear();
    }

    public LpMsg clear() {
        opt = 0;
        total = 0L;
        infos = GoodOnsale.emptyArray();
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (opt != 0) {
            output.writeUInt32(1, opt);
        }
        if (total != 0L) {
            output.writeUInt64(2, total);
        }
        if (infos != null && infos.length > 0) {
            for (int i = 0; i < infos.length; i++) {
                GoodOnsale element = infos[i];
                if (element != null) {
                    output.writeMessage(3, element);
                }
            }
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (opt != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(1, opt);
        }
        if (total != 0L) {
            size += CodedOutputByteBufferNano.computeUInt64Size(2, total);
        }
        if (infos != null && infos.length > 0) {
            for (int i = 0; i < infos.length; i++) {
                GoodOnsale element = infos[i];
                if (element != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(3, element);
                }
            }
        }
        return size;
    }

    @Override
    public LpMsg mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
                    opt = input.readUInt32();
                    break;
                }
                case 16: {
                    total = input.readUInt64();
                    break;
                }
                case 26: {
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 26);
                    int i = infos == null ? 0 : infos.length;
                    GoodOnsale[] newArray = new GoodOnsale[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(infos, 0, newArray, 0, i);
                    }
                    for (; i < newArray.length - 1; i++) {
                        newArray[i] = new GoodOnsale();
                        input.readMessage(newArray[i]);
                        input.readTag();
                    }
                    // The last one without reading the next tag.
                    newArray[i] = new GoodOnsale();
                    input.readMessage(newArray[i]);
                    infos = newArray;
                    break;
                }
            }
        }
    }

    public static LpMsg parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new LpMsg(), data);
    }

    public static LpMsg parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new LpMsg().mergeFrom(input);
    }
}
