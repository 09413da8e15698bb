/*
 * Holds a small protobuf nano message with a numeric app id and a token byte array. Both fields
 * are omitted from the encoding when they hold their defaults (0 and an empty array), and
 * mergeFrom() replaces whichever of them it finds.
 */
package com.tencent.ilivesdk.audioroommediaservice.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;
import java.util.Arrays;

public final class SdkData extends MessageNano {
    public static volatile SdkData[] _emptyArray;
    public int sdkAppId;
    public byte[] sdkAppToken;

    /**
     * Double-checked lazy creation of one shared zero-length array under the library lock.
     */
    public static SdkData[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new SdkData[0];
                }
            }
        }
        return _emptyArray;
    }

    public SdkData() {
        clear();
    }

    /**
     * Sets the defaults and sets cachedSize to -1 so the size is recomputed when next needed.
     */
    public SdkData clear() {
        this.sdkAppId = 0;
        this.sdkAppToken = WireFormatNano.EMPTY_BYTES;
        this.cachedSize = -1;
        return this;
    }

    @Override
    public int computeSerializedSize() {
        int computeSerializedSize = super.computeSerializedSize();
        int sdkAppId = this.sdkAppId;
        if (sdkAppId != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeUInt32Size(1, sdkAppId);
        }
        // The token counts only when it has at least one byte, since Arrays.equals compares
        // contents; writeTo applies the same rule.
        return !Arrays.equals(this.sdkAppToken, WireFormatNano.EMPTY_BYTES) ? computeSerializedSize + CodedOutputByteBufferNano.computeBytesSize(2, this.sdkAppToken) : computeSerializedSize;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        int sdkAppId = this.sdkAppId;
        if (sdkAppId != 0) {
            output.writeUInt32(1, sdkAppId);
        }
        if (!Arrays.equals(this.sdkAppToken, WireFormatNano.EMPTY_BYTES)) {
            output.writeBytes(2, this.sdkAppToken);
        }
        super.writeTo(output);
    }

    /**
     * Tag 8 is field 1 as a varint and tag 18 is field 2 as length-delimited bytes; a repeated
     * field simply overwrites the earlier value.
     */
    @Override
    public SdkData mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int readTag = input.readTag();
            if (readTag == 0) {
                return this;
            }
            if (readTag == 8) {
                this.sdkAppId = input.readUInt32();
            } else if (readTag == 18) {
                this.sdkAppToken = input.readBytes();
            } else if (!WireFormatNano.parseUnknownField(input, readTag)) {
                return this;
            }
        }
    }

    public static SdkData parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new SdkData().mergeFrom(input);
    }

    /**
     * Malformed input surfaces as InvalidProtocolBufferNanoException from the library helper.
     */
    public static SdkData parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new SdkData(), data);
    }
}
