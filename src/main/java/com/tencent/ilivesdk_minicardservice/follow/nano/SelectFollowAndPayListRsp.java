/*
 * Holds a response made of an id, two lists of unsigned 64-bit values, a result code and a text
 * message, and converts it to and from the protobuf nano wire format. The constructor runs clear,
 * so every field starts at zero, an empty list or an empty string. writeTo and
 * computeSerializedSize go through fields 1 to 5 in the same order and skip the same default
 * values, which keeps the computed size equal to the bytes written. mergeFrom reads tags until the
 * input ends and appends list values to any already held rather than replacing them. The parseFrom
 * methods create a fresh instance and merge the input into it.
 */
package com.tencent.ilivesdk_minicardservice.follow.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class SelectFollowAndPayListRsp extends MessageNano {
    /**
     * Shared zero-length array returned by emptyArray; volatile, so a thread that sees it as
     * non-null also sees the fully built array.
     */
    public static volatile SelectFollowAndPayListRsp[] _emptyArray;
    public String errMsg;
    public int ret;
    public long uin;
    public long[] userListenList;
    public long[] userPayList;

    /**
     * Creates the shared array lazily with double-checked locking on the library's lock, so only
     * one array is published even when threads race on the first call.
     */
    public static SelectFollowAndPayListRsp[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new SelectFollowAndPayListRsp[0];
                }
            }
        }
        return _emptyArray;
    }

    public SelectFollowAndPayListRsp() {
        clear();
    }

    public SelectFollowAndPayListRsp clear() {
        this.uin = 0;
        this.userPayList = WireFormatNano.EMPTY_LONG_ARRAY;
        this.userListenList = WireFormatNano.EMPTY_LONG_ARRAY;
        this.ret = 0;
        this.errMsg = "";
        // Marks the cached size as unknown, so the library recomputes it on the next size query
        // instead of reusing a stale value.
        this.cachedSize = -1;
        return this;
    }

    /**
     * Values equal to their default (zero, empty or null list, empty string) are left out, so a
     * cleared message writes no bytes of its own; list entries go out unpacked, with one tag
     * before each value.
     */
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.uin != 0) {
            output.writeUInt64(1, this.uin);
        }
        if (this.userListenList != null && this.userListenList.length > 0) {
            for (int i = 0; i < this.userListenList.length; i++) {
                output.writeUInt64(2, this.userListenList[i]);
            }
        }
        if (this.userPayList != null && this.userPayList.length > 0) {
            for (int i2 = 0; i2 < this.userPayList.length; i2++) {
                output.writeUInt64(3, this.userPayList[i2]);
            }
        }
        if (this.ret != 0) {
            output.writeUInt32(4, this.ret);
        }
        if (!this.errMsg.equals("")) {
            output.writeString(5, this.errMsg);
        }
        super.writeTo(output);
    }

    public int computeSerializedSize() {
        int i = super.computeSerializedSize();
        if (this.uin != 0) {
            i += CodedOutputByteBufferNano.computeUInt64Size(1, this.uin);
        }
        if (this.userListenList != null && this.userListenList.length > 0) {
            int iDataSize = 0;
            for (int i2 = 0; i2 < this.userListenList.length; i2++) {
                iDataSize += CodedOutputByteBufferNano.computeUInt64SizeNoTag(this.userListenList[i2]);
            }
            // Each entry costs its varint length plus one byte for its tag, because tag 16 fits in
            // a single byte; for example, entries 5 and 300 take 1+2 data bytes plus 2 tag bytes,
            // 5 bytes in all.
            i = i + iDataSize + (this.userListenList.length * 1);
        }
        if (this.userPayList != null && this.userPayList.length > 0) {
            int iDataSize2 = 0;
            for (int i3 = 0; i3 < this.userPayList.length; i3++) {
                iDataSize2 += CodedOutputByteBufferNano.computeUInt64SizeNoTag(this.userPayList[i3]);
            }
            // Same sum for field 3, whose tag 24 is also a single byte.
            i = i + iDataSize2 + (this.userPayList.length * 1);
        }
        if (this.ret != 0) {
            i += CodedOutputByteBufferNano.computeUInt32Size(4, this.ret);
        }
        if (this.errMsg.equals("")) {
            return i;
        }
        return i + CodedOutputByteBufferNano.computeStringSize(5, this.errMsg);
    }

    public SelectFollowAndPayListRsp mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            // A tag packs field number and wire type as field*8+type: 8 is field 1 as a varint, 16
            // and 18 are field 2 unpacked and packed, 24 and 26 are field 3, 32 is field 4, and 42
            // is field 5 as length-delimited; 0 means the input is exhausted.
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            switch (tag) {
                case 8:
                    this.uin = input.readUInt64();
                    break;
                case 16:
                    // The helper counts how many copies of this tag follow back to back, starting
                    // with the one just read. New values are appended after any already held, so
                    // two existing entries plus a run of three give a five-element array.
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 16);
                    int i = this.userListenList == null ? 0 : this.userListenList.length;
                    long[] numArr = new long[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(this.userListenList, 0, numArr, 0, i);
                    }
                    // Between values the loop consumes the next identical tag; the last value is
                    // read after the loop, so the tag that follows the run is left for the outer
                    // readTag.
                    while (i < numArr.length - 1) {
                        numArr[i] = input.readUInt64();
                        input.readTag();
                        i++;
                    }
                    numArr[i] = input.readUInt64();
                    this.userListenList = numArr;
                    break;
                case 18:
                    // Packed form: the length prefix becomes a temporary limit, the values are
                    // counted by reading them once, then the input is rewound and read again into
                    // an array of the right size.
                    int iPushLimit = input.pushLimit(input.readRawVarint32());
                    int position = input.getPosition();
                    int i2 = 0;
                    while (input.getBytesUntilLimit() > 0) {
                        input.readUInt64();
                        i2++;
                    }
                    input.rewindToPosition(position);
                    int i3 = this.userListenList == null ? 0 : this.userListenList.length;
                    long[] numArr2 = new long[i3 + i2];
                    if (i3 != 0) {
                        System.arraycopy(this.userListenList, 0, numArr2, 0, i3);
                    }
                    while (i3 < numArr2.length) {
                        numArr2[i3] = input.readUInt64();
                        i3++;
                    }
                    this.userListenList = numArr2;
                    // Restores the outer limit so the rest of the message can be read.
                    input.popLimit(iPushLimit);
                    break;
                case 24:
                    int arrayLength2 = WireFormatNano.getRepeatedFieldArrayLength(input, 24);
                    int i4 = this.userPayList == null ? 0 : this.userPayList.length;
                    long[] numArr3 = new long[i4 + arrayLength2];
                    if (i4 != 0) {
                        System.arraycopy(this.userPayList, 0, numArr3, 0, i4);
                    }
                    while (i4 < numArr3.length - 1) {
                        numArr3[i4] = input.readUInt64();
                        input.readTag();
                        i4++;
                    }
                    numArr3[i4] = input.readUInt64();
                    this.userPayList = numArr3;
                    break;
                case 26:
                    int iPushLimit2 = input.pushLimit(input.readRawVarint32());
                    int position2 = input.getPosition();
                    int i5 = 0;
                    while (input.getBytesUntilLimit() > 0) {
                        input.readUInt64();
                        i5++;
                    }
                    input.rewindToPosition(position2);
                    int i6 = this.userPayList == null ? 0 : this.userPayList.length;
                    long[] numArr4 = new long[i6 + i5];
                    if (i6 != 0) {
                        System.arraycopy(this.userPayList, 0, numArr4, 0, i6);
                    }
                    while (i6 < numArr4.length) {
                        numArr4[i6] = input.readUInt64();
                        i6++;
                    }
                    this.userPayList = numArr4;
                    input.popLimit(iPushLimit2);
                    break;
                case 32:
                    this.ret = input.readUInt32();
                    break;
                case 42:
                    this.errMsg = input.readString();
                    break;
                default:
                    // Unrecognised fields are skipped; when the helper returns false, parsing
                    // stops and the message read so far is returned.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    /**
     * Parses a whole byte array into a new instance; malformed data is reported through the
     * declared exception.
     */
    public static SelectFollowAndPayListRsp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new SelectFollowAndPayListRsp(), data);
    }

    /**
     * Reads from the stream's current position until the end of input or the stream's current
     * limit.
     */
    public static SelectFollowAndPayListRsp parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new SelectFollowAndPayListRsp().mergeFrom(input);
    }
}
