package com.tencent.protobuf.iliveWordSvrMod.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * An image in a chat message.
 */
public final class ImageElement extends MessageNano {

    public static volatile ImageElement[] _emptyArray;

    public String url;

    public static ImageElement[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new ImageElement[0];
                }
            }
        }
        return _emptyArray;
    }

    public ImageElement() {
        clear();
    }

    public ImageElement clear() {
        url = "";
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (!url.equals("")) {
            output.writeString(1, url);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (!url.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(1, url);
        }
        return size;
    }

    @Override
    public ImageElement mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
                    url = input.readString();
                    break;
                }
            }
        }
    }

    public static ImageElement parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new ImageElement(), data);
    }

    public static ImageElement parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new ImageElement().mergeFrom(input);
    }
}
