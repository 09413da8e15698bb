/*
 * Builds a response message that holds a numeric result, a text message, the user and business ids
 * and a repeated list of CommonKV data entries, and encodes it to and decodes it from the protobuf
 * nano wire format. writeTo and computeSerializedSize skip default scalars and null entries under
 * identical tests, so a computed size always matches the bytes written. mergeFrom reads tags until
 * the input reports 0, replacing scalar fields with the last value seen and appending incoming
 * entries to datas. msg must be non-null when writing, since writeTo calls equals on it; clear
 * sets it to an empty string.
 */
package com.tencent.ilivesdk.cscservice.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class UserConfigDataRsp extends MessageNano {
    /**
     * Shared zero-length array built once by emptyArray with double-checked locking; volatile
     * makes the published array visible to all threads.
     */
    public static volatile UserConfigDataRsp[] _emptyArray;
    public String msg;
    public CommonKV[] datas;
    public int result;
    public long buzId;
    public long uid;

    public static UserConfigDataRsp[] emptyArray() {
        if (_emptyArray == null) {
            synchronized(InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new UserConfigDataRsp[0];
                }
            }
        }

        return _emptyArray;
    }

    public UserConfigDataRsp() {
        this.clear();
    }

    public UserConfigDataRsp clear() {
        this.result = 0;
        this.msg = "";
        this.uid = 0L;
        this.buzId = 0L;
        this.datas = CommonKV.emptyArray();
        // -1 marks the cached size as stale so it is recomputed on the next query.
        this.cachedSize = -1;
        return this;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.result != 0) {
            output.writeUInt32(1, this.result);
        }

        if (!this.msg.equals("")) {
            output.writeString(2, this.msg);
        }

        if (this.uid != 0L) {
            output.writeUInt64(3, this.uid);
        }

        if (this.buzId != 0L) {
            output.writeUInt64(4, this.buzId);
        }

        // Each non-null CommonKV becomes its own field-5 entry; a null or empty datas writes
        // nothing.
        if (this.datas != null && this.datas.length > 0) {
            for(int i = 0; i < this.datas.length; ++i) {
                CommonKV element = this.datas[i];
                if (element != null) {
                    output.writeMessage(5, element);
                }
            }
        }

        super.writeTo(output);
    }

    public int computeSerializedSize() {
        // Must keep the same conditions as writeTo, field by field, or enclosing messages would
        // write a wrong length prefix.
        int size = super.computeSerializedSize();
        if (this.result != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(1, this.result);
        }

        if (!this.msg.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(2, this.msg);
        }

        if (this.uid != 0L) {
            size += CodedOutputByteBufferNano.computeUInt64Size(3, this.uid);
        }

        if (this.buzId != 0L) {
            size += CodedOutputByteBufferNano.computeUInt64Size(4, this.buzId);
        }

        if (this.datas != null && this.datas.length > 0) {
            for(int i = 0; i < this.datas.length; ++i) {
                CommonKV element = this.datas[i];
                if (element != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(5, element);
                }
            }
        }

        return size;
    }

    public UserConfigDataRsp mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while(true) {
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }

            int arrayLength;
            int i;
            switch(tag) {
                // 8 = field 1 varint, 18 = field 2 length-delimited, 24 and 32 = fields 3 and 4
                // varint, 42 = field 5 length-delimited.
                case 8:
                    this.result = input.readUInt32();
                    break;
                case 18:
                    this.msg = input.readString();
                    break;
                case 24:
                    this.uid = input.readUInt64();
                    break;
                case 32:
                    this.buzId = input.readUInt64();
                    break;
                case 42:
                    // Grows datas once for the whole run of consecutive field-5 entries and keeps
                    // earlier entries. For example, 0 existing entries and 1 incoming gives a
                    // 1-slot array: the for loop runs zero times and only the trailing read fills
                    // slot 0.
                    arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 42);
                    i = this.datas == null ? 0 : this.datas.length;
                    CommonKV[] newArray = new CommonKV[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(this.datas, 0, newArray, 0, i);
                    }

                    for(; i < newArray.length - 1; ++i) {
                        newArray[i] = new CommonKV();
                        input.readMessage(newArray[i]);
                        // Consumes the repeated tag before the next entry; the final entry is read
                        // after the loop so the tag after the run stays for the outer readTag.
                        input.readTag();
                    }

                    newArray[i] = new CommonKV();
                    input.readMessage(newArray[i]);
                    this.datas = newArray;
                    break;
                default:
                    // Unknown tags are skipped; a false return from parseUnknownField ends the
                    // parse early.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
            }
        }
    }

    /**
     * Parses a complete byte array into a new object; malformed input is reported as
     * InvalidProtocolBufferNanoException.
     */
    public static UserConfigDataRsp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new UserConfigDataRsp(), data);
    }

    public static UserConfigDataRsp parseFrom(CodedInputByteBufferNano input) throws IOException {
        return (new UserConfigDataRsp()).mergeFrom(input);
    }
}
