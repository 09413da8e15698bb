/*
 * Encodes and decodes a protobuf-nano message with a string, three int64 values and a
 * string-to-string map on field 99. computeSerializedSize and writeTo walk the fields in the same
 * order and skip the same defaults, so the computed size matches the bytes written. mergeFrom
 * reads tags until the input ends and fills the same public fields. The constructor runs clear, so
 * a new instance starts at defaults.
 */
package com.tencent.trpcprotocol.ilive.iliveFollowSvr.iliveFollowSvr.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MapFactories;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;
import java.util.Map;

public final class FollowReq extends MessageNano {

    /**
     * A shared zero-length array that emptyArray creates on first use. Because it is volatile, a
     * thread that sees it non-null also sees the finished array.
     */
    public static volatile FollowReq[] _emptyArray;

    public String anchorId;
    public long op;
    public long source;
    public long push;
    public Map<String, String> data;

    public static FollowReq[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new FollowReq[0];
                }
            }
        }
        return _emptyArray;
    }

    public FollowReq() {
        clear();
    }

    public FollowReq clear() {
        anchorId = "";
        op = 0L;
        source = 0L;
        push = 0L;
        // The map starts as null rather than empty. Sizing and writing then skip field 99
        // entirely, and mergeFrom builds a map only when an entry arrives.
        data = null;
        // -1 marks the cached size as unknown, so the next size query recomputes it after the
        // reset.
        cachedSize = -1;
        return this;
    }

    @Override
    public int computeSerializedSize() {
        int size = super.computeSerializedSize();
        // Fields that hold their default (empty string or 0) are omitted. After a round trip, a 0
        // op decodes the same as an absent one.
        if (!this.anchorId.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(1, this.anchorId);
        }
        if (this.op != 0L) {
            size += CodedOutputByteBufferNano.computeInt64Size(2, this.op);
        }
        if (this.source != 0L) {
            size += CodedOutputByteBufferNano.computeInt64Size(3, this.source);
        }
        if (this.push != 0L) {
            size += CodedOutputByteBufferNano.computeInt64Size(4, this.push);
        }
        if (this.data != null) {
            size += InternalNano.computeMapFieldSize(this.data, 99, 9, 9);
        }
        return size;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (!this.anchorId.equals("")) {
            output.writeString(1, this.anchorId);
        }
        if (this.op != 0L) {
            output.writeInt64(2, this.op);
        }
        if (this.source != 0L) {
            output.writeInt64(3, this.source);
        }
        if (this.push != 0L) {
            output.writeInt64(4, this.push);
        }
        if (this.data != null) {
            InternalNano.serializeMapField(output, this.data, 99, 9, 9);
        }
        super.writeTo(output);
    }

    @Override
    public FollowReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
        MapFactories.MapFactory mapFactory = MapFactories.getMapFactory();
        while (true) {
            int tag = input.readTag();
            if (tag == 0) {
                break;
            }
            switch (tag) {
                // A tag is the field number shifted left by 3, ORed with the wire type. So 10 is
                // field 1 length-delimited, and 16, 24 and 32 are fields 2 to 4 as varints. A
                // repeated scalar tag overwrites the earlier value.
                case 10:
                    this.anchorId = input.readString();
                    break;
                case 16:
                    this.op = input.readInt64();
                    break;
                case 24:
                    this.source = input.readInt64();
                    break;
                case 32:
                    this.push = input.readInt64();
                    break;
                // 794 is 99 << 3 | 2: one length-delimited entry of the map.
                case 794:
                    // Reads one entry whose key has tag 10 and value tag 18, both strings (type
                    // code 9). The map is created through the factory when data is still null, and
                    // a later entry with the same key replaces the earlier one.
                    this.data = InternalNano.mergeMapEntry(input, this.data, mapFactory, 9, 9, null, 10, 18);
                    break;
                default:
                    // Unrecognized tags are skipped. When the library reports it cannot skip one,
                    // parsing stops and the partly filled message is returned.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
        return this;
    }

    public static FollowReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new FollowReq(), data);
    }

    public static FollowReq parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new FollowReq().mergeFrom(input);
    }
}
