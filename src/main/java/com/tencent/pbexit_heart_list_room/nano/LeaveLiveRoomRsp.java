/*
 * Represents a response with no fields of its own. It keeps the base class's size and write
 * behaviour and adds no bytes, and its mergeFrom only consumes input.
 */
package com.tencent.pbexit_heart_list_room.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class LeaveLiveRoomRsp extends MessageNano {
    public static volatile LeaveLiveRoomRsp[] _emptyArray;

    public LeaveLiveRoomRsp() {
        clear();
    }

    public static LeaveLiveRoomRsp[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new LeaveLiveRoomRsp[0];
                }
            }
        }
        return _emptyArray;
    }

    public static LeaveLiveRoomRsp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new LeaveLiveRoomRsp(), data);
    }

    public static LeaveLiveRoomRsp parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new LeaveLiveRoomRsp().mergeFrom(input);
    }

    public LeaveLiveRoomRsp clear() {
        // With no fields to reset, resetting the cached size is all that clear has to do.
        this.cachedSize = -1;
        return this;
    }

    public LeaveLiveRoomRsp mergeFrom(CodedInputByteBufferNano input) throws IOException {
        int tag;
        // Every nonzero tag is unknown here, so it is skipped and its data discarded. The loop
        // ends at end of input (tag 0) or when parseUnknownField returns false.
        do {
            tag = input.readTag();
            if (tag == 0) {
                break;
            }
        } while (WireFormatNano.parseUnknownField(input, tag));
        return this;
    }
}
