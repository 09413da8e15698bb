/*
 * Builds a request carrying a repeated unsigned 64-bit targetUid list (field 1), a nested
 * AuthMsgInfo message (field 2) and an unsigned 32-bit sdkappid (field 3), encoded with the
 * protobuf nano runtime. computeSerializedSize and writeTo visit the fields in the same order and
 * skip an empty list, a null authInfo and a zero sdkappid, so the counted size matches the written
 * bytes. mergeFrom takes targetUid in both unpacked and packed form, appending to the current
 * array, and merges a repeated authInfo block into the existing object.
 */
package com.tencent.ilivesdk.audioroommediaservice.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class UserId2TinyIdReq extends MessageNano {
    public static volatile UserId2TinyIdReq[] _emptyArray;
    /**
     * Null means absent: clear sets it to null and mergeFrom creates it the first time tag 18
     * appears.
     */
    public AuthMsgInfo authInfo;
    public int sdkappid;
    /**
     * Starts as the shared empty long array; parsed values are appended after any existing ones
     * rather than replacing them.
     */
    public long[] targetUid;

    public static UserId2TinyIdReq[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new UserId2TinyIdReq[0];
                }
            }
        }
        return _emptyArray;
    }

    public UserId2TinyIdReq() {
        clear();
    }

    public UserId2TinyIdReq clear() {
        this.targetUid = WireFormatNano.EMPTY_LONG_ARRAY;
        this.authInfo = null;
        this.sdkappid = 0;
        // -1 marks the cached size as stale, so the next size query recomputes it.
        this.cachedSize = -1;
        return this;
    }

    public int computeSerializedSize() {
        int size = super.computeSerializedSize();
        long[] targetUids = this.targetUid;
        if (targetUids != null && targetUids.length > 0) {
            int dataSize = 0;
            int i = 0;
            long[] currentTargetUids;
            while (true) {
                currentTargetUids = this.targetUid;
                if (i >= currentTargetUids.length) {
                    break;
                }
                dataSize += CodedOutputByteBufferNano.computeUInt64SizeNoTag(currentTargetUids[i]);
                i++;
            }
            // One tag byte per element because each value is written unpacked under field 1;
            // targetUid {7, 128} costs 1 + 2 varint bytes plus 2 tag bytes, 5 in all.
            size = size + dataSize + (currentTargetUids.length * 1);
        }
        AuthMsgInfo authMsgInfo = this.authInfo;
        if (authMsgInfo != null) {
            // Counts the tag, the length prefix and the nested message's own serialized size.
            size += CodedOutputByteBufferNano.computeMessageSize(2, authMsgInfo);
        }
        int sdkappid = this.sdkappid;
        // sdkappid is sized and written as an unsigned varint, so a negative int takes five bytes.
        return sdkappid != 0 ? size + CodedOutputByteBufferNano.computeUInt32Size(3, sdkappid) : size;
    }

    /**
     * Field order and skip rules mirror computeSerializedSize; changing one without the other
     * makes the written bytes disagree with the counted size.
     */
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        long[] targetUids = this.targetUid;
        if (targetUids != null && targetUids.length > 0) {
            int i = 0;
            while (true) {
                long[] currentTargetUids = this.targetUid;
                if (i >= currentTargetUids.length) {
                    break;
                }
                output.writeUInt64(1, currentTargetUids[i]);
                i++;
            }
        }
        AuthMsgInfo authMsgInfo = this.authInfo;
        if (authMsgInfo != null) {
            output.writeMessage(2, authMsgInfo);
        }
        int sdkappid = this.sdkappid;
        if (sdkappid != 0) {
            output.writeUInt32(3, sdkappid);
        }
        super.writeTo(output);
    }

    public UserId2TinyIdReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            if (tag == 8) {
                // Counts the run of consecutive tag-8 entries from here; the loop below reads each
                // value and the tag after it, except the last value, whose following tag is left
                // for the outer loop to read.
                int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 8);
                long[] oldTargetUid = this.targetUid;
                int i = oldTargetUid == null ? 0 : oldTargetUid.length;
                long[] newArray = new long[(i + arrayLength)];
                if (i != 0) {
                    System.arraycopy(oldTargetUid, 0, newArray, 0, i);
                }
                while (i < newArray.length - 1) {
                    newArray[i] = input.readUInt64();
                    input.readTag();
                    i++;
                }
                newArray[i] = input.readUInt64();
                this.targetUid = newArray;
            } else if (tag == 10) {
                // Packed form: inside the pushed length limit the varints are counted, the
                // position is rewound, and they are read again into an array sized old length plus
                // count; popLimit then restores the outer bound.
                int limit = input.pushLimit(input.readRawVarint32());
                int arrayLength2 = 0;
                int startPos = input.getPosition();
                while (input.getBytesUntilLimit() > 0) {
                    input.readUInt64();
                    arrayLength2++;
                }
                input.rewindToPosition(startPos);
                long[] oldTargetUid = this.targetUid;
                int i = oldTargetUid == null ? 0 : oldTargetUid.length;
                long[] newArray2 = new long[(i + arrayLength2)];
                if (i != 0) {
                    System.arraycopy(oldTargetUid, 0, newArray2, 0, i);
                }
                while (i < newArray2.length) {
                    newArray2[i] = input.readUInt64();
                    i++;
                }
                this.targetUid = newArray2;
                input.popLimit(limit);
            } else if (tag == 18) {
                // A second tag-18 block merges into the same AuthMsgInfo instead of replacing it.
                if (this.authInfo == null) {
                    this.authInfo = new AuthMsgInfo();
                }
                input.readMessage(this.authInfo);
            } else if (tag == 24) {
                this.sdkappid = input.readUInt32();
            } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                return this;
            }
        }
    }

    /**
     * Bad or truncated input raises InvalidProtocolBufferNanoException.
     */
    public static UserId2TinyIdReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new UserId2TinyIdReq(), data);
    }

    public static UserId2TinyIdReq parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new UserId2TinyIdReq().mergeFrom(input);
    }
}
