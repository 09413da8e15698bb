/*
 * Protocol buffer nano message for one node in a tree of typed values. A node has a key, a type
 * code drawn from the constants, and slots for a double, a 64-bit integer and a string, plus two
 * repeated child lists of the same message type. Children nest to any depth, and sizing, writing
 * and parsing all recurse through them. computeSerializedSize and writeTo skip default values and
 * null array entries in the same way, so their byte counts agree. Nothing here ties the type code
 * to a slot; every non-default slot is written whatever the type.
 */
package com.tencent.ilivesdk.audioroommediaservice.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class ExtraField extends MessageNano {
    /**
     * These are the type codes accepted for field 2: mergeFrom keeps only the values 0 to 7 and
     * 100.
     */
    public static final int DOUBLE = 3;
    public static final int FALSE = 6;
    public static final int INT64 = 2;
    public static final int LIST = 4;
    public static final int NULL = 100;
    public static final int OBJECT = 7;
    public static final int PLACE_HOLDER = 0;
    public static final int STRING = 1;
    public static final int TRUE = 5;
    public static volatile ExtraField[] _emptyArray;
    public double doubleValue;
    public long int64Value;
    public String key;
    /**
     * After clear(), both child arrays hold the shared empty array rather than null, yet sizing
     * and writing still accept null.
     */
    public ExtraField[] listValue;
    public ExtraField[] objectValue;
    public String stringValue;
    public int type;

    public static ExtraField[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new ExtraField[0];
                }
            }
        }
        return _emptyArray;
    }

    public ExtraField() {
        clear();
    }

    public ExtraField clear() {
        this.key = "";
        this.type = 0;
        this.doubleValue = 0.0;
        this.int64Value = 0;
        this.stringValue = "";
        this.listValue = emptyArray();
        this.objectValue = emptyArray();
        this.cachedSize = -1;
        return this;
    }

    @Override
    public int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (!this.key.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(1, this.key);
        }
        if (this.type != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(2, this.type);
        }
        // Comparing raw bits instead of using != means -0.0 and NaN count as non-default and are
        // written; only positive zero is left out. A written double costs 1 tag byte plus 8 bytes.
        if (Double.doubleToLongBits(this.doubleValue) != Double.doubleToLongBits(0.0)) {
            size += CodedOutputByteBufferNano.computeDoubleSize(3, this.doubleValue);
        }
        if (this.int64Value != 0) {
            size += CodedOutputByteBufferNano.computeInt64Size(4, this.int64Value);
        }
        if (!this.stringValue.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(5, this.stringValue);
        }
        // Each non-null child becomes its own field 6 entry. For example, a child holding only key
        // "a" is 3 bytes itself, and the parent adds 1 tag byte and 1 length byte, 5 bytes in all.
        if (this.listValue != null && this.listValue.length > 0) {
            for (int i = 0; i < this.listValue.length; i++) {
                ExtraField element = this.listValue[i];
                if (element != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(6, element);
                }
            }
        }
        if (this.objectValue != null && this.objectValue.length > 0) {
            for (int i2 = 0; i2 < this.objectValue.length; i2++) {
                ExtraField element2 = this.objectValue[i2];
                if (element2 != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(7, element2);
                }
            }
        }
        return size;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (!this.key.equals("")) {
            output.writeString(1, this.key);
        }
        if (this.type != 0) {
            output.writeInt32(2, this.type);
        }
        if (Double.doubleToLongBits(this.doubleValue) != Double.doubleToLongBits(0.0)) {
            output.writeDouble(3, this.doubleValue);
        }
        if (this.int64Value != 0) {
            output.writeInt64(4, this.int64Value);
        }
        if (!this.stringValue.equals("")) {
            output.writeString(5, this.stringValue);
        }
        if (this.listValue != null && this.listValue.length > 0) {
            for (int i = 0; i < this.listValue.length; i++) {
                ExtraField element = this.listValue[i];
                if (element != null) {
                    output.writeMessage(6, element);
                }
            }
        }
        if (this.objectValue != null && this.objectValue.length > 0) {
            for (int i2 = 0; i2 < this.objectValue.length; i2++) {
                ExtraField element2 = this.objectValue[i2];
                if (element2 != null) {
                    output.writeMessage(7, element2);
                }
            }
        }
        super.writeTo(output);
    }

    @Override
    public ExtraField mergeFrom(
            CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 10:
                    this.key = input.readString();
                    break;
                // A type value outside the known codes is dropped, and type keeps what it already
                // held, which is 0 after clear().
                case 16:
                    int value = input.readInt32();
                    switch (value) {
                        case PLACE_HOLDER:
                        case STRING:
                        case INT64:
                        case DOUBLE:
                        case LIST:
                        case TRUE:
                        case FALSE:
                        case OBJECT:
                        case NULL:
                            this.type = value;
                            break;
                        default:
                            break;
                    }
                    break;
                // Tag 25 is field 3 with the 64-bit fixed wire type, which fits the 8-byte double.
                case 25:
                    this.doubleValue = input.readDouble();
                    break;
                case 32:
                    this.int64Value = input.readInt64();
                    break;
                case 42:
                    this.stringValue = input.readString();
                    break;
                case 50:
                    // getRepeatedFieldArrayLength counts the consecutive field 6 entries that
                    // follow, starting with the one whose tag was just read, then rewinds. All of
                    // them are then read in one pass and appended after any children from earlier
                    // input.
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 50);
                    int i = this.listValue == null ? 0 : this.listValue.length;
                    ExtraField[] newArray = new ExtraField[(i + arrayLength)];
                    if (i != 0) {
                        System.arraycopy(this.listValue, 0, newArray, 0, i);
                    }
                    // Between elements, the next tag is consumed because it is known to be another
                    // 50. The last element is read outside the loop, so the tag after the run is
                    // left for the outer switch. For example, an existing length of 2 and a run of
                    // 3 give a 5-slot array, with slots 2 to 4 filled here.
                    while (i < newArray.length - 1) {
                        newArray[i] = new ExtraField();
                        input.readMessage(newArray[i]);
                        input.readTag();
                        i++;
                    }
                    newArray[i] = new ExtraField();
                    input.readMessage(newArray[i]);
                    this.listValue = newArray;
                    break;
                case 58:
                    // Field 7 object children are appended the same way as the list children.
                    int arrayLength2 = WireFormatNano.getRepeatedFieldArrayLength(input, 58);
                    int i2 = this.objectValue == null ? 0 : this.objectValue.length;
                    ExtraField[] newArray2 = new ExtraField[(i2 + arrayLength2)];
                    if (i2 != 0) {
                        System.arraycopy(this.objectValue, 0, newArray2, 0, i2);
                    }
                    while (i2 < newArray2.length - 1) {
                        newArray2[i2] = new ExtraField();
                        input.readMessage(newArray2[i2]);
                        input.readTag();
                        i2++;
                    }
                    newArray2[i2] = new ExtraField();
                    input.readMessage(newArray2[i2]);
                    this.objectValue = newArray2;
                    break;
                default:
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    public static ExtraField parseFrom(
            byte[] data) throws InvalidProtocolBufferNanoException {
        // Children are parsed recursively through readMessage, so deeply nested input recurses
        // just as deeply.
        return MessageNano.mergeFrom(new ExtraField(), data);
    }

    public static ExtraField parseFrom(
            CodedInputByteBufferNano input) throws IOException {
        return new ExtraField().mergeFrom(input);
    }
}
