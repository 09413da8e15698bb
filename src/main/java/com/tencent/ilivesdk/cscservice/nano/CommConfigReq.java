/*
 * Holds a common config request with a user id, a module id, a refer string, optional match
 * dimensions and a local timestamp, and converts it to and from nano protobuf wire format. writeTo
 * and computeSerializedSize skip the same default values, so the size they report agrees with what
 * is written.
 */
package com.tencent.ilivesdk.cscservice.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class CommConfigReq extends MessageNano {
    public static volatile CommConfigReq[] _emptyArray;
    public long uid;
    public int moduleId;
    public String refer;
    public MatchDimension dimensions;
    public long localTimeStamp;

    public static CommConfigReq[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new CommConfigReq[0];
                }
            }
        }
        return _emptyArray;
    }

    public CommConfigReq() {
        clear();
    }

    public CommConfigReq clear() {
        this.uid = 0L;
        this.moduleId = 0;
        // refer defaults to the empty string, not null; writeTo and computeSerializedSize call
        // equals on it, so it must not be set to null.
        this.refer = "";
        this.dimensions = null;
        this.localTimeStamp = 0L;
        this.cachedSize = -1;
        return this;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.uid != 0L) {
            output.writeUInt64(1, this.uid);
        }

        if (this.moduleId != 0) {
            output.writeUInt32(2, this.moduleId);
        }

        // An empty refer is not written, so a reader sees it the same as a missing one.
        if (!this.refer.equals("")) {
            output.writeString(3, this.refer);
        }

        if (this.dimensions != null) {
            output.writeMessage(4, this.dimensions);
        }

        if (this.localTimeStamp != 0L) {
            output.writeUInt64(5, this.localTimeStamp);
        }

        super.writeTo(output);
    }

    public int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.uid != 0L) {
            size += CodedOutputByteBufferNano.computeUInt64Size(1, this.uid);
        }

        if (this.moduleId != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(2, this.moduleId);
        }

        if (!this.refer.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(3, this.refer);
        }

        if (this.dimensions != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(4, this.dimensions);
        }

        if (this.localTimeStamp != 0L) {
            size += CodedOutputByteBufferNano.computeUInt64Size(5, this.localTimeStamp);
        }

        return size;
    }

    public CommConfigReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8:
                    this.uid = input.readUInt64();
                    break;
                case 16:
                    this.moduleId = input.readUInt32();
                    break;
                // Tag 26 is field 3 read as a UTF-8 string.
                case 26:
                    this.refer = input.readString();
                    break;
                // Tag 34 is field 4 length-delimited; an existing dimensions object is reused, so
                // its fields merge with the incoming ones.
                case 34:
                    if (this.dimensions == null) {
                        this.dimensions = new MatchDimension();
                    }

                    input.readMessage(this.dimensions);
                    break;
                case 40:
                    this.localTimeStamp = input.readUInt64();
                    break;
                default:
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
            }
        }
    }

    /**
     * Parses a fresh message from bytes; malformed input throws
     * InvalidProtocolBufferNanoException.
     */
    public static CommConfigReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return (CommConfigReq) MessageNano.mergeFrom(new CommConfigReq(), data);
    }

    public static CommConfigReq parseFrom(CodedInputByteBufferNano input) throws IOException {
        return (new CommConfigReq()).mergeFrom(input);
    }
}
