/*
 * Holds one record of seven fields (integers, a string and a byte buffer) and converts it to and
 * from protobuf wire bytes through the nano runtime. The constructor runs clear, which puts every
 * field at its default. computeSerializedSize and writeTo then skip any field still at its
 * default, so the two must stay in step field for field, or the size used as a length prefix by an
 * enclosing message will not match the bytes written. mergeFrom reads tags until the input ends
 * and overwrites each field it meets. The parseFrom helpers create a fresh instance and merge into
 * it.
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

public final class InnerFlagBuffer extends MessageNano
{
    /**
     * Shared zero-length array, created on the first call to emptyArray. It is volatile so that
     * the double-checked lazy init below publishes it safely to other threads.
     */
    public static volatile InnerFlagBuffer[] _emptyArray;
    public int bufferType;
    public byte[] buffer;
    public int flag;
    public String desc;
    public int hitType;
    public int indexId;
    public long timeStamp;
    
    public static InnerFlagBuffer[] emptyArray() {
        if (_emptyArray == null) {
            // The runtime's shared lazy-init lock guards creation. The second null check inside it
            // stops two threads that both saw null from each allocating an array.
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new InnerFlagBuffer[0];
                }
            }
        }
        return _emptyArray;
    }
    
    public InnerFlagBuffer() {
        this.clear();
    }
    
    public InnerFlagBuffer clear() {
        this.indexId = 0;
        this.flag = 0;
        this.buffer = WireFormatNano.EMPTY_BYTES;
        this.hitType = 0;
        this.desc = "";
        this.bufferType = 0;
        this.timeStamp = 0L;
        // -1 marks the serialized size as not yet computed, so the next size request recomputes it
        // after the reset.
        this.cachedSize = -1;
        return this;
    }
    
    @Override
    public int computeSerializedSize() {
        int size = super.computeSerializedSize();
        // The field numbers here must match the tags in mergeFrom. For example, field 1 as a
        // varint gives tag (1 << 3) | 0 = 8.
        if (this.indexId != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(1, this.indexId);
        }
        if (this.flag != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(2, this.flag);
        }
        // Arrays.equals compares contents, so any zero-length buffer is left out, not only the
        // shared EMPTY_BYTES instance.
        if (!Arrays.equals(this.buffer, WireFormatNano.EMPTY_BYTES)) {
            size += CodedOutputByteBufferNano.computeBytesSize(3, this.buffer);
        }
        if (this.hitType != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(4, this.hitType);
        }
        // desc must be non-null here and in writeTo, since equals is called on it.
        if (!this.desc.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(5, this.desc);
        }
        if (this.bufferType != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(6, this.bufferType);
        }
        if (this.timeStamp != 0L) {
            size += CodedOutputByteBufferNano.computeUInt64Size(7, this.timeStamp);
        }
        return size;
    }
    
    @Override
    public void writeTo(final CodedOutputByteBufferNano output) throws IOException {
        // Fields are written in ascending number order with the same default checks as
        // computeSerializedSize. A field left at its default produces no bytes, and a reader gets
        // that default back anyway.
        if (this.indexId != 0) {
            output.writeUInt32(1, this.indexId);
        }
        if (this.flag != 0) {
            output.writeUInt32(2, this.flag);
        }
        if (!Arrays.equals(this.buffer, WireFormatNano.EMPTY_BYTES)) {
            output.writeBytes(3, this.buffer);
        }
        if (this.hitType != 0) {
            output.writeUInt32(4, this.hitType);
        }
        if (!this.desc.equals("")) {
            output.writeString(5, this.desc);
        }
        if (this.bufferType != 0) {
            output.writeUInt32(6, this.bufferType);
        }
        if (this.timeStamp != 0L) {
            output.writeUInt64(7, this.timeStamp);
        }
        super.writeTo(output);
    }
    
    @Override
    public InnerFlagBuffer mergeFrom(final CodedInputByteBufferNano input) throws IOException {
        while (true) {
            // readTag returns 0 once the input is used up, which ends the loop through case 0.
            final int tag = input.readTag();
            switch (tag) {
                case 0: {
                    return this;
                }
                case 8: {
                    // A uint32 above Integer.MAX_VALUE lands in this int as a negative number. The
                    // same holds for flag, hitType and bufferType.
                    this.indexId = input.readUInt32();
                    continue;
                }
                case 16: {
                    this.flag = input.readUInt32();
                    continue;
                }
                // Tag 26 is field 3 with wire type 2, (3 << 3) | 2, a length-prefixed byte string.
                // Tag 42 is field 5 encoded the same way.
                case 26: {
                    this.buffer = input.readBytes();
                    continue;
                }
                case 32: {
                    this.hitType = input.readUInt32();
                    continue;
                }
                case 42: {
                    this.desc = input.readString();
                    continue;
                }
                case 48: {
                    this.bufferType = input.readUInt32();
                    continue;
                }
                case 56: {
                    this.timeStamp = input.readUInt64();
                    continue;
                }
                default: {
                    // Unknown tags are skipped over. parseUnknownField returns false only for a
                    // group-end tag, which ends this message.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    continue;
                }
            }
        }
    }
    
    /**
     * Parses a whole byte array into a new instance. Malformed input is reported as
     * InvalidProtocolBufferNanoException.
     */
    public static InnerFlagBuffer parseFrom(final byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new InnerFlagBuffer(), data);
    }
    
    /**
     * Reads from the stream's current position until a 0 tag or a group end.
     */
    public static InnerFlagBuffer parseFrom(final CodedInputByteBufferNano input) throws IOException {
        return new InnerFlagBuffer().mergeFrom(input);
    }
}
