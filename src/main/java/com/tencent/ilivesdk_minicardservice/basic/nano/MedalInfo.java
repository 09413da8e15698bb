package com.tencent.ilivesdk_minicardservice.basic.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Five fields: id (1), url (2), name (3), level (4) and version (5). Zero numbers and empty
 * strings are defaults and are not written, so a reader cannot tell them from absent fields.
 */
public final class MedalInfo extends MessageNano {
    public static volatile MedalInfo[] _emptyArray;
    public int medalId;
    public int medalLevel;
    public String medalName;
    public String medalUrl;
    public int medalVersion;

    public static MedalInfo[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new MedalInfo[0];
                }
            }
        }
        return _emptyArray;
    }

    public MedalInfo() {
        clear();
    }

    public MedalInfo clear() {
        this.medalId = 0;
        // The strings start as "", not null. writeTo and computeSerializedSize call equals on
        // them, so they must stay non-null.
        this.medalUrl = "";
        this.medalName = "";
        this.medalLevel = 0;
        this.medalVersion = 0;
        this.cachedSize = -1;
        return this;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.medalId != 0) {
            output.writeUInt32(1, this.medalId);
        }
        if (!this.medalUrl.equals("")) {
            output.writeString(2, this.medalUrl);
        }
        if (!this.medalName.equals("")) {
            output.writeString(3, this.medalName);
        }
        if (this.medalLevel != 0) {
            output.writeUInt32(4, this.medalLevel);
        }
        if (this.medalVersion != 0) {
            output.writeUInt32(5, this.medalVersion);
        }
        super.writeTo(output);
    }

    /**
     * Must test the same fields under the same conditions as writeTo. Otherwise the length prefix
     * an enclosing message writes would not match the bytes.
     */
    public int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.medalId != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(1, this.medalId);
        }
        if (!this.medalUrl.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(2, this.medalUrl);
        }
        if (!this.medalName.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(3, this.medalName);
        }
        if (this.medalLevel != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(4, this.medalLevel);
        }
        if (this.medalVersion != 0) {
            return size + CodedOutputByteBufferNano.computeUInt32Size(5, this.medalVersion);
        }
        return size;
    }

    public MedalInfo mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            // A tag is the field number times 8 plus the wire type. 8, 32 and 40 are varint fields
            // 1, 4 and 5; 18 and 26 are length-delimited fields 2 and 3.
            if (tag == 8) {
                this.medalId = input.readUInt32();
            } else if (tag == 18) {
                this.medalUrl = input.readString();
            } else if (tag == 26) {
                this.medalName = input.readString();
            } else if (tag == 32) {
                this.medalLevel = input.readUInt32();
            } else if (tag == 40) {
                this.medalVersion = input.readUInt32();
            } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                return this;
            }
        }
    }

    public static MedalInfo parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return (MedalInfo) MessageNano.mergeFrom(new MedalInfo(), data);
    }

    public static MedalInfo parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new MedalInfo().mergeFrom(input);
    }
}
