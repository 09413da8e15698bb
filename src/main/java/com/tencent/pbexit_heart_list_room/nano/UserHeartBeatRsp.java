/*
 * Holds a heartbeat response with a single unsigned integer, interval, and converts it to and from
 * the protobuf wire format through the nano runtime. An interval of 0 is not written, so a reader
 * cannot tell it apart from a response that left the field out.
 */
package com.tencent.pbexit_heart_list_room.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class UserHeartBeatRsp extends MessageNano {
    public static volatile UserHeartBeatRsp[] _emptyArray;
    public int interval = 0;

    public UserHeartBeatRsp() {
        clear();
    }

    public static UserHeartBeatRsp[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new UserHeartBeatRsp[0];
                }
            }
        }
        return _emptyArray;
    }

    public static UserHeartBeatRsp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new UserHeartBeatRsp(), data);
    }

    public static UserHeartBeatRsp parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new UserHeartBeatRsp().mergeFrom(input);
    }

    public UserHeartBeatRsp clear() {
        this.interval = 0;
        this.cachedSize = -1;
        return this;
    }

    public int computeSerializedSize() {
        int size = super.computeSerializedSize();
        // For example, an interval of 30 fits in one varint byte, so the message is 2 bytes (tag
        // 8, then 30); an interval of 0 gives 0 bytes.
        return this.interval != 0 ? size + CodedOutputByteBufferNano.computeUInt32Size(1, this.interval) : size;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.interval != 0) {
            output.writeUInt32(1, this.interval);
        }
        super.writeTo(output);
    }

    public UserHeartBeatRsp mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            // Any tag other than 8 (field 1, varint) is skipped and dropped, and a false result
            // ends the parse. The branches are in the reverse order from the other messages, but
            // the effect is the same.
            if (tag != 8) {
                if (!WireFormatNano.parseUnknownField(input, tag)) {
                    return this;
                }
            } else {
                // If field 1 appears again, the later value overwrites the earlier one.
                this.interval = input.readUInt32();
            }
        }
    }
}
