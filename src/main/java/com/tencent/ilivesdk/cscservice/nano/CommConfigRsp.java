/*
 * Holds a response made of an optional result sub-message, a uid, a repeated list of FlagBuffer
 * entries, an update flag and an update time, and converts it to and from the protobuf wire
 * format. The constructor runs clear(), which puts every field at its default.
 * computeSerializedSize() and writeTo() visit the fields in the same order and skip the same
 * defaults, so the computed size matches the bytes written. mergeFrom() reads tags until the input
 * ends and sends each one to its field. Both parseFrom() helpers go through mergeFrom().
 */
package com.tencent.ilivesdk.cscservice.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class CommConfigRsp extends MessageNano {

    /**
     * Shared zero-length array returned by emptyArray(). It is volatile so that the double-checked
     * locking there publishes it safely to other threads.
     */
    public static volatile CommConfigRsp[] _emptyArray;

    public static CommConfigRsp[] emptyArray() {
        // Lazily initializes the empty array
        if (_emptyArray == null) {
            // The second null check, made while holding the shared lock, stops two racing threads
            // from each creating their own array.
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new CommConfigRsp[0];
                }
            }
        }
        return _emptyArray;
    }

    /**
     * Optional field 1. Null means absent, and nothing is written for it.
     */
    public ResultInfo result;

    public long uid;
    /**
     * Repeated field 3. clear() sets it to the shared empty FlagBuffer array, and mergeFrom()
     * appends to it instead of replacing it.
     */
    public FlagBuffer[] datas;
    public int updateFlag;

    public long updateTime;

    public CommConfigRsp() {
        clear();
    }

    public static CommConfigRsp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new CommConfigRsp(), data);
    }

    public static CommConfigRsp parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new CommConfigRsp().mergeFrom(input);
    }

    public CommConfigRsp clear() {
        result = null;
        uid = 0L;
        datas = FlagBuffer.emptyArray();
        updateFlag = 0;
        updateTime = 0L;
        // -1 marks the cached serialized size as stale, so it is recomputed the next time the size
        // is asked for.
        cachedSize = -1;
        return this;
    }

    @Override
    public int computeSerializedSize() {
        int size = super.computeSerializedSize();

        if (this.result != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(1, this.result);
        }
        // Zero-valued scalars are left out here and in writeTo(). A zero uid is therefore not
        // sent, and it reads back as the same zero default.
        if (this.uid != 0) {
            size += CodedOutputByteBufferNano.computeUInt64Size(2, this.uid);
        }
        if (this.datas != null && this.datas.length > 0) {
            // Null elements are skipped here and in writeTo(), so they are lost after a round
            // trip.
            for (int i = 0; i < this.datas.length; i++) {
                FlagBuffer element = this.datas[i];
                if (element != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(3, element);
                }
            }
        }
        if (this.updateFlag != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(4, this.updateFlag);
        }
        if (this.updateTime != 0) {
            size += CodedOutputByteBufferNano.computeUInt64Size(5, this.updateTime);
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
                FlagBuffer element = this.datas[i];
                if (element != null) {
                    output.writeMessage(3, element);
                }
            }
        }
        if (this.updateFlag != 0) {
            output.writeUInt32(4, this.updateFlag);
        }
        if (this.updateTime != 0) {
            output.writeUInt64(5, this.updateTime);
        }
        // Fields are written in ascending field-number order, and the base class adds its part
        // after them.
        super.writeTo(output);
    }

    @Override
    public CommConfigRsp mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                // readTag() returns 0 once the input is used up, which ends the message.
                case 0:
                    return this;
                default: {
                    // Unknown tags are skipped. parseUnknownField returns false on an end-group
                    // tag, and that also ends this message.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
                // Each tag is the field number shifted left by three, ORed with the wire type. So
                // 10 is field 1 length-delimited, 16 is field 2 varint, 26 is field 3
                // length-delimited, and 32 and 40 are fields 4 and 5 varint.
                case 10: {
                    // If a result already exists, the new bytes are merged into it rather than
                    // replacing it, as protobuf merge rules require.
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
                    // Counts the run of consecutive tag-26 entries that starts with the current
                    // one. Example: 2 existing entries plus a run of 3 gives a new array of 5. The
                    // old 2 are copied, indexes 2 and 3 are each read and then the next tag is
                    // consumed, and index 4 is read last.
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 26);
                    int i = this.datas == null ? 0 : this.datas.length;
                    FlagBuffer[] newArray = new FlagBuffer[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(this.datas, 0, newArray, 0, i);
                    }
                    for (; i < newArray.length - 1; i++) {
                        newArray[i] = new FlagBuffer();
                        input.readMessage(newArray[i]);
                        input.readTag();
                    }
                    // Last one without readTag.
                    newArray[i] = new FlagBuffer();
                    input.readMessage(newArray[i]);
                    this.datas = newArray;
                    break;
                }
                case 32: {
                    this.updateFlag = input.readUInt32();
                    break;
                }
                case 40: {
                    this.updateTime = input.readUInt64();
                    break;
                }
            }
        }
    }

}
