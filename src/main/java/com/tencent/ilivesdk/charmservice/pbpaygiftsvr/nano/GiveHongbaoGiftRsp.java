/*
 * Carries the reply to a hongbao gift request and maps it to and from protobuf nano bytes. writeTo
 * and computeSerializedSize apply the same rule: result (field 1) is always emitted, and every
 * other field only when it is non-zero. mergeFrom reads tags until it reaches 0 or an unknown
 * field it cannot skip, overwriting fields as they arrive.
 */
package com.tencent.ilivesdk.charmservice.pbpaygiftsvr.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class GiveHongbaoGiftRsp extends MessageNano {
    /**
     * A lazily built zero-length array shared by all emptyArray callers, guarded by the nano
     * lazy-init lock.
     */
    public static volatile GiveHongbaoGiftRsp[] _emptyArray;
    public int balance;
    public int contribute;
    public int result;
    public int roomId;
    public int subRoomId;
    /**
     * The value is a uint64 on the wire held in a signed long, so values at or above 2^63 appear
     * negative in Java.
     */
    public long uin;

    public static GiveHongbaoGiftRsp[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new GiveHongbaoGiftRsp[0];
                }
            }
        }
        return _emptyArray;
    }

    public static GiveHongbaoGiftRsp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new GiveHongbaoGiftRsp(), data);
    }

    /**
     * Reads from an already-positioned stream. The new instance starts cleared, so any field
     * absent from the input stays zero.
     */
    public static GiveHongbaoGiftRsp parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new GiveHongbaoGiftRsp().mergeFrom(input);
    }

    public GiveHongbaoGiftRsp() {
        clear();
    }

    public GiveHongbaoGiftRsp clear() {
        this.result = 0;
        this.uin = 0;
        this.balance = 0;
        this.contribute = 0;
        this.roomId = 0;
        this.subRoomId = 0;
        // Invalidates any cached size so it is recomputed after the reset.
        this.cachedSize = -1;
        return this;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // result is written even when it is 0, so a zero result still appears on the wire. The
        // other fields are skipped at 0, so a reader cannot tell an explicit 0 from an absent
        // field.
        output.writeUInt32(1, this.result);
        if (this.uin != 0) {
            output.writeUInt64(2, this.uin);
        }
        if (this.balance != 0) {
            output.writeUInt32(3, this.balance);
        }
        if (this.contribute != 0) {
            output.writeUInt32(4, this.contribute);
        }
        if (this.roomId != 0) {
            output.writeUInt32(5, this.roomId);
        }
        if (this.subRoomId != 0) {
            output.writeUInt32(6, this.subRoomId);
        }
        super.writeTo(output);
    }

    public int computeSerializedSize() {
        // Counts field 1 unconditionally to mirror writeTo. For example, a result of 0 costs two
        // bytes: one tag byte (8) and one varint byte.
        int size = super.computeSerializedSize() + CodedOutputByteBufferNano.computeUInt32Size(1, this.result);
        if (this.uin != 0) {
            size += CodedOutputByteBufferNano.computeUInt64Size(2, this.uin);
        }
        if (this.balance != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(3, this.balance);
        }
        if (this.contribute != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(4, this.contribute);
        }
        if (this.roomId != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(5, this.roomId);
        }
        if (this.subRoomId != 0) {
            // The final conditional returns directly; either branch yields the same total as the
            // bytes writeTo produces.
            return size + CodedOutputByteBufferNano.computeUInt32Size(6, this.subRoomId);
        }
        return size;
    }

    public GiveHongbaoGiftRsp mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            // Tag 0 signals the end of input and takes the else branch. Tags 8 through 48 are
            // fields 1 to 6 encoded as varints (field<<3|0).
            if (tag != 0) {
                switch (tag) {
                    case 8:
                        this.result = input.readUInt32();
                        break;
                    case 16:
                        this.uin = input.readUInt64();
                        break;
                    case 24:
                        this.balance = input.readUInt32();
                        break;
                    case 32:
                        this.contribute = input.readUInt32();
                        break;
                    case 40:
                        this.roomId = input.readUInt32();
                        break;
                    case 48:
                        this.subRoomId = input.readUInt32();
                        break;
                    default:
                        // A false return from parseUnknownField stops parsing, keeping the fields
                        // read so far.
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                }
            } else {
                return this;
            }
        }
    }
}
