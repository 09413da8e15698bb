/*
 * Wraps one opaque byte string as field 1 of a protobuf nano message. An empty array is the
 * default and is left out of both the size and the output, so an empty text encodes to nothing.
 * mergeFrom() stores the bytes found under tag 10 (field 1, length-delimited) and skips any other
 * tag.
 */
package com.tencent.protobuf.iliveWordSvrMod.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;
import java.util.Arrays;

public final class TextElement extends MessageNano {
    public static volatile TextElement[] _emptyArray;
    public byte[] text;

    public static TextElement[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new TextElement[0];
                }
            }
        }
        return _emptyArray;
    }

    public TextElement() {
        clear();
    }

    public TextElement clear() {
        this.text = WireFormatNano.EMPTY_BYTES;
        this.cachedSize = -1;
        return this;
    }

    /**
     * A present text costs a tag byte, a varint length and the bytes themselves: 5 bytes of text
     * give 1 + 1 + 5 = 7. The length prefix grows to two bytes once the text reaches 128 bytes.
     */
    public int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (!Arrays.equals(this.text, WireFormatNano.EMPTY_BYTES)) {
            return size + CodedOutputByteBufferNano.computeBytesSize(1, this.text);
        }
        return size;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (!Arrays.equals(this.text, WireFormatNano.EMPTY_BYTES)) {
            output.writeBytes(1, this.text);
        }
        super.writeTo(output);
    }

    public TextElement mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            if (tag == 10) {
                // A repeated field 1 replaces the earlier bytes rather than appending to them.
                this.text = input.readBytes();
            } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                return this;
            }
        }
    }

    /**
     * Starts from a freshly cleared instance, so fields missing from data stay at their defaults;
     * malformed input raises InvalidProtocolBufferNanoException.
     */
    public static TextElement parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new TextElement(), data);
    }

    public static TextElement parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new TextElement().mergeFrom(input);
    }
}
