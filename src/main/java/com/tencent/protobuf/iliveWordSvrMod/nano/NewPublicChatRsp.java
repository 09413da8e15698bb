/*
 * Holds a reply with a signed code, an error text and a raw byte field, and converts it to and
 * from protobuf nano wire bytes. The constructor runs clear, so a fresh instance starts with an
 * empty string and the shared empty byte array rather than nulls. computeSerializedSize and
 * writeTo skip default values under identical tests and must stay in step, since the library
 * trusts the computed size when it frames or embeds the bytes. mergeFrom overwrites fields as
 * their tags arrive, and both parseFrom helpers start from a cleared instance.
 */
package com.tencent.protobuf.iliveWordSvrMod.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;
import java.util.Arrays;

public final class NewPublicChatRsp extends MessageNano {
    /**
     * Shared zero-length array built lazily by emptyArray; volatile, so a thread that sees it
     * non-null also sees the finished array.
     */
    public static volatile NewPublicChatRsp[] _emptyArray;
    public String errMsg;
    public int respCode;
    public byte[] specialEffects;

    public NewPublicChatRsp() {
        clear();
    }

    /**
     * Double-checked locking on the library-wide lock: the second null test stops two racing
     * threads from each publishing their own array.
     */
    public static NewPublicChatRsp[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new NewPublicChatRsp[0];
                }
            }
        }
        return _emptyArray;
    }

    /**
     * The library helper also requires that reading stopped at the end of the data, not at a stray
     * end-group tag.
     */
    public static NewPublicChatRsp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new NewPublicChatRsp(), data);
    }

    public NewPublicChatRsp clear() {
        this.respCode = 0;
        this.errMsg = "";
        this.specialEffects = WireFormatNano.EMPTY_BYTES;
        // -1 marks the cached size as stale, so the next getSerializedSize recomputes it from the
        // cleared fields.
        this.cachedSize = -1;
        return this;
    }

    @Override // com.google.protobuf.nano.MessageNano
    public int computeSerializedSize() {
        int size = super.computeSerializedSize();
        // Zero is the default and is left off the wire; a negative code is sign-extended to ten
        // varint bytes plus one tag byte.
        if (this.respCode != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(1, this.respCode);
        }
        // errMsg must not be null, since equals is called on it; an empty string is omitted like
        // any other default.
        if (!this.errMsg.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(2, this.errMsg);
        }
        if (!Arrays.equals(this.specialEffects, WireFormatNano.EMPTY_BYTES)) {
            return size + CodedOutputByteBufferNano.computeBytesSize(3, this.specialEffects);
        }
        return size;
    }

    @Override // com.google.protobuf.nano.MessageNano
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.respCode != 0) {
            output.writeInt32(1, this.respCode);
        }
        if (!this.errMsg.equals("")) {
            output.writeString(2, this.errMsg);
        }
        if (!Arrays.equals(this.specialEffects, WireFormatNano.EMPTY_BYTES)) {
            output.writeBytes(3, this.specialEffects);
        }
        super.writeTo(output);
    }

    @Override // com.google.protobuf.nano.MessageNano
    public NewPublicChatRsp mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            // A tag is the field number shifted left three bits plus the wire type: 8 is field 1
            // varint, 18 is field 2 length-delimited (2<<3|2), 26 is field 3; 0 means the input is
            // used up.
            switch (tag) {
                case 0:
                    return this;
                case 8:
                    this.respCode = input.readInt32();
                    break;
                case 18:
                    this.errMsg = input.readString();
                    break;
                case 26:
                    this.specialEffects = input.readBytes();
                    break;
                default:
                    // Unknown fields are skipped and reading goes on; a false return, for an
                    // end-group tag, stops parsing with the fields read so far.
                    if (WireFormatNano.parseUnknownField(input, tag)) {
                        break;
                    } else {
                        return this;
                    }
            }
        }
    }

    public static NewPublicChatRsp parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new NewPublicChatRsp().mergeFrom(input);
    }
}
