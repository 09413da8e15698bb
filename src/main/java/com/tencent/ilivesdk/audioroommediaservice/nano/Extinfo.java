/*
 * Protocol buffer nano message carrying client and stream attributes in fields 1 to 9: three
 * strings, a nested Resolution message and five integers. computeSerializedSize and writeTo follow
 * the same field order and the same skip rules, leaving out empty strings, a null resolution and
 * zero integers, so the predicted size matches the bytes written. mergeFrom accepts tags in any
 * order, and a later value overwrites an earlier one. parseFrom runs mergeFrom on a fresh
 * instance.
 */
package com.tencent.ilivesdk.audioroommediaservice.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class Extinfo extends MessageNano {
    public static volatile Extinfo[] _emptyArray;
    public int busiType;
    /**
     * String fields must stay non-null, because serialization calls equals on them; clear() resets
     * them to empty.
     */
    public String clientVersion;
    public int contentType;
    public int isEnableMix;
    public String netType;
    public String phoneType;
    /**
     * Null means absent. When set, it is written as a length-delimited nested message in field 4.
     */
    public Resolution resolution;
    public int room24HInfo;
    public int streamType;

    public static Extinfo[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new Extinfo[0];
                }
            }
        }
        return _emptyArray;
    }

    public Extinfo() {
        clear();
    }

    public Extinfo clear() {
        this.netType = "";
        this.phoneType = "";
        this.clientVersion = "";
        this.resolution = null;
        this.contentType = 0;
        this.streamType = 0;
        this.room24HInfo = 0;
        this.isEnableMix = 0;
        this.busiType = 0;
        this.cachedSize = -1;
        return this;
    }

    @Override
    public int computeSerializedSize() {
        int size = super.computeSerializedSize();
        // Each field's size is tag bytes plus payload. For example, netType "wifi" costs 1 tag
        // byte, 1 length byte and 4 bytes of text, 6 bytes in all.
        if (!this.netType.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(1, this.netType);
        }
        if (!this.phoneType.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(2, this.phoneType);
        }
        if (!this.clientVersion.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(3, this.clientVersion);
        }
        if (this.resolution != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(4, this.resolution);
        }
        if (this.contentType != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(5, this.contentType);
        }
        if (this.streamType != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(6, this.streamType);
        }
        if (this.room24HInfo != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(7, this.room24HInfo);
        }
        // isEnableMix uses signed int32 encoding, so a negative value takes 10 payload bytes. The
        // other integers are uint32: contentType 300, for example, costs 1 tag byte plus 2 varint
        // bytes, 3 in all.
        if (this.isEnableMix != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(8, this.isEnableMix);
        }
        if (this.busiType != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(9, this.busiType);
        }
        return size;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (!this.netType.equals("")) {
            output.writeString(1, this.netType);
        }
        if (!this.phoneType.equals("")) {
            output.writeString(2, this.phoneType);
        }
        if (!this.clientVersion.equals("")) {
            output.writeString(3, this.clientVersion);
        }
        if (this.resolution != null) {
            output.writeMessage(4, this.resolution);
        }
        if (this.contentType != 0) {
            output.writeUInt32(5, this.contentType);
        }
        if (this.streamType != 0) {
            output.writeUInt32(6, this.streamType);
        }
        if (this.room24HInfo != 0) {
            output.writeUInt32(7, this.room24HInfo);
        }
        if (this.isEnableMix != 0) {
            output.writeInt32(8, this.isEnableMix);
        }
        if (this.busiType != 0) {
            output.writeUInt32(9, this.busiType);
        }
        super.writeTo(output);
    }

    @Override
    public Extinfo mergeFrom(
            CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                // Each tag is the field number shifted left by 3, ORed with the wire type. Tags
                // 10, 18, 26 and 34 are fields 1 to 4, length-delimited; tags 40 to 72 are fields
                // 5 to 9, varint.
                case 10:
                    this.netType = input.readString();
                    break;
                case 18:
                    this.phoneType = input.readString();
                    break;
                case 26:
                    this.clientVersion = input.readString();
                    break;
                case 34:
                    // An existing Resolution is reused, so a second field 4 in the same input
                    // merges into the first instead of replacing it.
                    if (this.resolution == null) {
                        this.resolution = new Resolution();
                    }
                    input.readMessage(this.resolution);
                    break;
                case 40:
                    this.contentType = input.readUInt32();
                    break;
                case 48:
                    this.streamType = input.readUInt32();
                    break;
                case 56:
                    this.room24HInfo = input.readUInt32();
                    break;
                case 64:
                    this.isEnableMix = input.readInt32();
                    break;
                case 72:
                    this.busiType = input.readUInt32();
                    break;
                default:
                    // Unknown tags are skipped rather than rejected, and a false return from the
                    // skip ends the message.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    public static Extinfo parseFrom(
            byte[] data) throws InvalidProtocolBufferNanoException {
        // Throws InvalidProtocolBufferNanoException on malformed bytes. Fields absent from data
        // keep the defaults set by clear().
        return MessageNano.mergeFrom(new Extinfo(), data);
    }

    public static Extinfo parseFrom(
            CodedInputByteBufferNano input) throws IOException {
        return new Extinfo().mergeFrom(input);
    }
}
