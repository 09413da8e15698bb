/*
 * Protocol buffer message for the nano runtime, with two unsigned 64-bit values (fields 1 and 5),
 * a string (field 2), a nested Resolution (field 3) and two unsigned 32-bit values (fields 4 and
 * 6). CoPlayInfo embeds it both singly and as a list, calling its size, write and merge methods.
 * Any field equal to its default (0, empty string or null) is left off the wire, and an absent
 * field keeps that default after parsing.
 */
package com.tencent.ilivesdk.avmediaservice.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;
import com.tencent.ilivesdk.audioroommediaservice.nano.Resolution;

public final class CoPlayStruct extends MessageNano {

    /**
     * Shared zero-length array; CoPlayInfo.clear() uses it as the empty coPlay list.
     */
    public static volatile CoPlayStruct[] _emptyArray;

    public long coPlayUin;

    public String liveCode;

    public Resolution resolution;

    public int roomid;

    public long u64Roomid;

    public int clientType;

    public static CoPlayStruct[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (
                    InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new CoPlayStruct[0];
                }
            }
        }
        return _emptyArray;
    }

    public CoPlayStruct() {
        clear();
    }

    public CoPlayStruct clear() {
        coPlayUin = 0L;
        // liveCode must stay non-null, because computeSerializedSize and writeTo call
        // liveCode.equals on it.
        liveCode = "";
        resolution = null;
        roomid = 0;
        u64Roomid = 0L;
        clientType = 0;
        // -1 forces the next size request to recompute instead of reusing a stale cached size.
        cachedSize = -1;
        return this;
    }

    @Override
    public int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (coPlayUin != 0L) {
            // Stored in a signed long but encoded as unsigned, so a negative value takes the full
            // 10-byte varint plus the tag byte.
            size += CodedOutputByteBufferNano.computeUInt64Size(1, coPlayUin);
        }
        // The empty string counts as unset, so it is neither sized nor written.
        if (!liveCode.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(2, liveCode);
        }
        if (resolution != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(3, resolution);
        }
        if (roomid != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(4, roomid);
        }
        if (u64Roomid != 0L) {
            size += CodedOutputByteBufferNano.computeUInt64Size(5, u64Roomid);
        }
        if (clientType != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(6, clientType);
        }
        return size;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output)
            throws java.io.IOException {
        if (coPlayUin != 0L) {
            output.writeUInt64(1, coPlayUin);
        }
        // Must use the same test as computeSerializedSize so the written bytes match the cached
        // size.
        if (!liveCode.equals("")) {
            output.writeString(2, liveCode);
        }
        if (resolution != null) {
            output.writeMessage(3, resolution);
        }
        if (roomid != 0) {
            output.writeUInt32(4, roomid);
        }
        if (u64Roomid != 0L) {
            output.writeUInt64(5, u64Roomid);
        }
        if (clientType != 0) {
            output.writeUInt32(6, clientType);
        }
        super.writeTo(output);
    }

    @Override
    public CoPlayStruct mergeFrom(
            CodedInputByteBufferNano input)
            throws java.io.IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                default: {
                    // Unknown fields are skipped and dropped; a false return (end-group tag) stops
                    // parsing here.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
                // Each tag is field number times 8 plus wire type: 8 is field 1 as a varint, 18 is
                // field 2 length-delimited, 26 is field 3, and 32, 40 and 48 are fields 4 to 6.
                case 8: {
                    coPlayUin = input.readUInt64();
                    break;
                }
                case 18: {
                    // A repeated scalar or string field overwrites the earlier value, so only the
                    // last one is kept.
                    liveCode = input.readString();
                    break;
                }
                case 26: {
                    // An existing resolution is reused, so a repeated field 3 merges into it
                    // rather than replacing it.
                    if (resolution == null) {
                        resolution = new Resolution();
                    }
                    input.readMessage(resolution);
                    break;
                }
                case 32: {
                    // readUInt32 returns a Java int, so wire values above 2147483647 appear here
                    // as negative numbers.
                    roomid = input.readUInt32();
                    break;
                }
                case 40: {
                    u64Roomid = input.readUInt64();
                    break;
                }
                case 48: {
                    clientType = input.readUInt32();
                    break;
                }
            }
        }
    }

    public static CoPlayStruct parseFrom(byte[] data)
            throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
        // Malformed bytes surface as InvalidProtocolBufferNanoException.
        return com.google.protobuf.nano.MessageNano.mergeFrom(new CoPlayStruct(), data);
    }

    public static CoPlayStruct parseFrom(CodedInputByteBufferNano input)
            throws java.io.IOException {
        return new CoPlayStruct().mergeFrom(input);
    }
}
