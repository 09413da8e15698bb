/*
 * Holds one entry made of an unsigned 64-bit id, a string code, an optional nested Resolution,
 * 32-bit and 64-bit room numbers and a client type, and converts it to and from the protobuf nano
 * wire format. CoPlayInfo uses this same type for both its single entry and its repeated list.
 * writeTo and computeSerializedSize skip each field at its default using matching tests, and
 * mergeFrom maps tags 8 through 48 back onto fields 1 to 6.
 */
package com.tencent.ilivesdk.audioroommediaservice.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class CoPlayStruct extends MessageNano {
    /**
     * CoPlayInfo.clear() takes its list default from emptyArray(), so this one zero-length array
     * is shared by every empty CoPlayInfo list.
     */
    public static volatile CoPlayStruct[] _emptyArray;
    public int clientType;
    public long coPlayUin;
    public String liveCode;
    public Resolution resolution;
    public int roomid;
    public long u64Roomid;

    public static CoPlayStruct[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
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
        this.coPlayUin = 0;
        // liveCode starts as "" because writeTo and computeSerializedSize call equals on it, so it
        // must not be null when the message is serialized.
        this.liveCode = "";
        this.resolution = null;
        this.roomid = 0;
        this.u64Roomid = 0;
        this.clientType = 0;
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano out) throws IOException {
        // coPlayUin and u64Roomid hold unsigned 64-bit values in a signed long; any nonzero bit
        // pattern is written, including a negative long, and only 0 is skipped.
        if (this.coPlayUin != 0) {
            out.writeUInt64(1, this.coPlayUin);
        }
        if (!this.liveCode.equals("")) {
            out.writeString(2, this.liveCode);
        }
        if (this.resolution != null) {
            out.writeMessage(3, this.resolution);
        }
        if (this.roomid != 0) {
            out.writeUInt32(4, this.roomid);
        }
        if (this.u64Roomid != 0) {
            out.writeUInt64(5, this.u64Roomid);
        }
        if (this.clientType != 0) {
            out.writeUInt32(6, this.clientType);
        }
        super.writeTo(out);
    }

    @Override
    public int computeSerializedSize() {
        // The fields are tested in the same order and under the same conditions as in writeTo. The
        // early return for clientType gives the same total as adding to size and falling through.
        int size = super.computeSerializedSize();
        if (this.coPlayUin != 0) {
            size += CodedOutputByteBufferNano.computeUInt64Size(1, this.coPlayUin);
        }
        if (!this.liveCode.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(2, this.liveCode);
        }
        if (this.resolution != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(3, this.resolution);
        }
        if (this.roomid != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(4, this.roomid);
        }
        if (this.u64Roomid != 0) {
            size += CodedOutputByteBufferNano.computeUInt64Size(5, this.u64Roomid);
        }
        if (this.clientType != 0) {
            return size + CodedOutputByteBufferNano.computeUInt32Size(6, this.clientType);
        }
        return size;
    }

    @Override
    public CoPlayStruct mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            // Tags pair field numbers with wire types; for example, 26 is field 3 length-delimited
            // (3<<3|2) and 48 is field 6 as a varint (6<<3|0). Unknown tags are skipped, and tag 0
            // ends the input.
            switch (tag) {
                case 0:
                    return this;
                case 8:
                    this.coPlayUin = input.readUInt64();
                    continue;
                case 18:
                    this.liveCode = input.readString();
                    continue;
                case 26:
                    // An existing Resolution is merged into, so two field-3 entries combine into
                    // one object instead of the second replacing the first.
                    if (this.resolution == null) {
                        this.resolution = new Resolution();
                    }
                    input.readMessage(this.resolution);
                    continue;
                case 32:
                    this.roomid = input.readUInt32();
                    continue;
                case 40:
                    // The 32-bit roomid and the 64-bit u64Roomid are separate fields; reading one
                    // never changes the other.
                    this.u64Roomid = input.readUInt64();
                    continue;
                case 48:
                    this.clientType = input.readUInt32();
                    continue;
                default:
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    } else {
                        continue;
                    }
            }
        }
    }

    /**
     * Parses a complete byte array; malformed input surfaces as InvalidProtocolBufferNanoException
     * from MessageNano.mergeFrom.
     */
    public static CoPlayStruct parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new CoPlayStruct(), data);
    }

    public static CoPlayStruct parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new CoPlayStruct().mergeFrom(input);
    }
}
