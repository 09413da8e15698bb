/*
 * Holds one protobuf message of four scalar fields (a byte key, a byte-string value, an unsigned
 * 32-bit integer value and a float value) and converts it to and from the protobuf nano wire
 * format. clear resets every field to its default. writeTo and computeSerializedSize emit only the
 * fields that differ from those defaults, using the same tests. mergeFrom reads tags until the
 * input ends, overwriting each field as it arrives.
 */
package com.tencent.ilivesdk.cscservice.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;
import java.util.Arrays;

public final class RuleKeyMeta extends MessageNano {
    /**
     * Shared zero-length array, built once on first use by emptyArray; volatile so that the
     * double-checked lock there publishes it to other threads.
     */
    public static volatile RuleKeyMeta[] _emptyArray;
    public byte[] key;
    public float floatValue;
    public byte[] stringValue;
    public int intValue;

    public static RuleKeyMeta[] emptyArray() {
        if (_emptyArray == null) {
            synchronized(InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new RuleKeyMeta[0];
                }
            }
        }

        return _emptyArray;
    }

    public RuleKeyMeta() {
        this.clear();
    }

    public RuleKeyMeta clear() {
        this.key = WireFormatNano.EMPTY_BYTES;
        this.stringValue = WireFormatNano.EMPTY_BYTES;
        this.intValue = 0;
        this.floatValue = 0.0F;
        // -1 marks the cached size as not computed, so the next size query recounts after the
        // reset.
        this.cachedSize = -1;
        return this;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (!Arrays.equals(this.key, WireFormatNano.EMPTY_BYTES)) {
            output.writeBytes(1, this.key);
        }

        if (!Arrays.equals(this.stringValue, WireFormatNano.EMPTY_BYTES)) {
            output.writeBytes(2, this.stringValue);
        }

        if (this.intValue != 0) {
            output.writeUInt32(3, this.intValue);
        }

        // Compares bit patterns rather than values, so -0.0f is written (its bits differ from
        // +0.0f) and only +0.0f is omitted.
        if (Float.floatToIntBits(this.floatValue) != Float.floatToIntBits(0.0F)) {
            output.writeFloat(4, this.floatValue);
        }

        super.writeTo(output);
    }

    /**
     * Must apply exactly the same skip tests as writeTo, or a length prefix computed for this
     * message would not match the bytes written after it.
     */
    public int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (!Arrays.equals(this.key, WireFormatNano.EMPTY_BYTES)) {
            size += CodedOutputByteBufferNano.computeBytesSize(1, this.key);
        }

        if (!Arrays.equals(this.stringValue, WireFormatNano.EMPTY_BYTES)) {
            size += CodedOutputByteBufferNano.computeBytesSize(2, this.stringValue);
        }

        if (this.intValue != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(3, this.intValue);
        }

        if (Float.floatToIntBits(this.floatValue) != Float.floatToIntBits(0.0F)) {
            size += CodedOutputByteBufferNano.computeFloatSize(4, this.floatValue);
        }

        return size;
    }

    public RuleKeyMeta mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while(true) {
            int tag = input.readTag();
            // readTag yields 0 at the end of the input, which ends a successful parse.
            if (tag == 0) {
                return this;
            }

            switch(tag) {
                // Each case is the field number shifted left by three plus the wire type: 10 =
                // 1<<3|2 length-delimited, 18 = 2<<3|2, 24 = 3<<3|0 varint, 37 = 4<<3|5 fixed
                // 32-bit.
                case 10:
                    this.key = input.readBytes();
                    break;
                case 18:
                    this.stringValue = input.readBytes();
                    break;
                case 24:
                    this.intValue = input.readUInt32();
                    break;
                case 37:
                    this.floatValue = input.readFloat();
                    break;
                default:
                    // Tags not listed above are skipped by parseUnknownField; if it returns false
                    // the loop stops and keeps the fields read so far.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
            }
        }
    }

    public static RuleKeyMeta parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new RuleKeyMeta(), data);
    }

    public static RuleKeyMeta parseFrom(CodedInputByteBufferNano input) throws IOException {
        return (new RuleKeyMeta()).mergeFrom(input);
    }
}
