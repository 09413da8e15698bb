/*
 * Wraps a named command together with an opaque request payload, an optional nested AuthMsgInfo
 * and several numeric settings, and serializes them with the protobuf nano runtime. clear sets
 * defaults, computeSerializedSize predicts the byte count, and writeTo emits the fields in order 1
 * to 6. Both of these skip every field left at its default: 0, "", a zero-length array or null.
 * mergeFrom fills fields from tags until the input ends. For the nested message it reuses an
 * existing AuthMsgInfo, so it merges into that object rather than replacing it.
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

public final class RelayCmdReq extends MessageNano {
    public static volatile RelayCmdReq[] _emptyArray;
    /**
     * Null means absent: no field 4 is written, and mergeFrom creates the object only when field 4
     * appears.
     */
    public AuthMsgInfo authInfo;
    public String cmdName;
    public int isTestMode;
    public byte[] request;
    public int sdkappid;
    public long tinyid;

    public static RelayCmdReq[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new RelayCmdReq[0];
                }
            }
        }
        return _emptyArray;
    }

    public RelayCmdReq() {
        clear();
    }

    public RelayCmdReq clear() {
        this.tinyid = 0;
        this.cmdName = "";
        // Starts as the shared empty byte array; code must replace the array rather than fill it,
        // since the instance is shared.
        this.request = WireFormatNano.EMPTY_BYTES;
        this.authInfo = null;
        this.sdkappid = 0;
        this.isTestMode = 0;
        this.cachedSize = -1;
        return this;
    }

    @Override // com.google.protobuf.nano.MessageNano
    public int computeSerializedSize() {
        int size = super.computeSerializedSize();
        long j = this.tinyid;
        if (j != 0) {
            size += CodedOutputByteBufferNano.computeUInt64Size(1, j);
        }
        if (!this.cmdName.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(2, this.cmdName);
        }
        // Arrays.equals compares contents, so any zero-length array is treated as unset, not only
        // the shared constant.
        if (!Arrays.equals(this.request, WireFormatNano.EMPTY_BYTES)) {
            size += CodedOutputByteBufferNano.computeBytesSize(3, this.request);
        }
        AuthMsgInfo authMsgInfo = this.authInfo;
        if (authMsgInfo != null) {
            // Counts the nested message's own size plus its tag and length prefix; computing it
            // also refreshes that message's cached size.
            size += CodedOutputByteBufferNano.computeMessageSize(4, authMsgInfo);
        }
        int i = this.sdkappid;
        if (i != 0) {
            // sdkappid is encoded as an unsigned 32-bit varint, so a Java int above 2^31-1 that
            // reads as negative still takes at most 5 bytes.
            size += CodedOutputByteBufferNano.computeUInt32Size(5, i);
        }
        int i2 = this.isTestMode;
        // isTestMode uses signed int32 encoding, so a negative value would take 10 bytes.
        return i2 != 0 ? size + CodedOutputByteBufferNano.computeInt32Size(6, i2) : size;
    }

    @Override // com.google.protobuf.nano.MessageNano
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        long j = this.tinyid;
        if (j != 0) {
            output.writeUInt64(1, j);
        }
        if (!this.cmdName.equals("")) {
            output.writeString(2, this.cmdName);
        }
        if (!Arrays.equals(this.request, WireFormatNano.EMPTY_BYTES)) {
            output.writeBytes(3, this.request);
        }
        AuthMsgInfo authMsgInfo = this.authInfo;
        if (authMsgInfo != null) {
            output.writeMessage(4, authMsgInfo);
        }
        int i = this.sdkappid;
        if (i != 0) {
            output.writeUInt32(5, i);
        }
        int i2 = this.isTestMode;
        if (i2 != 0) {
            output.writeInt32(6, i2);
        }
        super.writeTo(output);
    }

    @Override // com.google.protobuf.nano.MessageNano
    public RelayCmdReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            if (tag != 0) {
                // Tags 8, 40 and 48 are varint fields 1, 5 and 6; tags 18, 26 and 34 are
                // length-delimited fields 2, 3 and 4.
                if (tag == 8) {
                    this.tinyid = input.readUInt64();
                } else if (tag == 18) {
                    this.cmdName = input.readString();
                } else if (tag == 26) {
                    this.request = input.readBytes();
                } else if (tag == 34) {
                    // Creating AuthMsgInfo only when it is null lets a repeated field 4 merge into
                    // the same object, as protobuf merge rules require for embedded messages.
                    if (this.authInfo == null) {
                        this.authInfo = new AuthMsgInfo();
                    }
                    input.readMessage(this.authInfo);
                } else if (tag == 40) {
                    this.sdkappid = input.readUInt32();
                } else if (tag == 48) {
                    this.isTestMode = input.readInt32();
                } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                    return this;
                }
            } else {
                return this;
            }
        }
    }

    /**
     * Throws InvalidProtocolBufferNanoException on malformed input instead of returning a partial
     * message.
     */
    public static RelayCmdReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new RelayCmdReq(), data);
    }

    public static RelayCmdReq parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new RelayCmdReq().mergeFrom(input);
    }
}
