/*
 * Holds a response with a signed result code and two repeated unsigned 64-bit lists, encoded with
 * the protobuf nano runtime: result is field 1, userid field 2 and tinyid field 3.
 * computeSerializedSize and writeTo walk the fields in the same order and skip default values, so
 * the size counted matches the bytes written. mergeFrom reads each list in both the
 * one-tag-per-value form and the packed form, appending to what the arrays already hold. The
 * constructor calls clear to set defaults, and the parseFrom helpers merge input into a fresh
 * instance.
 */
package com.tencent.ilivesdk.audioroommediaservice.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class TinyId2UserIdRsp extends MessageNano {
    /**
     * Shared zero-length array created on the first call to emptyArray and reused after that;
     * volatile, so the unlocked first null check sees a fully built array.
     */
    public static volatile TinyId2UserIdRsp[] _emptyArray;
    public int result;
    /**
     * Both lists start as the shared empty long array after clear, and parsing appends to them, so
     * an instance must be cleared before reuse to drop old values.
     */
    public long[] tinyid;
    public long[] userid;

    public static TinyId2UserIdRsp[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    // The second null check inside the lock stops two racing threads from each
                    // assigning their own array.
                    _emptyArray = new TinyId2UserIdRsp[0];
                }
            }
        }
        return _emptyArray;
    }

    public TinyId2UserIdRsp() {
        clear();
    }

    public TinyId2UserIdRsp clear() {
        this.result = 0;
        this.tinyid = WireFormatNano.EMPTY_LONG_ARRAY;
        this.userid = WireFormatNano.EMPTY_LONG_ARRAY;
        // -1 marks the size as not computed, so a size cached for earlier contents is not reused.
        this.cachedSize = -1;
        return this;
    }

    public int computeSerializedSize() {
        int size = super.computeSerializedSize();
        int result = this.result;
        // A zero result is left off the wire, and a reader then sees the cleared default of 0.
        if (result != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(1, result);
        }
        long[] userids = this.userid;
        if (userids != null && userids.length > 0) {
            int dataSize = 0;
            int index = 0;
            long[] currentUserids;
            while (true) {
                currentUserids = this.userid;
                if (index >= currentUserids.length) {
                    break;
                }
                dataSize += CodedOutputByteBufferNano.computeUInt64SizeNoTag(currentUserids[index]);
                index++;
            }
            // Each value is written unpacked with its own tag, and tags for field numbers up to 15
            // take one byte, hence one extra byte per element; userid {1, 300} costs 1 + 2 varint
            // bytes plus 2 tag bytes, 5 in all.
            size = size + dataSize + (currentUserids.length * 1);
        }
        long[] tinyids = this.tinyid;
        // An empty tinyid list ends the count here; otherwise its values are summed the same way,
        // one tag byte each.
        if (tinyids == null || tinyids.length <= 0) {
            return size;
        }
        int dataSize2 = 0;
        int index = 0;
        while (true) {
            long[] currentTinyids = this.tinyid;
            if (index >= currentTinyids.length) {
                return size + dataSize2 + (currentTinyids.length * 1);
            }
            dataSize2 += CodedOutputByteBufferNano.computeUInt64SizeNoTag(currentTinyids[index]);
            index++;
        }
    }

    /**
     * Must write exactly the fields counted by computeSerializedSize, in the same order, since the
     * output is sized from that count; each list value goes out under its own tag.
     */
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        int result = this.result;
        if (result != 0) {
            output.writeInt32(1, result);
        }
        long[] userids = this.userid;
        if (userids != null && userids.length > 0) {
            int index = 0;
            while (true) {
                long[] currentUserids = this.userid;
                if (index >= currentUserids.length) {
                    break;
                }
                output.writeUInt64(2, currentUserids[index]);
                index++;
            }
        }
        long[] tinyids = this.tinyid;
        if (tinyids != null && tinyids.length > 0) {
            int index = 0;
            while (true) {
                long[] currentTinyids = this.tinyid;
                if (index >= currentTinyids.length) {
                    break;
                }
                output.writeUInt64(3, currentTinyids[index]);
                index++;
            }
        }
        super.writeTo(output);
    }

    public TinyId2UserIdRsp mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            // A tag is the field number shifted left three bits plus the wire type: 8, 16 and 24
            // are varints of fields 1, 2 and 3, while 18 and 26 are the length-prefixed packed
            // forms of fields 2 and 3. Tag 0 means the input is used up.
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            if (tag == 8) {
                this.result = input.readInt32();
            } else if (tag == 16) {
                // Counts the run of consecutive tag-16 entries starting at the current one,
                // leaving the read position where it was.
                int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 16);
                long[] oldUserid = this.userid;
                int i = oldUserid == null ? 0 : oldUserid.length;
                long[] newArray = new long[(i + arrayLength)];
                if (i != 0) {
                    System.arraycopy(oldUserid, 0, newArray, 0, i);
                }
                // Every value but the last is followed by a tag already known to be 16, so that
                // tag is consumed here; the last value's following tag is left for the outer loop.
                // With 2 old values and 3 new, indices 2 and 3 each consume a tag and index 4 does
                // not.
                while (i < newArray.length - 1) {
                    newArray[i] = input.readUInt64();
                    input.readTag();
                    i++;
                }
                newArray[i] = input.readUInt64();
                this.userid = newArray;
            } else if (tag == 18) {
                // pushLimit confines reading to the packed payload; the first pass counts its
                // varints, then the position is rewound so the second pass fills an array of
                // exactly old length plus that count.
                int limit = input.pushLimit(input.readRawVarint32());
                int arrayLength2 = 0;
                int startPos = input.getPosition();
                while (input.getBytesUntilLimit() > 0) {
                    input.readUInt64();
                    arrayLength2++;
                }
                input.rewindToPosition(startPos);
                long[] oldUserid = this.userid;
                int i = oldUserid == null ? 0 : oldUserid.length;
                long[] newArray2 = new long[(i + arrayLength2)];
                if (i != 0) {
                    System.arraycopy(oldUserid, 0, newArray2, 0, i);
                }
                while (i < newArray2.length) {
                    newArray2[i] = input.readUInt64();
                    i++;
                }
                this.userid = newArray2;
                // Restores the enclosing limit so parsing continues past the packed block.
                input.popLimit(limit);
            } else if (tag == 24) {
                // Same unpacked path as tag 16, appending to tinyid instead.
                int arrayLength3 = WireFormatNano.getRepeatedFieldArrayLength(input, 24);
                long[] oldTinyid = this.tinyid;
                int i = oldTinyid == null ? 0 : oldTinyid.length;
                long[] newArray3 = new long[(i + arrayLength3)];
                if (i != 0) {
                    System.arraycopy(oldTinyid, 0, newArray3, 0, i);
                }
                while (i < newArray3.length - 1) {
                    newArray3[i] = input.readUInt64();
                    input.readTag();
                    i++;
                }
                newArray3[i] = input.readUInt64();
                this.tinyid = newArray3;
            } else if (tag == 26) {
                // Same packed path as tag 18, appending to tinyid instead.
                int limit2 = input.pushLimit(input.readRawVarint32());
                int arrayLength4 = 0;
                int startPos2 = input.getPosition();
                while (input.getBytesUntilLimit() > 0) {
                    input.readUInt64();
                    arrayLength4++;
                }
                input.rewindToPosition(startPos2);
                long[] oldTinyid = this.tinyid;
                int i = oldTinyid == null ? 0 : oldTinyid.length;
                long[] newArray4 = new long[(i + arrayLength4)];
                if (i != 0) {
                    System.arraycopy(oldTinyid, 0, newArray4, 0, i);
                }
                while (i < newArray4.length) {
                    newArray4[i] = input.readUInt64();
                    i++;
                }
                this.tinyid = newArray4;
                input.popLimit(limit2);
            } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                return this;
            }
        }
    }

    /**
     * Malformed or truncated bytes are reported as InvalidProtocolBufferNanoException.
     */
    public static TinyId2UserIdRsp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new TinyId2UserIdRsp(), data);
    }

    public static TinyId2UserIdRsp parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new TinyId2UserIdRsp().mergeFrom(input);
    }
}
