/*
 * Protocol Buffers nano message holding a room id and a repeated list of nested AnchorMsg entries,
 * each carrying a uid and an add time. Both classes follow the same cycle. The constructor calls
 * clear to set defaults. computeSerializedSize and writeTo emit only non-default fields, in
 * field-number order. mergeFrom reads tags until the input ends, overwriting scalars and appending
 * repeated entries. parseFrom merges into a fresh instance, while mergeFrom on an existing object
 * keeps what it already holds.
 */
package com.tencent.ilivesdk.audioroommediaservice.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class KRoomMixData extends MessageNano {
    /**
     * Shared zero-length array, created lazily by emptyArray; volatile so the unlocked first check
     * sees a fully built array.
     */
    public static volatile KRoomMixData[] _emptyArray;
    public AnchorMsg[] anchorMsg;
    public long roomid;

    /**
     * Double-checked locking on the library-wide lock, so concurrent callers all get the same
     * single instance.
     */
    public static KRoomMixData[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new KRoomMixData[0];
                }
            }
        }
        return _emptyArray;
    }

    /**
     * anchorMsg becomes the shared empty array rather than null. cachedSize becomes -1, so the
     * size is recomputed instead of being reused from earlier contents.
     */
    public KRoomMixData clear() {
        this.roomid = 0;
        this.anchorMsg = AnchorMsg.emptyArray();
        this.cachedSize = -1;
        return this;
    }

    @Override
    public int computeSerializedSize() {
        int computeSerializedSize = super.computeSerializedSize();
        // Zero is the default and is left off the wire, so a roomid of 0 and an absent roomid read
        // back the same. As an unsigned varint, a negative long costs 10 bytes.
        if (this.roomid != 0L) {
            computeSerializedSize += CodedOutputByteBufferNano.computeUInt64Size(1, this.roomid);
        }
        // Must use the same conditions as writeTo, or the reported size won't match the bytes
        // written. Null elements are skipped in both, so they vanish after a round trip.
        if (this.anchorMsg != null && this.anchorMsg.length > 0) {
            for (int i = 0; i < this.anchorMsg.length; i++) {
                AnchorMsg anchorMsg = this.anchorMsg[i];
                if (anchorMsg != null) {
                    computeSerializedSize += CodedOutputByteBufferNano.computeMessageSize(2, anchorMsg);
                }
            }
        }
        return computeSerializedSize;
    }

    public static KRoomMixData parseFrom(byte[] bArr) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new KRoomMixData(), bArr);
    }

    public static KRoomMixData parseFrom(CodedInputByteBufferNano codedInputByteBufferNano) throws IOException {
        return new KRoomMixData().mergeFrom(codedInputByteBufferNano);
    }

    @Override
    public KRoomMixData mergeFrom(CodedInputByteBufferNano codedInputByteBufferNano) throws IOException {
        // A tag is the field number shifted left by three, or'd with the wire type: 8 is field 1
        // as a varint, and 18 is field 2 length-delimited. Tag 0 means end of input.
        while (true) {
            int readTag = codedInputByteBufferNano.readTag();
            if (readTag == 0) {
                return this;
            }
            if (readTag == 8) {
                this.roomid = codedInputByteBufferNano.readUInt64();
            } else if (readTag == 18) {
                // Counts how many consecutive field-2 entries start here, including the current
                // one, without consuming them; the count is stored back into readTag.
                readTag = WireFormatNano.getRepeatedFieldArrayLength(codedInputByteBufferNano, 18);
                int length = this.anchorMsg == null ? 0 : this.anchorMsg.length;
                // Merging appends. With 2 entries already held and 3 on the wire, i is 5: the old
                // 2 are copied into slots 0 and 1, and slots 2 to 4 are filled below.
                int i = readTag + length;
                AnchorMsg[] obj = new AnchorMsg[i];
                if (length != 0) {
                    System.arraycopy(this.anchorMsg, 0, obj, 0, length);
                }
                // Each entry but the last is followed by reading its successor's tag, known to be
                // 18. In the example, slots 2 and 3 consume the next tag. Slot 4 is read alone, so
                // the outer loop's readTag sees whatever tag follows the run.
                while (length < i - 1) {
                    obj[length] = new AnchorMsg();
                    codedInputByteBufferNano.readMessage(obj[length]);
                    codedInputByteBufferNano.readTag();
                    length++;
                }
                obj[length] = new AnchorMsg();
                codedInputByteBufferNano.readMessage(obj[length]);
                this.anchorMsg = obj;
            } else if (!WireFormatNano.parseUnknownField(codedInputByteBufferNano, readTag)) {
                return this;
            }
        }
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano codedOutputByteBufferNano) throws IOException {
        if (this.roomid != 0L) {
            codedOutputByteBufferNano.writeUInt64(1, this.roomid);
        }
        if (this.anchorMsg != null && this.anchorMsg.length > 0) {
            for (int i = 0; i < this.anchorMsg.length; i++) {
                AnchorMsg anchorMsg = this.anchorMsg[i];
                if (anchorMsg != null) {
                    codedOutputByteBufferNano.writeMessage(2, anchorMsg);
                }
            }
        }
        super.writeTo(codedOutputByteBufferNano);
    }

    public KRoomMixData() {
        clear();
    }

    /**
     * Entry type of the repeated field 2, with uid as field 1 and addTime as field 2, both
     * unsigned 64-bit varints.
     */
    public static final class AnchorMsg extends MessageNano {
        public static volatile AnchorMsg[] _emptyArray;
        public long addTime;
        public long uid;

        public static AnchorMsg[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new AnchorMsg[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Resets both ids to 0 and invalidates the cached size.
         */
        public AnchorMsg clear() {
            this.uid = 0;
            this.addTime = 0;
            this.cachedSize = -1;
            return this;
        }

        @Override
        public int computeSerializedSize() {
            int computeSerializedSize = super.computeSerializedSize();
            if (this.uid != 0L) {
                computeSerializedSize += CodedOutputByteBufferNano.computeUInt64Size(1, this.uid);
            }
            // addTime counts only when nonzero, matching writeTo. An entry with both fields 0
            // serializes to zero bytes, yet it still costs the parent 2 bytes: tag 18 and a zero
            // length.
            return this.addTime != 0L ? computeSerializedSize + CodedOutputByteBufferNano.computeUInt64Size(2, this.addTime) : computeSerializedSize;
        }

        public static AnchorMsg parseFrom(byte[] bArr) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new AnchorMsg(), bArr);
        }

        public static AnchorMsg parseFrom(CodedInputByteBufferNano codedInputByteBufferNano) throws IOException {
            return new AnchorMsg().mergeFrom(codedInputByteBufferNano);
        }

        @Override
        public AnchorMsg mergeFrom(CodedInputByteBufferNano codedInputByteBufferNano) throws IOException {
            while (true) {
                int readTag = codedInputByteBufferNano.readTag();
                if (readTag == 0) {
                    return this;
                }
                // Tag 8 is uid and 16 is addTime; a repeated tag overwrites the earlier value.
                if (readTag == 8) {
                    this.uid = codedInputByteBufferNano.readUInt64();
                } else if (readTag == 16) {
                    this.addTime = codedInputByteBufferNano.readUInt64();
                } else if (!WireFormatNano.parseUnknownField(codedInputByteBufferNano, readTag)) {
                    return this;
                }
            }
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano codedOutputByteBufferNano) throws IOException {
            if (this.uid != 0L) {
                codedOutputByteBufferNano.writeUInt64(1, this.uid);
            }
            if (this.addTime != 0L) {
                codedOutputByteBufferNano.writeUInt64(2, this.addTime);
            }
            super.writeTo(codedOutputByteBufferNano);
        }

        public AnchorMsg() {
            clear();
        }
    }
}
