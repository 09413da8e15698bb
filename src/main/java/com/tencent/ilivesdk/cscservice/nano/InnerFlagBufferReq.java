/*
 * Request message carrying a 64-bit id, a string and a repeated list of InnerFlagBuffer entries,
 * encoded with the protobuf nano runtime. Each entry is written as its own length-prefixed field
 * 3. mergeFrom appends incoming entries to any already in keys rather than replacing them. A zero
 * id or empty refer is not written, and a later value of either on the wire overwrites an earlier
 * one.
 */
package com.tencent.ilivesdk.cscservice.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class InnerFlagBufferReq extends MessageNano
{
    public static volatile InnerFlagBufferReq[] _emptyArray;
    public long uid;
    public String refer;
    /**
     * Starts as the shared zero-length array, so an empty list costs no allocation. mergeFrom
     * swaps in a new, larger array instead of growing this one.
     */
    public InnerFlagBuffer[] keys;
    
    public static InnerFlagBufferReq[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new InnerFlagBufferReq[0];
                }
            }
        }
        return _emptyArray;
    }
    
    public InnerFlagBufferReq() {
        this.clear();
    }
    
    public InnerFlagBufferReq clear() {
        this.uid = 0L;
        // refer must stay non-null, because sizing and writing call equals on it.
        this.refer = "";
        this.keys = InnerFlagBuffer.emptyArray();
        this.cachedSize = -1;
        return this;
    }
    
    @Override
    public int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.uid != 0L) {
            size += CodedOutputByteBufferNano.computeUInt64Size(1, this.uid);
        }
        if (!this.refer.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(2, this.refer);
        }
        // Null slots in keys are skipped here and in writeTo, so they disappear on a round trip.
        // Each entry's size includes its own tag and length prefix.
        if (this.keys != null && this.keys.length > 0) {
            for (int i = 0; i < this.keys.length; ++i) {
                final InnerFlagBuffer element = this.keys[i];
                if (element != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(3, element);
                }
            }
        }
        return size;
    }
    
    @Override
    public void writeTo(final CodedOutputByteBufferNano output) throws IOException {
        if (this.uid != 0L) {
            output.writeUInt64(1, this.uid);
        }
        if (!this.refer.equals("")) {
            output.writeString(2, this.refer);
        }
        if (this.keys != null && this.keys.length > 0) {
            for (int i = 0; i < this.keys.length; ++i) {
                final InnerFlagBuffer element = this.keys[i];
                if (element != null) {
                    output.writeMessage(3, element);
                }
            }
        }
        super.writeTo(output);
    }
    
    @Override
    public InnerFlagBufferReq mergeFrom(final CodedInputByteBufferNano input) throws IOException {
        while (true) {
            final int tag = input.readTag();
            switch (tag) {
                case 0: {
                    return this;
                }
                case 8: {
                    this.uid = input.readUInt64();
                    continue;
                }
                case 18: {
                    this.refer = input.readString();
                    continue;
                }
                case 26: {
                    // getRepeatedFieldArrayLength counts the run of consecutive tag-26 fields
                    // starting at this one and then rewinds, so the whole run is read with a
                    // single resize. Example: keys holds 2 entries and 3 follow, so newArray has 5
                    // slots. Slots 2 and 3 are each read and followed by readTag, which consumes
                    // the next 26. Slot 4 is read without one, so the outer loop's readTag sees
                    // the tag after the run.
                    final int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 26);
                    final int i = (this.keys == null) ? 0 : this.keys.length;
                    final InnerFlagBuffer[] newArray = new InnerFlagBuffer[i + arrayLength];
                    // Existing entries are copied in front of the new ones, which is what makes
                    // repeated merges append.
                    if (i != 0) {
                        System.arraycopy(this.keys, 0, newArray, 0, i);
                    }
                    for (int j = i; j < newArray.length - 1; ++j) {
                        newArray[j] = new InnerFlagBuffer();
                        input.readMessage(newArray[j]);
                        input.readTag();
                    }
                    newArray[newArray.length - 1] = new InnerFlagBuffer();
                    input.readMessage(newArray[newArray.length - 1]);
                    this.keys = newArray;
                    continue;
                }
                default: {
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    continue;
                }
            }
        }
    }
    
    /**
     * Fills a new request from a complete byte array. Fields absent from the bytes keep their
     * clear defaults.
     */
    public static InnerFlagBufferReq parseFrom(final byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new InnerFlagBufferReq(), data);
    }
    
    public static InnerFlagBufferReq parseFrom(final CodedInputByteBufferNano input) throws IOException {
        return new InnerFlagBufferReq().mergeFrom(input);
    }
}
