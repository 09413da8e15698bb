package com.tencent.protobuf.iliveEbuyAssociate.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * The viewer's goods count, the shop link and the good on sale.
 */
public final class ViewerRsp extends MessageNano {

    public static volatile ViewerRsp[] _emptyArray;

    public int code;

    public String msg;

    public long goodsNum;

    public String jumpUrl;

    public GoodOnsale top;

    public static ViewerRsp[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new ViewerRsp[0];
                }
            }
        }
        return _emptyArray;
    }

    public ViewerRsp() {
        clear();
    }

    public ViewerRsp clear() {
        code = 0;
        msg = "";
        goodsNum = 0L;
        jumpUrl = "";
        top = null;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (code != 0) {
            output.writeInt32(1, code);
        }
        if (!msg.equals("")) {
            output.writeString(2, msg);
        }
        if (goodsNum != 0L) {
            output.writeUInt64(3, goodsNum);
        }
        if (!jumpUrl.equals("")) {
            output.writeString(4, jumpUrl);
        }
        if (top != null) {
            output.writeMessage(5, top);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (code != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(1, code);
        }
        if (!msg.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(2, msg);
        }
        if (goodsNum != 0L) {
            size += CodedOutputByteBufferNano.computeUInt64Size(3, goodsNum);
        }
        if (!jumpUrl.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(4, jumpUrl);
        }
        if (top != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(5, top);
        }
        return size;
    }

    @Override
    public ViewerRsp mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
                    code = input.readInt32();
                    break;
                }
                case 18: {
                    msg = input.readString();
                    break;
                }
                case 24: {
                    goodsNum = input.readUInt64();
                    break;
                }
                case 34: {
                    jumpUrl = input.readString();
                    break;
                }
                case 42: {
                    if (top == null) {
                        top = new GoodOnsale();
                    }
                    input.readMessage(top);
                    break;
                }
            }
        }
    }

    public static ViewerRsp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new ViewerRsp(), data);
    }

    public static ViewerRsp parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new ViewerRsp().mergeFrom(input);
    }
}
