/*
 * Describes an operation on a target user in a room: a room id, a nested UserId and an operation
 * type limited to five named constants. It serializes with the protobuf nano runtime. clear resets
 * everything, and computeSerializedSize and writeTo emit only non-default fields, in field order 1
 * to 3. mergeFrom reuses an existing UserId when field 2 repeats. It also filters the type on
 * read, so out-of-range values never reach the field during parsing.
 */
package com.tencent.ilivesdk.audioroommediaservice.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class ReqMicrophoneOperate extends MessageNano {
    /**
     * Allowed values of type; mergeFrom accepts exactly 0 to 4, and PLACE_HOLDER 0 is also the
     * default, so it is never written.
     */
    public static final int MIC_FORBID = 3;
    public static final int MIC_FORBID_CANCEL = 4;
    public static final int MIC_OFF = 2;
    public static final int MIC_ON = 1;
    public static final int PLACE_HOLDER = 0;
    public static volatile ReqMicrophoneOperate[] _emptyArray;
    public long roomId;
    /**
     * Null means no target; only then are field 2 and its size skipped.
     */
    public UserId targetUid;
    public int type;

    public static ReqMicrophoneOperate[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new ReqMicrophoneOperate[0];
                }
            }
        }
        return _emptyArray;
    }

    public ReqMicrophoneOperate() {
        clear();
    }

    public ReqMicrophoneOperate clear() {
        this.roomId = 0;
        this.targetUid = null;
        this.type = 0;
        this.cachedSize = -1;
        return this;
    }

    @Override // com.google.protobuf.nano.MessageNano
    public int computeSerializedSize() {
        int size = super.computeSerializedSize();
        long j = this.roomId;
        if (j != 0) {
            size += CodedOutputByteBufferNano.computeUInt64Size(1, j);
        }
        UserId userId = this.targetUid;
        if (userId != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(2, userId);
        }
        int i = this.type;
        // type is sent as a signed int32 varint only when non-zero, so the MIC_ON to
        // MIC_FORBID_CANCEL values each cost 2 bytes.
        return i != 0 ? size + CodedOutputByteBufferNano.computeInt32Size(3, i) : size;
    }

    @Override // com.google.protobuf.nano.MessageNano
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        long j = this.roomId;
        if (j != 0) {
            output.writeUInt64(1, j);
        }
        UserId userId = this.targetUid;
        if (userId != null) {
            output.writeMessage(2, userId);
        }
        int i = this.type;
        // writeTo does not range-check type, so any non-zero int set directly on the field is
        // serialized as is.
        if (i != 0) {
            output.writeInt32(3, i);
        }
        super.writeTo(output);
    }

    @Override // com.google.protobuf.nano.MessageNano
    public ReqMicrophoneOperate mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            if (tag != 0) {
                if (tag == 8) {
                    this.roomId = input.readUInt64();
                } else if (tag == 18) {
                    // Reusing an existing targetUid makes a repeated field 2 merge into the same
                    // UserId rather than replacing it.
                    if (this.targetUid == null) {
                        this.targetUid = new UserId();
                    }
                    input.readMessage(this.targetUid);
                } else if (tag == 24) {
                    int value = input.readInt32();
                    // A value outside 0 to 4 is read but dropped, leaving type unchanged. For
                    // example, reading 7 into a fresh message leaves type at 0.
                    if (value == 0 || value == 1 || value == 2 || value == 3 || value == 4) {
                        this.type = value;
                    }
                } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                    return this;
                }
            } else {
                return this;
            }
        }
    }

    /**
     * Throws InvalidProtocolBufferNanoException on malformed bytes; values that parse but fail the
     * type check are silently ignored, not rejected.
     */
    public static ReqMicrophoneOperate parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new ReqMicrophoneOperate(), data);
    }

    public static ReqMicrophoneOperate parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new ReqMicrophoneOperate().mergeFrom(input);
    }
}
