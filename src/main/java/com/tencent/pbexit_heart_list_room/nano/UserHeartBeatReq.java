/*
 * Holds a heartbeat request with a sub-room id, a room id and a machine code string, and converts
 * it to and from the protobuf wire format through the nano runtime. The ids use the same numbering
 * as LeaveLiveRoomReq (subRoomid 1, roomid 2), but field 3 is a UTF-8 string instead of raw bytes.
 * Default values are skipped on write, and clear restores them.
 */
package com.tencent.pbexit_heart_list_room.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class UserHeartBeatReq extends MessageNano {
    public static volatile UserHeartBeatReq[] _emptyArray;
    /**
     * Must not be null: computeSerializedSize and writeTo call equals on it, which would throw a
     * NullPointerException.
     */
    public String machineCode = "";
    public int roomid = 0;
    public int subRoomid = 0;

    public UserHeartBeatReq() {
        clear();
    }

    public static UserHeartBeatReq[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new UserHeartBeatReq[0];
                }
            }
        }
        return _emptyArray;
    }

    public static UserHeartBeatReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new UserHeartBeatReq(), data);
    }

    public static UserHeartBeatReq parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new UserHeartBeatReq().mergeFrom(input);
    }

    public UserHeartBeatReq clear() {
        this.subRoomid = 0;
        this.roomid = 0;
        this.machineCode = "";
        this.cachedSize = -1;
        return this;
    }

    public int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.subRoomid != 0) {
            // A uint32 is held in a signed int, so a value above Integer.MAX_VALUE is negative in
            // Java; it still passes the != 0 test and takes 5 varint bytes.
            size += CodedOutputByteBufferNano.computeUInt32Size(1, this.subRoomid);
        }
        if (this.roomid != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(2, this.roomid);
        }
        // String size counts UTF-8 bytes, not chars, so a 4-character ASCII code costs 1 + 1 + 4 =
        // 6 bytes.
        return !this.machineCode.equals("") ? size + CodedOutputByteBufferNano.computeStringSize(3, this.machineCode) : size;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.subRoomid != 0) {
            output.writeUInt32(1, this.subRoomid);
        }
        if (this.roomid != 0) {
            output.writeUInt32(2, this.roomid);
        }
        if (!this.machineCode.equals("")) {
            output.writeString(3, this.machineCode);
        }
        super.writeTo(output);
    }

    public UserHeartBeatReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            if (tag == 8) {
                this.subRoomid = input.readUInt32();
            } else if (tag == 16) {
                this.roomid = input.readUInt32();
            } else if (tag == 26) {
                // Tag 26 is field 3, length-delimited; readString decodes the bytes as UTF-8.
                this.machineCode = input.readString();
            } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                return this;
            }
        }
    }
}
