/*
 * Holds a message with an unsigned type number in field 1 and a list of strings in field 2, and
 * turns it into protocol buffer wire bytes and back through the nano runtime. The constructor runs
 * clear to set defaults; writeTo and computeSerializedSize walk the same fields in the same order,
 * and mergeFrom reads tags until the input ends.
 */
package com.tencent.newuserinfo.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class InterestTag extends MessageNano {
    /**
     * Shared zero-length array that emptyArray creates once; volatile, so the double-checked lock
     * hands other threads a fully built array.
     */
    public static volatile InterestTag[] _emptyArray;
    public String[] tagValues;
    public int type;

    public static InterestTag[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new InterestTag[0];
                }
            }
        }
        return _emptyArray;
    }

    public InterestTag() {
        clear();
    }

    public InterestTag clear() {
        this.type = 0;
        this.tagValues = WireFormatNano.EMPTY_STRING_ARRAY;
        // -1 marks the size as not yet computed, so a size cached before the reset is not reused.
        this.cachedSize = -1;
        return this;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.type != 0) {
            output.writeUInt32(1, this.type);
        }
        if (this.tagValues != null && this.tagValues.length > 0) {
            for (int i = 0; i < this.tagValues.length; i++) {
                String element = this.tagValues[i];
                // Null entries are skipped, so fewer strings than the array length may be written.
                if (element != null) {
                    output.writeString(2, element);
                }
            }
        }
        super.writeTo(output);
    }

    public int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.type != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(1, this.type);
        }
        if (this.tagValues == null || this.tagValues.length <= 0) {
            return size;
        }
        int dataCount = 0;
        int dataSize = 0;
        for (int i = 0; i < this.tagValues.length; i++) {
            String element = this.tagValues[i];
            if (element != null) {
                dataCount++;
                dataSize += CodedOutputByteBufferNano.computeStringSizeNoTag(element);
            }
        }
        // Each string costs its length-prefixed body plus one tag byte, because tag 18 fits in one
        // varint byte; for "a" and "bc", dataSize is 2 + 3 = 5 and the total grows by 5 + 2 = 7.
        return (size + dataSize) + (dataCount * 1);
    }

    public InterestTag mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            // Tag 8 is field 1 as a varint; tag 18 is field 2, length-delimited.
            if (tag == 8) {
                this.type = input.readUInt32();
            } else if (tag == 18) {
                // Counts the run of back-to-back tag-18 entries, including the one already read,
                // and appends them after any existing strings; 2 existing and a run of 3 give an
                // array of 5.
                int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 18);
                int i = this.tagValues == null ? 0 : this.tagValues.length;
                String[] newArray = new String[(i + arrayLength)];
                if (i != 0) {
                    System.arraycopy(this.tagValues, 0, newArray, 0, i);
                }
                // Each string except the last is followed by a tag in the same run, consumed here;
                // the last string's following tag is left for the outer loop.
                while (i < newArray.length - 1) {
                    newArray[i] = input.readString();
                    input.readTag();
                    i++;
                }
                newArray[i] = input.readString();
                this.tagValues = newArray;
            } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                return this;
            }
        }
    }

    public static InterestTag parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return (InterestTag) MessageNano.mergeFrom(new InterestTag(), data);
    }

    public static InterestTag parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new InterestTag().mergeFrom(input);
    }
}
