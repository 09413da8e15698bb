/*
 * Holds a response with an optional result, a uid and a repeated list of FlagBufferList entries,
 * and converts it to and from the protobuf wire format. The constructor calls clear() to reset the
 * fields. computeSerializedSize() and writeTo() share the same skip rules so the reported length
 * matches the output. mergeFrom() reads tagged fields until the input ends, and both parseFrom()
 * variants return a new instance filled in by it.
 */
package com.tencent.ilivesdk.cscservice.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Protobuf type {@code CommFlagBufferListRsp}
 */
public final class CommFlagBufferListRsp extends MessageNano {
    /**
     * Zero-length array shared by all callers, created on first use. It is volatile so the
     * double-checked locking in emptyArray() works across threads.
     */
    public static volatile CommFlagBufferListRsp[] _emptyArray;

    public static CommFlagBufferListRsp[] emptyArray() {
        // Lazily initializes the empty array
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                // Checked again under the shared lock so that only one array is ever stored.
                if (_emptyArray == null) {
                    _emptyArray = new CommFlagBufferListRsp[0];
                }
            }
        }
        return _emptyArray;
    }

    /**
     * <code>optional .ResultInfo result = 1;</code>
     */
    public ResultInfo result;

    /**
     * <code>optional uint64 uid = 2;</code>
     */
    public long uid;
    /**
     * <code>repeated .FlagBufferList datas = 3;</code>
     */
    public FlagBufferList[] datas;

    public CommFlagBufferListRsp() {
        clear();
    }

    public static CommFlagBufferListRsp parseFrom(byte[] data)
            throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new CommFlagBufferListRsp(), data);
    }

    public static CommFlagBufferListRsp parseFrom(CodedInputByteBufferNano input)
            throws IOException {
        return new CommFlagBufferListRsp().mergeFrom(input);
    }

    public CommFlagBufferListRsp clear() {
        result = null;
        uid = 0L;
        datas = FlagBufferList.emptyArray();
        // Resetting to -1 forces the serialized size to be recomputed after the fields change.
        cachedSize = -1;
        return this;
    }

    @Override
    public int computeSerializedSize() {
        int size = super.computeSerializedSize();
        // A null result is treated as absent and adds no bytes.
        if (this.result != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(1, this.result);
        }
        // A zero uid is omitted, and it parses back as the same zero default.
        if (this.uid != 0) {
            size += CodedOutputByteBufferNano.computeUInt64Size(2, this.uid);
        }
        if (this.datas != null && this.datas.length > 0) {
            // Null entries are skipped in both size and write, so a round trip drops them.
            for (int i = 0; i < this.datas.length; i++) {
                FlagBufferList element = this.datas[i];
                if (element != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(3, element);
                }
            }
        }
        return size;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.result != null) {
            output.writeMessage(1, this.result);
        }
        if (this.uid != 0) {
            output.writeUInt64(2, this.uid);
        }
        if (this.datas != null && this.datas.length > 0) {
            for (int i = 0; i < this.datas.length; i++) {
                FlagBufferList element = this.datas[i];
                if (element != null) {
                    output.writeMessage(3, element);
                }
            }
        }
        // Known fields are written in ascending order first, followed by whatever the base class
        // writes.
        super.writeTo(output);
    }

    @Override
    public CommFlagBufferListRsp mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                // A tag of 0 means the end of the input.
                case 0:
                    return this;
                default: {
                    // Unknown fields are skipped. An end-group tag makes this return false, which
                    // ends parsing.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
                // Tag 10 is field 1, length-delimited. An existing result is reused so that the
                // incoming data merges into it.
                case 10: {
                    if (this.result == null) {
                        this.result = new ResultInfo();
                    }
                    input.readMessage(this.result);
                    break;
                }
                case 16: {
                    this.uid = input.readUInt64();
                    break;
                }
                case 26: {
                    // Example: 3 existing entries and a run of 2 tag-26 entries give an array of
                    // 5. Index 3 is read and then the next tag is consumed, and index 4 is read
                    // without consuming one, which leaves the loop's readTag() to fetch the next
                    // field.
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 26);
                    int i = this.datas == null ? 0 : this.datas.length;
                    FlagBufferList[] newArray = new FlagBufferList[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(this.datas, 0, newArray, 0, i);
                    }
                    for (; i < newArray.length - 1; i++) {
                        newArray[i] = new FlagBufferList();
                        input.readMessage(newArray[i]);
                        input.readTag();
                    }
                    // Last one without readTag.
                    newArray[i] = new FlagBufferList();
                    input.readMessage(newArray[i]);
                    this.datas = newArray;
                    break;
                }
            }
        }
    }

}
