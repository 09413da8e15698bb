/*
 * Holds a request made of an id, five unsigned 32-bit flag values and a list of unsigned 64-bit
 * ids, and encodes and decodes it in the protobuf nano wire format. The constructor runs clear, so
 * every field starts at zero or an empty list. writeTo and computeSerializedSize both go through
 * fields 1 to 7 in order and skip zero values, which keeps the computed size equal to the bytes
 * written. mergeFrom dispatches on each tag through a chain of comparisons and appends list values
 * to those already present.
 */
package com.tencent.ilivesdk_minicardservice.follow.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class SetSubscribeReq extends MessageNano {
    /**
     * Shared zero-length array returned by emptyArray; volatile, so a thread that reads it
     * non-null sees the finished array.
     */
    public static volatile SetSubscribeReq[] _emptyArray;
    public long[] anchorUinList;
    public int flag1;
    public int flag2;
    public int flagIosPush;
    public int flagOpenSound;
    public int flagOpenVibration;
    public long uin;

    /**
     * Double-checked locking on the library's lock ensures only one empty array is created even
     * under concurrent first calls.
     */
    public static SetSubscribeReq[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new SetSubscribeReq[0];
                }
            }
        }
        return _emptyArray;
    }

    public SetSubscribeReq() {
        clear();
    }

    public SetSubscribeReq clear() {
        this.uin = 0;
        this.flag1 = 0;
        this.flag2 = 0;
        this.anchorUinList = WireFormatNano.EMPTY_LONG_ARRAY;
        this.flagOpenSound = 0;
        this.flagOpenVibration = 0;
        this.flagIosPush = 0;
        // Marks the size as not yet computed, so the next size query recomputes it.
        this.cachedSize = -1;
        return this;
    }

    /**
     * Fields are written in number order. anchorUinList goes out unpacked, with tag 4 repeated
     * before each value, and an empty or null list writes nothing.
     */
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.uin != 0) {
            output.writeUInt64(1, this.uin);
        }
        if (this.flag1 != 0) {
            output.writeUInt32(2, this.flag1);
        }
        if (this.flag2 != 0) {
            output.writeUInt32(3, this.flag2);
        }
        if (this.anchorUinList != null && this.anchorUinList.length > 0) {
            for (int i = 0; i < this.anchorUinList.length; i++) {
                output.writeUInt64(4, this.anchorUinList[i]);
            }
        }
        if (this.flagOpenSound != 0) {
            output.writeUInt32(5, this.flagOpenSound);
        }
        if (this.flagOpenVibration != 0) {
            output.writeUInt32(6, this.flagOpenVibration);
        }
        if (this.flagIosPush != 0) {
            output.writeUInt32(7, this.flagIosPush);
        }
        super.writeTo(output);
    }

    public int computeSerializedSize() {
        int i = super.computeSerializedSize();
        if (this.uin != 0) {
            i += CodedOutputByteBufferNano.computeUInt64Size(1, this.uin);
        }
        if (this.flag1 != 0) {
            i += CodedOutputByteBufferNano.computeUInt32Size(2, this.flag1);
        }
        if (this.flag2 != 0) {
            i += CodedOutputByteBufferNano.computeUInt32Size(3, this.flag2);
        }
        if (this.anchorUinList != null && this.anchorUinList.length > 0) {
            int iDataSize = 0;
            for (int i2 = 0; i2 < this.anchorUinList.length; i2++) {
                iDataSize += CodedOutputByteBufferNano.computeUInt64SizeNoTag(this.anchorUinList[i2]);
            }
            // One tag byte is added per entry, since field 4 as a varint encodes as tag 32, which
            // fits in one byte; entries 1, 2 and 128 cost 1+1+2 data bytes plus 3 tag bytes, 7
            // bytes in all.
            i = i + iDataSize + (this.anchorUinList.length * 1);
        }
        if (this.flagOpenSound != 0) {
            i += CodedOutputByteBufferNano.computeUInt32Size(5, this.flagOpenSound);
        }
        if (this.flagOpenVibration != 0) {
            i += CodedOutputByteBufferNano.computeUInt32Size(6, this.flagOpenVibration);
        }
        if (this.flagIosPush != 0) {
            return i + CodedOutputByteBufferNano.computeUInt32Size(7, this.flagIosPush);
        }
        return i;
    }

    public SetSubscribeReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            // Tags 8, 16 and 24 are fields 1 to 3 as varints; 32 and 34 are field 4 unpacked and
            // packed; 40, 48 and 56 are fields 5 to 7. A zero tag ends the input.
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            if (tag != 8) {
                if (tag != 16) {
                    if (tag != 24) {
                        if (tag != 32) {
                            if (tag != 34) {
                                if (tag != 40) {
                                    if (tag != 48) {
                                        if (tag != 56) {
                                            // An unknown field is skipped; if the helper returns
                                            // false, the loop is left and the partly read message
                                            // is returned.
                                            if (!WireFormatNano.parseUnknownField(input, tag)) {
                                                break;
                                            }
                                        } else {
                                            this.flagIosPush = input.readUInt32();
                                        }
                                    } else {
                                        this.flagOpenVibration = input.readUInt32();
                                    }
                                } else {
                                    this.flagOpenSound = input.readUInt32();
                                }
                            } else {
                                // Packed form: the length prefix becomes a temporary limit, the
                                // values are counted by one pass of reads, then the input is
                                // rewound so they can be read again into a right-sized array.
                                int iPushLimit = input.pushLimit(input.readRawVarint32());
                                int position = input.getPosition();
                                int i = 0;
                                while (input.getBytesUntilLimit() > 0) {
                                    input.readUInt64();
                                    i++;
                                }
                                input.rewindToPosition(position);
                                // Existing entries are copied first, so several occurrences of
                                // field 4 in the input accumulate instead of overwriting each
                                // other.
                                int i2 = this.anchorUinList == null ? 0 : this.anchorUinList.length;
                                long[] numArr = new long[i2 + i];
                                if (i2 != 0) {
                                    System.arraycopy(this.anchorUinList, 0, numArr, 0, i2);
                                }
                                while (i2 < numArr.length) {
                                    numArr[i2] = input.readUInt64();
                                    i2++;
                                }
                                this.anchorUinList = numArr;
                                // Restores the enclosing limit so parsing can continue past the
                                // packed block.
                                input.popLimit(iPushLimit);
                            }
                        } else {
                            // The helper counts the run of consecutive tag-32 entries, starting
                            // with the one just read, so the array is grown once for the whole
                            // run.
                            int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 32);
                            int i3 = this.anchorUinList == null ? 0 : this.anchorUinList.length;
                            long[] numArr2 = new long[i3 + arrayLength];
                            if (i3 != 0) {
                                System.arraycopy(this.anchorUinList, 0, numArr2, 0, i3);
                            }
                            // Each value except the last is followed by consuming the next
                            // identical tag; the last is read outside the loop, leaving the
                            // following tag for the outer readTag.
                            while (i3 < numArr2.length - 1) {
                                numArr2[i3] = input.readUInt64();
                                input.readTag();
                                i3++;
                            }
                            numArr2[i3] = input.readUInt64();
                            this.anchorUinList = numArr2;
                        }
                    } else {
                        this.flag2 = input.readUInt32();
                    }
                } else {
                    this.flag1 = input.readUInt32();
                }
            } else {
                this.uin = input.readUInt64();
            }
        }
        return this;
    }

    /**
     * Builds a new instance and fills it from the full byte array; malformed data surfaces as the
     * declared exception.
     */
    public static SetSubscribeReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new SetSubscribeReq(), data);
    }

    public static SetSubscribeReq parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new SetSubscribeReq().mergeFrom(input);
    }
}
