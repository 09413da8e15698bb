package com.tencent.protobuf.iliveWordSvrMod.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * The elements of a chat message to send.
 */
public final class MsgContent extends MessageNano {

    public static volatile MsgContent[] _emptyArray;

    public MsgElement[] elements;

    public static MsgContent[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new MsgContent[0];
                }
            }
        }
        return _emptyArray;
    }

    public MsgContent() {
        clear();
    }

    public MsgContent clear() {
        elements = MsgElement.emptyArray();
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (elements != null && elements.length > 0) {
            for (int i = 0; i < elements.length; i++) {
                MsgElement element = elements[i];
                if (element != null) {
                    output.writeMessage(1, element);
                }
            }
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (elements != null && elements.length > 0) {
            for (int i = 0; i < elements.length; i++) {
                MsgElement element = elements[i];
                if (element != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(1, element);
                }
            }
        }
        return size;
    }

    @Override
    public MsgContent mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
                    int i = elements == null ? 0 : elements.length;
                    MsgElement[] newArray = new MsgElement[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(elements, 0, newArray, 0, i);
                    }
                    for (; i < newArray.length - 1; i++) {
                        newArray[i] = new MsgElement();
                        input.readMessage(newArray[i]);
                        input.readTag();
                    }
                    // The last one without reading the next tag.
                    newArray[i] = new MsgElement();
                    input.readMessage(newArray[i]);
                    elements = newArray;
                    break;
                }
            }
        }
    }

    public static MsgContent parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new MsgContent(), data);
    }

    public static MsgContent parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new MsgContent().mergeFrom(input);
    }
}
