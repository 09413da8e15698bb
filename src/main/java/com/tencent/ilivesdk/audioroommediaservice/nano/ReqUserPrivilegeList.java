/*
 * Wraps a single room identifier in a protobuf nano request message and converts it to and from
 * wire bytes. A zero roomId is left off the wire entirely, so a freshly constructed instance
 * encodes to an empty array, and mergeFrom restores the value from tag 8.
 */
package com.tencent.ilivesdk.audioroommediaservice.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class ReqUserPrivilegeList extends MessageNano {

    public volatile static ReqUserPrivilegeList[] _emptyArray = null;

    public long roomId;

    /**
     * Returns one shared zero-length array, created lazily under the library lock; the volatile
     * field lets later callers skip the lock.
     */
    public static ReqUserPrivilegeList[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new ReqUserPrivilegeList[0];
                }
            }
        }
        return _emptyArray;
    }

    public ReqUserPrivilegeList() {
        clear();
    }

    public ReqUserPrivilegeList clear() {
        roomId = 0L;
        // Resetting to -1 forces the serialized size to be recomputed rather than reused from
        // before the clear.
        cachedSize = -1;
        return this;
    }

    @Override
    public int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.roomId != 0L) {
            // The long is encoded as unsigned, so a negative roomId takes the full ten varint
            // bytes while a small positive one takes a single byte.
            size += CodedOutputByteBufferNano.computeUInt64Size(1, this.roomId);
        }
        return size;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.roomId != 0L) {
            output.writeUInt64(1, this.roomId);
        }
        super.writeTo(output);
    }

    @Override
    public ReqUserPrivilegeList mergeFrom(CodedInputByteBufferNano input) throws IOException {
        int lastTag = 0;
        while ((lastTag = input.readTag()) != 0) {
            switch (lastTag) {
            default:
                // Unrecognised fields are skipped; if parseUnknownField returns false, parsing
                // ends early and returns the partly filled message.
                if (!WireFormatNano.parseUnknownField(input, lastTag)) {
                    return this;
                }
                break;
            case 8:
                this.roomId = input.readUInt64();
                break;
            }
        }
        return this;
    }

    /**
     * Malformed bytes raise InvalidProtocolBufferNanoException, while the stream variant below
     * passes on any IOException from the input.
     */
    public static ReqUserPrivilegeList parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new ReqUserPrivilegeList(), data);
    }

    public static ReqUserPrivilegeList parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new ReqUserPrivilegeList().mergeFrom(input);
    }
}
