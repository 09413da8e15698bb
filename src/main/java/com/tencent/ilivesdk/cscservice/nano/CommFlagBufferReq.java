/*
 * Holds a request with a uid, a refer string, a repeated list of FlagBuffer keys and an optional
 * MatchDimension, and converts it to and from the protobuf wire format. clear() sets the defaults
 * and is run by the constructor. The size pass and the write pass go through fields 1 to 4 in
 * order with the same default checks, so they produce matching lengths. mergeFrom() consumes tags
 * until the input runs out, and both parseFrom() methods create a new message and delegate to it.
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
 * <pre>
 * protobuf 单结构对应的请求
 * </pre>
 * <p>
 * Protobuf type {@code CommFlagBufferReq}
 */
public final class CommFlagBufferReq extends MessageNano {
    /**
     * Single shared empty array, built lazily. Being volatile lets the unlocked first check in
     * emptyArray() see a fully published array.
     */
    public static volatile CommFlagBufferReq[] _emptyArray;

    public static CommFlagBufferReq[] emptyArray() {
        // Lazily initializes the empty array
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                // Rechecks under the lock so that threads racing past the first check do not each
                // allocate an array.
                if (_emptyArray == null) {
                    _emptyArray = new CommFlagBufferReq[0];
                }
            }
        }
        return _emptyArray;
    }

    /**
     * <code>optional uint64 uid = 1;</code>
     */
    public long uid;
    /**
     * <code>optional string refer = 2;</code>
     */
    public String refer;
    /**
     * <code>repeated .FlagBuffer keys = 3;</code>
     */
    public FlagBuffer[] keys;
    /**
     * <pre>
     *维度
     * </pre>
     *
     * <code>optional .MatchDimension dimensions = 4;</code>
     */
    public MatchDimension dimensions;

    public CommFlagBufferReq() {
        clear();
    }

    public static CommFlagBufferReq parseFrom(byte[] data)
            throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new CommFlagBufferReq(), data);
    }

    public static CommFlagBufferReq parseFrom(CodedInputByteBufferNano input)
            throws IOException {
        return new CommFlagBufferReq().mergeFrom(input);
    }

    public CommFlagBufferReq clear() {
        uid = 0L;
        // Both serialization methods call equals on refer, so this default keeps a cleared message
        // writable.
        refer = "";
        // Starts keys as the shared empty FlagBuffer array, which the length check in the
        // serialization methods treats as no entries.
        keys = FlagBuffer.emptyArray();
        dimensions = null;
        // Marks the cached serialized size as stale.
        cachedSize = -1;
        return this;
    }

    @Override
    public int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.uid != 0) {
            size += CodedOutputByteBufferNano.computeUInt64Size(1, this.uid);
        }
        // A refer equal to its cleared default is not counted here and not written in writeTo().
        if (!this.refer.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(2, this.refer);
        }
        if (this.keys != null && this.keys.length > 0) {
            // Each non-null key becomes its own tag-3 entry. Null slots are ignored.
            for (int i = 0; i < this.keys.length; i++) {
                FlagBuffer element = this.keys[i];
                if (element != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(3, element);
                }
            }
        }
        if (this.dimensions != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(4, this.dimensions);
        }
        return size;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.uid != 0) {
            output.writeUInt64(1, this.uid);
        }
        if (!this.refer.equals("")) {
            output.writeString(2, this.refer);
        }
        if (this.keys != null && this.keys.length > 0) {
            for (int i = 0; i < this.keys.length; i++) {
                FlagBuffer element = this.keys[i];
                if (element != null) {
                    output.writeMessage(3, element);
                }
            }
        }
        if (this.dimensions != null) {
            output.writeMessage(4, this.dimensions);
        }
        // The base class adds its output after the known fields.
        super.writeTo(output);
    }

    @Override
    public CommFlagBufferReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                default: {
                    // Unknown fields are skipped. A false return, caused by an end-group tag,
                    // finishes the message.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
                // Tag 8 is field 1 as a varint, and tag 18 is field 2 length-delimited.
                case 8: {
                    this.uid = input.readUInt64();
                    break;
                }
                case 18: {
                    this.refer = input.readString();
                    break;
                }
                case 26: {
                    // Works out the size of the run of tag-26 entries and appends them after any
                    // keys already parsed. Example: with no earlier keys and a run of 2, index 0
                    // is read and the next tag is consumed, then index 1 is read alone.
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 26);
                    int i = this.keys == null ? 0 : this.keys.length;
                    FlagBuffer[] newArray = new FlagBuffer[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(this.keys, 0, newArray, 0, i);
                    }
                    for (; i < newArray.length - 1; i++) {
                        newArray[i] = new FlagBuffer();
                        input.readMessage(newArray[i]);
                        input.readTag();
                    }
                    // Last one without readTag.
                    newArray[i] = new FlagBuffer();
                    input.readMessage(newArray[i]);
                    this.keys = newArray;
                    break;
                }
                case 34: {
                    // An existing dimensions object receives the new bytes by merging, so repeated
                    // occurrences of field 4 combine.
                    if (this.dimensions == null) {
                        this.dimensions = new MatchDimension();
                    }
                    input.readMessage(this.dimensions);
                    break;
                }
            }
        }
    }

}
