package com.tencent.protobuf.iliveEbuyAssociate.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * A good on sale.
 */
public final class GoodOnsale extends MessageNano {

    public static volatile GoodOnsale[] _emptyArray;

    public long sequence;

    public int type;

    public ShopGoodsInfo shopGood;

    public static GoodOnsale[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new GoodOnsale[0];
                }
            }
        }
        return _emptyArray;
    }

    public GoodOnsale() {
        clear();
    }

    public GoodOnsale clear() {
        sequence = 0L;
        type = 0;
        shopGood = null;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (sequence != 0L) {
            output.writeUInt64(1, sequence);
        }
        if (type != 0) {
            output.writeUInt32(2, type);
        }
        if (shopGood != null) {
            output.writeMessage(3, shopGood);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (sequence != 0L) {
            size += CodedOutputByteBufferNano.computeUInt64Size(1, sequence);
        }
        if (type != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(2, type);
        }
        if (shopGood != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(3, shopGood);
        }
        return size;
    }

    @Override
    public GoodOnsale mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
                    sequence = input.readUInt64();
                    break;
                }
                case 16: {
                    type = input.readUInt32();
                    break;
                }
                case 26: {
                    if (shopGood == null) {
                        shopGood = new ShopGoodsInfo();
                    }
                    input.readMessage(shopGood);
                    break;
                }
            }
        }
    }

    public static GoodOnsale parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new GoodOnsale(), data);
    }

    public static GoodOnsale parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new GoodOnsale().mergeFrom(input);
    }
}
