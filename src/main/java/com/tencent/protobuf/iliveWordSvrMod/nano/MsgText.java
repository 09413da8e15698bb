/*
 * Carries a text payload as raw bytes, with an optional text header and an unsigned flags word,
 * and moves them to and from the protobuf wire format. The header is a nested message at field 1,
 * the flags are a varint at field 2, and the bytes are a length-delimited record at field 3; the
 * size count, the writer and the reader all use this numbering. A null header, zero flags and an
 * empty array are the defaults and are not written.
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

public final class MsgText extends MessageNano {
    public static volatile MsgText[] _emptyArray;
    /**
     * Raw bytes with no character set applied here; an empty array is treated as no text.
     */
    public byte[] str;
    public int uFlags;
    public TextHead head;

    public MsgText() {
        this.clear();
    }

    public static MsgText[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {

                if (_emptyArray == null) {
                    _emptyArray = new MsgText[0];
                }
            }
        }

        return _emptyArray;
    }

    public static MsgText parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new MsgText(), data);
    }

    public MsgText clear() {
        this.head = null;
        this.uFlags = 0;
        this.str = WireFormatNano.EMPTY_BYTES;
        this.cachedSize = -1;
        return this;
    }

    public int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.head != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(1, this.head);
        }

        if (this.uFlags != 0) {
            // Flags are written as unsigned, so a word with the top bit set is negative in Java
            // and takes five bytes.
            size += CodedOutputByteBufferNano.computeUInt32Size(2, this.uFlags);
        }

        if (!Arrays.equals(this.str, WireFormatNano.EMPTY_BYTES)) {
            size += CodedOutputByteBufferNano.computeBytesSize(3, this.str);
        }

        return size;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.head != null) {
            output.writeMessage(1, this.head);
        }

        if (this.uFlags != 0) {
            output.writeUInt32(2, this.uFlags);
        }

        if (!Arrays.equals(this.str, WireFormatNano.EMPTY_BYTES)) {
            output.writeBytes(3, this.str);
        }

        super.writeTo(output);
    }

    public static MsgText parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new MsgText().mergeFrom(input);
    }

    public MsgText mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while(true) {
            int KEY = 0;
            KEY = input.readTag();
            // Tag 10 is the header, 16 the flags and 26 the byte payload; 0 ends the input.
            switch (KEY) {
                case 0:
                    return this;
                case 10:
                    // The existing header is reused, so a repeated field 1 merges into it.
                    if (this.head == null) {
                        this.head = new TextHead();
                    }

                    input.readMessage(this.head);
                    break;
                case 16:
                    this.uFlags = input.readUInt32();
                    break;
                case 26:
                    this.str = input.readBytes();
                    break;
                default:
                    // Unknown tags are skipped; a false result stops the loop early with the
                    // fields read so far.
                    if (!WireFormatNano.parseUnknownField(input, KEY)) {
                        return this;
                    }
            }
        }
    }
}
