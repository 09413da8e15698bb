/*
 * Protocol Buffers nano message reporting media statistics: capture and send rates for video and
 * audio, an interface address string, a loss rate and two CPU rates. The integers are unsigned
 * 32-bit varints numbered 1 to 4 and 6 to 8, and the string is field 5. computeSerializedSize and
 * writeTo emit only fields that differ from 0 or the empty string. mergeFrom fills fields tag by
 * tag, and the last occurrence of a field wins.
 */
package com.tencent.ilivesdk.audioroommediaservice.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class MediaInfo extends MessageNano {
    public static volatile MediaInfo[] _emptyArray;
    public int audioCapFps;
    public int audioSendFps;
    public int cpuRate;
    public int cpuRateDevice;
    public String interfaceIp;
    public int lostRate;
    public int videoCapFps;
    public int videoSendFps;

    /**
     * Lazily builds one shared zero-length array under the library-wide lock; the volatile field
     * lets the unsynchronized first check see a fully built array.
     */
    public static MediaInfo[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new MediaInfo[0];
                }
            }
        }
        return _emptyArray;
    }

    /**
     * interfaceIp is reset to an empty string, not null. computeSerializedSize and writeTo call
     * equals on it, so a null assigned by a caller throws NullPointerException when serializing.
     */
    public MediaInfo clear() {
        this.videoCapFps = 0;
        this.videoSendFps = 0;
        this.audioCapFps = 0;
        this.audioSendFps = 0;
        this.interfaceIp = "";
        this.lostRate = 0;
        this.cpuRate = 0;
        this.cpuRateDevice = 0;
        this.cachedSize = -1;
        return this;
    }

    @Override
    public int computeSerializedSize() {
        int computeSerializedSize = super.computeSerializedSize();
        // Each int goes out as uint32, so a negative value is encoded as its unsigned 32-bit
        // pattern, taking 5 bytes plus the tag. For example, videoCapFps of 30 costs 2 bytes: tag
        // 8 and the value byte.
        if (this.videoCapFps != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeUInt32Size(1, this.videoCapFps);
        }
        if (this.videoSendFps != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeUInt32Size(2, this.videoSendFps);
        }
        if (this.audioCapFps != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeUInt32Size(3, this.audioCapFps);
        }
        if (this.audioSendFps != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeUInt32Size(4, this.audioSendFps);
        }
        if (!this.interfaceIp.equals("")) {
            computeSerializedSize += CodedOutputByteBufferNano.computeStringSize(5, this.interfaceIp);
        }
        if (this.lostRate != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeUInt32Size(6, this.lostRate);
        }
        if (this.cpuRate != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeUInt32Size(7, this.cpuRate);
        }
        // Mirrors writeTo field by field, so the size reported matches the bytes written.
        return this.cpuRateDevice != 0 ? computeSerializedSize + CodedOutputByteBufferNano.computeUInt32Size(8, this.cpuRateDevice) : computeSerializedSize;
    }

    public static MediaInfo parseFrom(byte[] bArr) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new MediaInfo(), bArr);
    }

    public static MediaInfo parseFrom(CodedInputByteBufferNano codedInputByteBufferNano) throws IOException {
        return new MediaInfo().mergeFrom(codedInputByteBufferNano);
    }

    @Override
    public MediaInfo mergeFrom(CodedInputByteBufferNano codedInputByteBufferNano) throws IOException {
        while (true) {
            int readTag = codedInputByteBufferNano.readTag();
            if (readTag != 0) {
                // A tag is the field number times 8 plus the wire type: 8 to 32 and 48 to 64 are
                // varint fields 1 to 4 and 6 to 8, and 42 is field 5 as a length-delimited string.
                switch (readTag) {
                    case 8:
                        this.videoCapFps = codedInputByteBufferNano.readUInt32();
                        continue;
                    case 16:
                        this.videoSendFps = codedInputByteBufferNano.readUInt32();
                        continue;
                    case 24:
                        this.audioCapFps = codedInputByteBufferNano.readUInt32();
                        continue;
                    case 32:
                        this.audioSendFps = codedInputByteBufferNano.readUInt32();
                        continue;
                    case 42:
                        this.interfaceIp = codedInputByteBufferNano.readString();
                        continue;
                    case 48:
                        this.lostRate = codedInputByteBufferNano.readUInt32();
                        continue;
                    case 56:
                        this.cpuRate = codedInputByteBufferNano.readUInt32();
                        continue;
                    case 64:
                        this.cpuRateDevice = codedInputByteBufferNano.readUInt32();
                        continue;
                    // Tags not listed above are skipped, so input carrying extra fields still
                    // parses; a false result ends parsing with the fields read so far.
                    default:
                        if (!WireFormatNano.parseUnknownField(codedInputByteBufferNano, readTag)) {
                            return this;
                        }
                        continue;
                }
            } else {
                // Tag 0 signals end of input.
                return this;
            }
        }
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano codedOutputByteBufferNano) throws IOException {
        // Fields are written in ascending field-number order and only when non-default, so an
        // all-default MediaInfo writes no bytes.
        if (this.videoCapFps != 0) {
            codedOutputByteBufferNano.writeUInt32(1, this.videoCapFps);
        }
        if (this.videoSendFps != 0) {
            codedOutputByteBufferNano.writeUInt32(2, this.videoSendFps);
        }
        if (this.audioCapFps != 0) {
            codedOutputByteBufferNano.writeUInt32(3, this.audioCapFps);
        }
        if (this.audioSendFps != 0) {
            codedOutputByteBufferNano.writeUInt32(4, this.audioSendFps);
        }
        if (!this.interfaceIp.equals("")) {
            codedOutputByteBufferNano.writeString(5, this.interfaceIp);
        }
        if (this.lostRate != 0) {
            codedOutputByteBufferNano.writeUInt32(6, this.lostRate);
        }
        if (this.cpuRate != 0) {
            codedOutputByteBufferNano.writeUInt32(7, this.cpuRate);
        }
        if (this.cpuRateDevice != 0) {
            codedOutputByteBufferNano.writeUInt32(8, this.cpuRateDevice);
        }
        super.writeTo(codedOutputByteBufferNano);
    }

    public MediaInfo() {
        clear();
    }
}
