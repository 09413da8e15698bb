/*
 * Holds a leave request with a sub-room id, a room id and an opaque byte payload, and converts it
 * to and from the protobuf wire format through the nano runtime. The field numbers are 1 for
 * subRoomid, 2 for roomid and 3 for sig. writeTo emits them in that ascending order, using the
 * same tests as computeSerializedSize. Zero ids and an empty sig are left out.
 */
package com.tencent.pbexit_heart_list_room.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;
import java.util.Arrays;

public final class LeaveLiveRoomReq extends MessageNano {
    public static volatile LeaveLiveRoomReq[] _emptyArray;
    public int roomid = 0;
    /**
     * Raw bytes that this class never decodes; they are compared by content, so any zero-length
     * array counts as empty.
     */
    public byte[] sig = WireFormatNano.EMPTY_BYTES;
    public int subRoomid = 0;

    public LeaveLiveRoomReq() {
        clear();
    }

    public static LeaveLiveRoomReq[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new LeaveLiveRoomReq[0];
                }
            }
        }
        return _emptyArray;
    }

    public static LeaveLiveRoomReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new LeaveLiveRoomReq(), data);
    }

    public static LeaveLiveRoomReq parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new LeaveLiveRoomReq().mergeFrom(input);
    }

    public LeaveLiveRoomReq clear() {
        this.subRoomid = 0;
        this.roomid = 0;
        this.sig = WireFormatNano.EMPTY_BYTES;
        this.cachedSize = -1;
        return this;
    }

    public int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.subRoomid != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(1, this.subRoomid);
        }
        if (this.roomid != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(2, this.roomid);
        }
        // Arrays.equals compares contents, so a fresh new byte[0] is skipped as well as the shared
        // EMPTY_BYTES constant.
        if (Arrays.equals(this.sig, WireFormatNano.EMPTY_BYTES)) {
            return size;
        }
        // A length-delimited field is a tag, a length varint and then the bytes, so a 16-byte sig
        // costs 1 + 1 + 16 = 18 bytes.
        return size + CodedOutputByteBufferNano.computeBytesSize(3, this.sig);
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.subRoomid != 0) {
            output.writeUInt32(1, this.subRoomid);
        }
        if (this.roomid != 0) {
            output.writeUInt32(2, this.roomid);
        }
        if (!Arrays.equals(this.sig, WireFormatNano.EMPTY_BYTES)) {
            output.writeBytes(3, this.sig);
        }
        super.writeTo(output);
    }

    public LeaveLiveRoomReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            // The numbering differs from GetUserListPagedReq: here field 1 (tag 8) is subRoomid
            // and field 2 (tag 16) is roomid.
            if (tag == 8) {
                this.subRoomid = input.readUInt32();
            } else if (tag == 16) {
                this.roomid = input.readUInt32();
            } else if (tag == 26) {
                this.sig = input.readBytes();
            } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                return this;
            }
        }
    }
}
