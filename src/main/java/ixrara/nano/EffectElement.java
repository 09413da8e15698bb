/*
 * Holds one display element's type, two colour values and a font name as a protobuf nano message,
 * and converts it to and from the wire format. computeSerializedSize and writeTo visit fields 1 to
 * 4 in the same order with the same skip rules, so the size computed first matches the bytes
 * written later. mergeFrom reverses both by dispatching on each tag. Zero ints and the empty font
 * are never written, so after a round trip they read back as unset defaults.
 */
package ixrara.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class EffectElement extends MessageNano {
    /**
     * One shared zero-length array, built once under the library's lazy-init lock; the volatile
     * field lets other threads see it fully built after the double check.
     */
    public static volatile EffectElement[] _emptyArray;
    public int elBgColor;
    public int elFgColor;
    public String elFont;
    public int elType;

    public EffectElement() {
        clear();
    }

    public static EffectElement[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new EffectElement[0];
                }
            }
        }
        return _emptyArray;
    }

    public static EffectElement parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new EffectElement(), data);
    }

    public EffectElement clear() {
        this.elType = 0;
        this.elFgColor = 0;
        this.elBgColor = 0;
        // The font is reset to "" rather than null because both serialization methods call equals
        // on it.
        this.elFont = "";
        // -1 marks the cached serialized size as stale, so the next size query recomputes it.
        this.cachedSize = -1;
        return this;
    }

    @Override
    public int computeSerializedSize() {
        int size = super.computeSerializedSize();
        int elType = this.elType;
        if (elType != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(1, elType);
        }
        int elFgColor = this.elFgColor;
        if (elFgColor != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(2, elFgColor);
        }
        int elBgColor = this.elBgColor;
        if (elBgColor != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(3, elBgColor);
        }
        return !this.elFont.equals("") ? size + CodedOutputByteBufferNano.computeStringSize(4, this.elFont) : size;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        int elType = this.elType;
        if (elType != 0) {
            output.writeUInt32(1, elType);
        }
        int elFgColor = this.elFgColor;
        if (elFgColor != 0) {
            output.writeUInt32(2, elFgColor);
        }
        int elBgColor = this.elBgColor;
        if (elBgColor != 0) {
            output.writeUInt32(3, elBgColor);
        }
        if (!this.elFont.equals("")) {
            output.writeString(4, this.elFont);
        }
        super.writeTo(output);
    }

    public static EffectElement parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new EffectElement().mergeFrom(input);
    }

    public EffectElement mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            // A tag is the field number times eight plus the wire type. 8, 16 and 24 are fields 1
            // to 3 as varints, and 34 (4*8+2) is field 4 as a length-delimited string.
            if (tag == 8) {
                this.elType = input.readUInt32();
            } else if (tag == 16) {
                this.elFgColor = input.readUInt32();
            } else if (tag == 24) {
                this.elBgColor = input.readUInt32();
            } else if (tag != 34) {
                // Unrecognised fields are skipped. False comes back only for an end-group tag,
                // which closes this message when it is nested as a group.
                if (!WireFormatNano.parseUnknownField(input, tag)) {
                    return this;
                }
            } else {
                this.elFont = input.readString();
            }
        }
    }
}
