/*
 * Holds a response with a signed int result (field 1) and two repeated unsigned 64-bit lists,
 * tinyid as field 2 and userid as field 3, encoded with the protobuf nano runtime; the list field
 * numbers are the reverse of those in TinyId2UserIdRsp. Lists are written unpacked, one tag per
 * value, and parsed in either unpacked or packed form, with new values appended after existing
 * ones. computeSerializedSize must count exactly what writeTo writes, in the same order, since the
 * output is sized from it. clear, called by the constructor, resets every field to its default.
 */
package com.tencent.ilivesdk.audioroommediaservice.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class UserId2TinyIdRsp extends MessageNano {
    /**
     * Zero-length array built once under the shared nano lock; volatile lets the unlocked first
     * check see a finished array.
     */
    public static volatile UserId2TinyIdRsp[] _emptyArray;
    public int result;
    /**
     * Both lists are the shared empty long array after clear, never null, and mergeFrom appends to
     * them, so reuse needs clear first.
     */
    public long[] tinyid;
    public long[] userid;

    public static UserId2TinyIdRsp[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new UserId2TinyIdRsp[0];
                }
            }
        }
        return _emptyArray;
    }

    public UserId2TinyIdRsp() {
        clear();
    }

    public UserId2TinyIdRsp clear() {
        this.result = 0;
        this.tinyid = WireFormatNano.EMPTY_LONG_ARRAY;
        this.userid = WireFormatNano.EMPTY_LONG_ARRAY;
        // -1 marks the size as not yet computed for the current contents.
        this.cachedSize = -1;
        return this;
    }

    public int computeSerializedSize() {
        int size = super.computeSerializedSize();
        int result = this.result;
        // result is omitted when 0; as a signed int32 varint, a negative value takes ten bytes.
        if (result != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(1, result);
        }
        long[] tinyids = this.tinyid;
        if (tinyids != null && tinyids.length > 0) {
            int dataSize = 0;
            int index = 0;
            long[] currentTinyids;
            while (true) {
                currentTinyids = this.tinyid;
                if (index >= currentTinyids.length) {
                    break;
                }
                dataSize += CodedOutputByteBufferNano.computeUInt64SizeNoTag(currentTinyids[index]);
                index++;
            }
            // Adds one byte per element for its field-2 tag, since field numbers up to 15 encode
            // in one tag byte; tinyid {5, 70000} is 1 + 3 varint bytes plus 2 tag bytes, 6 in all.
            size = size + dataSize + (currentTinyids.length * 1);
        }
        long[] userids = this.userid;
        // An empty userid list returns the size so far; otherwise its values are summed the same
        // way with one tag byte each.
        if (userids == null || userids.length <= 0) {
            return size;
        }
        int dataSize2 = 0;
        int index = 0;
        while (true) {
            long[] currentUserids = this.userid;
            if (index >= currentUserids.length) {
                return size + dataSize2 + (currentUserids.length * 1);
            }
            dataSize2 += CodedOutputByteBufferNano.computeUInt64SizeNoTag(currentUserids[index]);
            index++;
        }
    }

    /**
     * Writes result, then tinyid, then userid, each value under its own tag, skipping the same
     * defaults that computeSerializedSize skips.
     */
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        int result = this.result;
        if (result != 0) {
            output.writeInt32(1, result);
        }
        long[] tinyids = this.tinyid;
        if (tinyids != null && tinyids.length > 0) {
            int index = 0;
            while (true) {
                long[] currentTinyids = this.tinyid;
                if (index >= currentTinyids.length) {
                    break;
                }
                output.writeUInt64(2, currentTinyids[index]);
                index++;
            }
        }
        long[] userids = this.userid;
        if (userids != null && userids.length > 0) {
            int index = 0;
            while (true) {
                long[] currentUserids = this.userid;
                if (index >= currentUserids.length) {
                    break;
                }
                output.writeUInt64(3, currentUserids[index]);
                index++;
            }
        }
        super.writeTo(output);
    }

    public UserId2TinyIdRsp mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            // Tags combine field number and wire type: 8, 16 and 24 are varints of fields 1 to 3,
            // and 18 and 26 are packed length-prefixed runs of fields 2 and 3; 0 marks the end of
            // input.
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            if (tag == 8) {
                this.result = input.readInt32();
            } else if (tag == 16) {
                // Counts the consecutive tag-16 entries from here without moving the read
                // position, giving the exact number of values to append.
                int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 16);
                long[] oldTinyid = this.tinyid;
                int i = oldTinyid == null ? 0 : oldTinyid.length;
                long[] newArray = new long[(i + arrayLength)];
                if (i != 0) {
                    System.arraycopy(oldTinyid, 0, newArray, 0, i);
                }
                // Reads each value and then the tag that precedes the next one; the last value is
                // read alone so its following tag reaches the outer loop. With 0 old values and 2
                // new, index 0 consumes a tag and index 1 does not.
                while (i < newArray.length - 1) {
                    newArray[i] = input.readUInt64();
                    input.readTag();
                    i++;
                }
                newArray[i] = input.readUInt64();
                this.tinyid = newArray;
            } else if (tag == 18) {
                // Bounds reading to the packed payload, counts its varints in a first pass,
                // rewinds, then reads them into an array of old length plus that count.
                int limit = input.pushLimit(input.readRawVarint32());
                int arrayLength2 = 0;
                int startPos = input.getPosition();
                while (input.getBytesUntilLimit() > 0) {
                    input.readUInt64();
                    arrayLength2++;
                }
                input.rewindToPosition(startPos);
                long[] oldTinyid = this.tinyid;
                int i = oldTinyid == null ? 0 : oldTinyid.length;
                long[] newArray2 = new long[(i + arrayLength2)];
                if (i != 0) {
                    System.arraycopy(oldTinyid, 0, newArray2, 0, i);
                }
                while (i < newArray2.length) {
                    newArray2[i] = input.readUInt64();
                    i++;
                }
                this.tinyid = newArray2;
                // Restores the enclosing limit so later fields can be read.
                input.popLimit(limit);
            } else if (tag == 24) {
                // Same unpacked path as tag 16, appending to userid.
                int arrayLength3 = WireFormatNano.getRepeatedFieldArrayLength(input, 24);
                long[] oldUserid = this.userid;
                int i = oldUserid == null ? 0 : oldUserid.length;
                long[] newArray3 = new long[(i + arrayLength3)];
                if (i != 0) {
                    System.arraycopy(oldUserid, 0, newArray3, 0, i);
                }
                while (i < newArray3.length - 1) {
                    newArray3[i] = input.readUInt64();
                    input.readTag();
                    i++;
                }
                newArray3[i] = input.readUInt64();
                this.userid = newArray3;
            } else if (tag == 26) {
                // Same packed path as tag 18, appending to userid.
                int limit2 = input.pushLimit(input.readRawVarint32());
                int arrayLength4 = 0;
                int startPos2 = input.getPosition();
                while (input.getBytesUntilLimit() > 0) {
                    input.readUInt64();
                    arrayLength4++;
                }
                input.rewindToPosition(startPos2);
                long[] oldUserid = this.userid;
                int i = oldUserid == null ? 0 : oldUserid.length;
                long[] newArray4 = new long[(i + arrayLength4)];
                if (i != 0) {
                    System.arraycopy(oldUserid, 0, newArray4, 0, i);
                }
                while (i < newArray4.length) {
                    newArray4[i] = input.readUInt64();
                    i++;
                }
                this.userid = newArray4;
                input.popLimit(limit2);
            } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                return this;
            }
        }
    }

    /**
     * Malformed or truncated bytes surface as InvalidProtocolBufferNanoException.
     */
    public static UserId2TinyIdRsp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new UserId2TinyIdRsp(), data);
    }

    public static UserId2TinyIdRsp parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new UserId2TinyIdRsp().mergeFrom(input);
    }
}
