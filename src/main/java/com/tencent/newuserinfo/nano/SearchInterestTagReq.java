/*
 * Holds a search request with a keyword, a type code and a start offset, and converts it to and
 * from the protobuf wire format through the nano runtime. The constructor calls clear, so every
 * field starts at its default. computeSerializedSize and writeTo go through the fields in
 * field-number order and skip any field still at its default. mergeFrom reads tags until the input
 * ends and overwrites each field it recognizes.
 */
package com.tencent.newuserinfo.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class SearchInterestTagReq extends MessageNano {
    /**
     * Zero-length array shared by all callers and created lazily under the library lock. Because
     * the field is volatile and null is checked a second time inside the lock, callers can skip
     * the lock once the array exists.
     */
    public static volatile SearchInterestTagReq[] _emptyArray;
    public int fetchStart;
    public String keyword;
    public int type;

    public static SearchInterestTagReq[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new SearchInterestTagReq[0];
                }
            }
        }
        return _emptyArray;
    }

    public static SearchInterestTagReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        // Merges into a fresh instance, so any field missing from data keeps its default.
        // Malformed bytes raise InvalidProtocolBufferNanoException.
        return MessageNano.mergeFrom(new SearchInterestTagReq(), data);
    }

    public static SearchInterestTagReq parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new SearchInterestTagReq().mergeFrom(input);
    }

    public SearchInterestTagReq() {
        clear();
    }

    public SearchInterestTagReq clear() {
        this.keyword = "";
        this.type = 0;
        this.fetchStart = 0;
        // Setting -1 marks the cached byte size as stale, so the next size query recomputes it.
        this.cachedSize = -1;
        return this;
    }

    public int computeSerializedSize() {
        int size = super.computeSerializedSize();
        // These checks must match writeTo, or the predicted length would differ from the bytes
        // actually written. For keyword "abc" this adds 1 tag byte, 1 length byte and 3 data
        // bytes, 5 in all.
        if (!this.keyword.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(1, this.keyword);
        }
        if (this.type != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(2, this.type);
        }
        if (this.fetchStart != 0) {
            return size + CodedOutputByteBufferNano.computeUInt32Size(3, this.fetchStart);
        }
        return size;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (!this.keyword.equals("")) {
            output.writeString(1, this.keyword);
        }
        if (this.type != 0) {
            output.writeUInt32(2, this.type);
        }
        if (this.fetchStart != 0) {
            output.writeUInt32(3, this.fetchStart);
        }
        super.writeTo(output);
    }

    public SearchInterestTagReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            if (tag == 0) {
                break;
            }
            // A tag is the field number shifted left three bits plus the wire type. So 10 is field
            // 1 length-delimited, and 16 and 24 are fields 2 and 3 as varints. If a field appears
            // again, the later value overwrites the earlier one.
            if (tag == 10) {
                this.keyword = input.readString();
            } else if (tag == 16) {
                this.type = input.readUInt32();
            } else if (tag == 24) {
                this.fetchStart = input.readUInt32();
            } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                break;
            }
        }
        return this;
    }
}
