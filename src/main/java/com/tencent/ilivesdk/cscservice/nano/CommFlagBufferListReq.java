/*
 * Holds a request with a uid, a refer string, a repeated list of FlagBufferList keys and an
 * optional MatchDimension, and converts it to and from the protobuf wire format. The constructor
 * calls clear() to set the defaults. Serialization visits fields 1 to 4 in order and omits
 * defaults, using the same checks in computeSerializedSize() and writeTo() so the two agree on
 * length. mergeFrom() loops over tags until the input ends, and both parseFrom() overloads start
 * from a new instance and delegate to it.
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
 * Protobuf type {@code CommFlagBufferListReq}
 */
public final class CommFlagBufferListReq extends MessageNano {
    /**
     * Lazily created zero-length array shared by every caller of emptyArray(). Its volatile field
     * makes the double-checked locking below correct.
     */
    public static volatile CommFlagBufferListReq[] _emptyArray;

    public static CommFlagBufferListReq[] emptyArray() {
        // Lazily initializes the empty array
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                // Checked again under the lock in case another thread created the array between
                // the first check and acquiring the lock.
                if (_emptyArray == null) {
                    _emptyArray = new CommFlagBufferListReq[0];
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
     * <code>repeated .FlagBufferList keys = 3;</code>
     */
    public FlagBufferList[] keys;
    /**
     * <code>optional .MatchDimension dimensions = 4;</code>
     */
    public MatchDimension dimensions;

    public CommFlagBufferListReq() {
        clear();
    }

    public static CommFlagBufferListReq parseFrom(byte[] data)
            throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new CommFlagBufferListReq(), data);
    }

    public static CommFlagBufferListReq parseFrom(CodedInputByteBufferNano input)
            throws IOException {
        return new CommFlagBufferListReq().mergeFrom(input);
    }

    public CommFlagBufferListReq clear() {
        uid = 0L;
        // writeTo() and computeSerializedSize() call equals on refer, so this default keeps a
        // freshly cleared message serializable.
        refer = "";
        keys = FlagBufferList.emptyArray();
        dimensions = null;
        // -1 tells the base class that the cached size is out of date and must be recomputed.
        cachedSize = -1;
        return this;
    }

    @Override
    public int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.uid != 0) {
            size += CodedOutputByteBufferNano.computeUInt64Size(1, this.uid);
        }
        // A refer equal to the default set by clear() is not written. The same check appears in
        // writeTo(), so the size and the bytes stay in step.
        if (!this.refer.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(2, this.refer);
        }
        if (this.keys != null && this.keys.length > 0) {
            // Each non-null key counts as its own tag-3 entry. Null slots add nothing and are not
            // written.
            for (int i = 0; i < this.keys.length; i++) {
                FlagBufferList element = this.keys[i];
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
                FlagBufferList element = this.keys[i];
                if (element != null) {
                    output.writeMessage(3, element);
                }
            }
        }
        if (this.dimensions != null) {
            output.writeMessage(4, this.dimensions);
        }
        // Any bytes the base class contributes come after the four known fields.
        super.writeTo(output);
    }

    @Override
    public CommFlagBufferListReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                default: {
                    // Skips a field this message does not know. A false result, returned for an
                    // end-group tag, stops parsing.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
                // Tag 8 is field 1 as a varint and tag 18 is field 2 length-delimited. Each tag is
                // the field number shifted left by three, ORed with the wire type.
                case 8: {
                    this.uid = input.readUInt64();
                    break;
                }
                case 18: {
                    this.refer = input.readString();
                    break;
                }
                case 26: {
                    // Sizes the new array from the run of tag-26 entries ahead. Keys from earlier
                    // runs are copied first, so repeated entries accumulate across runs. Example:
                    // 1 old key plus a run of 2 gives length 3, the new keys go at indexes 1 and
                    // 2, and the tag after index 1 is consumed.
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 26);
                    int i = this.keys == null ? 0 : this.keys.length;
                    FlagBufferList[] newArray = new FlagBufferList[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(this.keys, 0, newArray, 0, i);
                    }
                    for (; i < newArray.length - 1; i++) {
                        newArray[i] = new FlagBufferList();
                        input.readMessage(newArray[i]);
                        input.readTag();
                    }
                    // Last one without readTag.
                    newArray[i] = new FlagBufferList();
                    input.readMessage(newArray[i]);
                    this.keys = newArray;
                    break;
                }
                case 34: {
                    // Merges into an existing dimensions object instead of replacing it, so later
                    // occurrences combine with earlier ones.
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
