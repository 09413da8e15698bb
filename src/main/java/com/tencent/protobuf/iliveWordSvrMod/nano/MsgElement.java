/*
 * Holds one element of a message as a protobuf nano record and converts it to and from the wire
 * format. An element carries a type code, an optional text part, an optional image part and a
 * 64-bit value sent as an unsigned varint. The text and image parts are nested messages. clear
 * sets the defaults, and computeSerializedSize and writeTo emit only fields that differ from those
 * defaults, in the same field order. mergeFrom reads tags until the input ends, so a parsed object
 * matches the one that was written.
 */
package com.tencent.protobuf.iliveWordSvrMod.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class MsgElement extends MessageNano {
    /**
     * Shared zero-length array built lazily by emptyArray; it is volatile so the double-checked
     * null test there sees a fully built array.
     */
    public static volatile MsgElement[] _emptyArray;
    public long hideLogo;
    public ImageElement imageElem;
    public int elemType;
    public TextElement textElem;

    public MsgElement() {
        this.clear();
    }

    public static MsgElement[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {

                if (_emptyArray == null) {
                    _emptyArray = new MsgElement[0];
                }
            }
        }

        return _emptyArray;
    }

    /**
     * Parses the whole array into a fresh instance; malformed or truncated bytes raise
     * InvalidProtocolBufferNanoException.
     */
    public static MsgElement parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new MsgElement(), data);
    }

    public MsgElement clear() {
        // The default type code is 1, not 0; because both writers skip a value of 1, a reader
        // starting from clear gets 1 back when the field is absent.
        this.elemType = 1;
        this.textElem = null;
        this.imageElem = null;
        this.hideLogo = 0L;
        // -1 marks the cached size as stale, so the next size request recomputes it instead of
        // reusing an old count.
        this.cachedSize = -1;
        return this;
    }

    public int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.elemType != 1) {
            size += CodedOutputByteBufferNano.computeInt32Size(1, this.elemType);
        }

        if (this.textElem != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(2, this.textElem);
        }

        if (this.imageElem != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(3, this.imageElem);
        }

        if (this.hideLogo != 0L) {
            size += CodedOutputByteBufferNano.computeUInt64Size(4, this.hideLogo);
        }

        return size;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.elemType != 1) {
            output.writeInt32(1, this.elemType);
        }

        if (this.textElem != null) {
            output.writeMessage(2, this.textElem);
        }

        if (this.imageElem != null) {
            output.writeMessage(3, this.imageElem);
        }

        if (this.hideLogo != 0L) {
            output.writeUInt64(4, this.hideLogo);
        }

        super.writeTo(output);
    }

    public static MsgElement parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new MsgElement().mergeFrom(input);
    }

    public MsgElement mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while(true) {
            int KEY = 0;
            KEY = input.readTag();
            // Each tag is the field number shifted left by three plus the wire type: 8 is field 1
            // varint, 18 and 26 are fields 2 and 3 length-delimited, 32 is field 4 varint, and 0
            // means the input has ended.
            switch (KEY) {
                case 0:
                    return this;
                case 8:
                    int value = input.readInt32();
                    // only known enum values are accepted
                    switch (value) {
                        // A value of 1 or 2 is stored; any other number, for example 5, is read
                        // and dropped, leaving elemType at its previous value.
                        case 1:
                        case 2:
                            this.elemType = value;
                        default:
                            break;
                    }
                    break;
                case 18:
                    // Reusing an existing part makes a repeated field 2 merge into the same
                    // TextElement rather than replace it.
                    if (this.textElem == null) {
                        this.textElem = new TextElement();
                    }

                    input.readMessage(this.textElem);
                    break;
                case 26:
                    if (this.imageElem == null) {
                        this.imageElem = new ImageElement();
                    }

                    input.readMessage(this.imageElem);
                    break;
                case 32:
                    this.hideLogo = input.readUInt64();
                    break;
                default:
                    // Unrecognised tags are skipped; a false result ends parsing at that tag and
                    // keeps what was read.
                    if (!WireFormatNano.parseUnknownField(input, KEY)) {
                        return this;
                    }
            }
        }
    }
}
