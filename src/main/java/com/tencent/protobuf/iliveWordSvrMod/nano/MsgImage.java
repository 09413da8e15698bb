/*
 * Describes an image as a protobuf nano message: a URL string, a byte buffer and six integer
 * fields, most in zigzag signed form. clear sets every field to zero, the empty string or the
 * empty array. computeSerializedSize and writeTo each walk the fields in the order 1, 2, 3, 5, 6,
 * 7, 8, 9 and skip those at their defaults, and mergeFrom maps each tag back to its field. The
 * size sum and the bytes writeTo emits must agree, so a test changed in one needs the same change
 * in the other.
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

public final class MsgImage extends MessageNano {
    public static volatile MsgImage[] _emptyArray;
    /**
     * Holds the value carried in field 3; it shares its name with the local running total in
     * computeSerializedSize.
     */
    public int size;
    public int height;
    public String url;
    public int type;
    public int onlyimg;
    public byte[] signbuf;
    public int dltype;
    public int width;

    public MsgImage() {
        this.clear();
    }

    public static MsgImage[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {

                if (_emptyArray == null) {
                    _emptyArray = new MsgImage[0];
                }
            }
        }

        return _emptyArray;
    }

    /**
     * Malformed input raises InvalidProtocolBufferNanoException instead of returning a partial
     * object.
     */
    public static MsgImage parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new MsgImage(), data);
    }

    public MsgImage clear() {
        this.url = "";
        this.type = 0;
        this.size = 0;
        this.width = 0;
        this.height = 0;
        this.onlyimg = 0;
        this.signbuf = WireFormatNano.EMPTY_BYTES;
        this.dltype = 0;
        this.cachedSize = -1;
        return this;
    }

    public int computeSerializedSize() {
        // This local hides the field of the same name, which is why the field is read below
        // through this.size.
        int size = super.computeSerializedSize();
        // url must not be null, because calling equals on null throws NullPointerException; an
        // empty string counts as absent and is not written.
        if (!this.url.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(1, this.url);
        }

        if (this.type != 0) {
            // sint32 uses zigzag coding so small negatives stay short: -1 encodes as 1 and 1 as 2,
            // each one byte.
            size += CodedOutputByteBufferNano.computeSInt32Size(2, this.type);
        }

        if (this.size != 0) {
            // Field 3 is plain unsigned, unlike its neighbours, so a negative value here takes
            // five bytes.
            size += CodedOutputByteBufferNano.computeUInt32Size(3, this.size);
        }

        if (this.width != 0) {
            size += CodedOutputByteBufferNano.computeSInt32Size(5, this.width);
        }

        if (this.height != 0) {
            size += CodedOutputByteBufferNano.computeSInt32Size(6, this.height);
        }

        if (this.onlyimg != 0) {
            size += CodedOutputByteBufferNano.computeSInt32Size(7, this.onlyimg);
        }

        if (!Arrays.equals(this.signbuf, WireFormatNano.EMPTY_BYTES)) {
            size += CodedOutputByteBufferNano.computeBytesSize(8, this.signbuf);
        }

        if (this.dltype != 0) {
            size += CodedOutputByteBufferNano.computeSInt32Size(9, this.dltype);
        }

        return size;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (!this.url.equals("")) {
            output.writeString(1, this.url);
        }

        if (this.type != 0) {
            output.writeSInt32(2, this.type);
        }

        if (this.size != 0) {
            output.writeUInt32(3, this.size);
        }

        if (this.width != 0) {
            output.writeSInt32(5, this.width);
        }

        if (this.height != 0) {
            output.writeSInt32(6, this.height);
        }

        if (this.onlyimg != 0) {
            output.writeSInt32(7, this.onlyimg);
        }

        if (!Arrays.equals(this.signbuf, WireFormatNano.EMPTY_BYTES)) {
            output.writeBytes(8, this.signbuf);
        }

        if (this.dltype != 0) {
            output.writeSInt32(9, this.dltype);
        }

        super.writeTo(output);
    }

    public static MsgImage parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new MsgImage().mergeFrom(input);
    }

    public MsgImage mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while(true) {
            int KEY = 0;
            KEY = input.readTag();
            // Tags 10 and 66 are fields 1 and 8 as length-delimited data; 16, 24, 40, 48, 56 and
            // 72 are fields 2, 3, 5, 6, 7 and 9 as varints.
            switch (KEY) {
                case 0:
                    return this;
                case 10:
                    // The bytes are decoded as UTF-8, and a later field 1 replaces the earlier
                    // string.
                    this.url = input.readString();
                    break;
                case 16:
                    this.type = input.readSInt32();
                    break;
                case 24:
                    this.size = input.readUInt32();
                    break;
                case 40:
                    this.width = input.readSInt32();
                    break;
                case 48:
                    this.height = input.readSInt32();
                    break;
                case 56:
                    this.onlyimg = input.readSInt32();
                    break;
                case 66:
                    this.signbuf = input.readBytes();
                    break;
                case 72:
                    this.dltype = input.readSInt32();
                    break;
                default:
                    if (!WireFormatNano.parseUnknownField(input, KEY)) {
                        return this;
                    }
            }
        }
    }
}
