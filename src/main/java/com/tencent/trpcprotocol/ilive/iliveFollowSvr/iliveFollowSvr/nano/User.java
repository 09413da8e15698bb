/*
 * Protobuf nano message with three fields: a 64-bit integer as field 1, a string as field 2 and a
 * 64-bit integer as field 3. The constructor calls clear, so all three start at 0 or the empty
 * string. computeSerializedSize and writeTo both skip a field still at that value, so defaults
 * never reach the wire. Parsing goes through mergeFrom, which overwrites each field as its tag
 * arrives and hands unknown tags to WireFormatNano.
 */
package com.tencent.trpcprotocol.ilive.iliveFollowSvr.iliveFollowSvr.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

 public  final class User extends MessageNano {
    /**
     * Shared zero-length array, created lazily by emptyArray with a double null check under the
     * library lock; volatile makes the published reference visible to other threads.
     */
    public static volatile User[] _emptyArray;
    public long initialClientType;
    public String businessUid;
    public long uid;

    public static User[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new User[0];
                }
            }
        }
        return _emptyArray;
    }

    public User() {
        clear();
    }

    public static User parseFrom(byte[] data)
            throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new User(), data);
    }

    public User clear() {
        initialClientType = 0;
        businessUid = "";
        uid = 0;
        // -1 marks the cached size as not yet computed, so the next size query after a reset
        // recomputes it instead of reusing a stale value.
        cachedSize = -1;
        return this;
    }

    @Override
    public int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (initialClientType != 0) {
            size += CodedOutputByteBufferNano.computeInt64Size(1, initialClientType);
        }
        if (!businessUid.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(2, businessUid);
        }
        if (uid != 0) {
            size += CodedOutputByteBufferNano.computeInt64Size(3, uid);
        }
        return size;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output)
            throws IOException {
        if (initialClientType != 0) {
            output.writeInt64(1, initialClientType);
        }
        if (!businessUid.equals("")) {
            output.writeString(2, businessUid);
        }
        if (uid != 0) {
            output.writeInt64(3, uid);
        }
        super.writeTo(output);
    }

    @Override
    public User mergeFrom(CodedInputByteBufferNano input)
            throws IOException {
        while (true) {
            // Each tag packs field number and wire type: 8 is field 1 as a varint, 18 is field 2
            // length-delimited, 24 is field 3 as a varint, and 0 means the input has ended.
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                default: {
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
                case 8: {
                    initialClientType = input.readInt64();
                    break;
                }
                case 18: {
                    businessUid = input.readString();
                    break;
                }
                case 24: {
                    uid = input.readInt64();
                    break;
                }
            }
        }
    }

    public static User parseFrom(CodedInputByteBufferNano input)
            throws IOException {
        return new User().mergeFrom(input);
    }
}
