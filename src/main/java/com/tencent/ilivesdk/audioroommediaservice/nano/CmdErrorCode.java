/*
 * Holds an error message made of an unsigned code and a raw byte payload, and converts it to and
 * from the protobuf nano wire format. Both fields are left out of the output while at their
 * defaults, and mergeFrom restores them from tags 8 and 18. The size computation applies the same
 * skip rules as writeTo, so the two always agree on length.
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

public final class CmdErrorCode extends MessageNano {
    public static volatile CmdErrorCode[] _emptyArray;
    public int code;
    /**
     * Raw bytes, not a String. clear() sets it to the library's shared empty array rather than
     * null.
     */
    public byte[] errMsg;

    public static CmdErrorCode[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new CmdErrorCode[0];
                }
            }
        }
        return _emptyArray;
    }

    public CmdErrorCode() {
        clear();
    }

    public CmdErrorCode clear() {
        this.code = 0;
        this.errMsg = WireFormatNano.EMPTY_BYTES;
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano out) throws IOException {
        if (this.code != 0) {
            out.writeUInt32(1, this.code);
        }
        // Arrays.equals compares content, so any zero-length array counts as empty and is skipped,
        // not only the shared EMPTY_BYTES instance.
        if (!Arrays.equals(this.errMsg, WireFormatNano.EMPTY_BYTES)) {
            out.writeBytes(2, this.errMsg);
        }
        super.writeTo(out);
    }

    @Override
    public int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.code != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(1, this.code);
        }
        // Returns early when errMsg is empty, mirroring the skip in writeTo so the computed size
        // matches the bytes written.
        if (Arrays.equals(this.errMsg, WireFormatNano.EMPTY_BYTES)) {
            return size;
        }
        return size + CodedOutputByteBufferNano.computeBytesSize(2, this.errMsg);
    }

    @Override
    public CmdErrorCode mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            if (tag == 8) {
                this.code = input.readUInt32();
            } else if (tag == 18) {
                this.errMsg = input.readBytes();
            } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                return this;
            }
        }
    }

    public static CmdErrorCode parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new CmdErrorCode(), data);
    }

    public static CmdErrorCode parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new CmdErrorCode().mergeFrom(input);
    }
}
