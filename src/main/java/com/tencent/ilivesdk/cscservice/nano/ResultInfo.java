/*
 * Two-field result message, a numeric code and a text message, converted to and from protobuf
 * bytes by the nano runtime. A zero code and an empty msg are left out when writing, and they read
 * back as those same defaults.
 */
package com.tencent.ilivesdk.cscservice.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class ResultInfo extends MessageNano
{
    public static volatile ResultInfo[] _emptyArray;
    /**
     * Read as uint32, so a code above Integer.MAX_VALUE is held as a negative int.
     */
    public int code;
    public String msg;
    
    public static ResultInfo[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new ResultInfo[0];
                }
            }
        }
        return _emptyArray;
    }
    
    public ResultInfo() {
        this.clear();
    }
    
    public ResultInfo clear() {
        this.code = 0;
        this.msg = "";
        this.cachedSize = -1;
        return this;
    }
    
    @Override
    public int computeSerializedSize() {
        int size = super.computeSerializedSize();
        // Both this method and writeTo skip defaults the same way, so the size computed here
        // equals the bytes writeTo emits.
        if (this.code != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(1, this.code);
        }
        // msg must be non-null, since equals is called on it here and in writeTo.
        if (!this.msg.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(2, this.msg);
        }
        return size;
    }
    
    @Override
    public void writeTo(final CodedOutputByteBufferNano output) throws IOException {
        if (this.code != 0) {
            output.writeUInt32(1, this.code);
        }
        if (!this.msg.equals("")) {
            output.writeString(2, this.msg);
        }
        super.writeTo(output);
    }
    
    @Override
    public ResultInfo mergeFrom(final CodedInputByteBufferNano input) throws IOException {
        while (true) {
            final int tag = input.readTag();
            // A 0 tag marks the end of input. Tag 8 is field 1 as a varint, and 18 is field 2
            // length-delimited.
            switch (tag) {
                case 0: {
                    return this;
                }
                case 8: {
                    this.code = input.readUInt32();
                    continue;
                }
                case 18: {
                    this.msg = input.readString();
                    continue;
                }
                default: {
                    // Unrecognised fields are skipped, and only a group-end tag stops parsing
                    // here.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    continue;
                }
            }
        }
    }
    
    /**
     * Fills a new ResultInfo from a complete byte array. When nested in InnerFlagBufferRsp, it is
     * read through readMessage on the shared stream instead.
     */
    public static ResultInfo parseFrom(final byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new ResultInfo(), data);
    }
    
    public static ResultInfo parseFrom(final CodedInputByteBufferNano input) throws IOException {
        return new ResultInfo().mergeFrom(input);
    }
}
