/*
 * Holds a search response with a result code, a type code, two nested InterestTag messages and a
 * next fetch position, using the same encode and decode cycle as the request message. The scalar
 * fields default to zero and the nested messages default to null. Only non-default fields are
 * sized and written, in order 1 to 5. The two nested messages are length-delimited fields whose
 * size comes from InterestTag's own serialization. When parsing, a nested message is merged into
 * any instance already present.
 */
package com.tencent.newuserinfo.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class SearchInterestTagRsp extends MessageNano {
    /**
     * Shared zero-length array, built once under the library lock with the double null check.
     */
    public static volatile SearchInterestTagRsp[] _emptyArray;
    public int fetchNextPos;
    public int result;
    public InterestTag selTags;
    public InterestTag tags;
    public int type;

    public static SearchInterestTagRsp[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new SearchInterestTagRsp[0];
                }
            }
        }
        return _emptyArray;
    }

    public static SearchInterestTagRsp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new SearchInterestTagRsp(), data);
    }

    public static SearchInterestTagRsp parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new SearchInterestTagRsp().mergeFrom(input);
    }

    public SearchInterestTagRsp() {
        clear();
    }

    public SearchInterestTagRsp clear() {
        this.result = 0;
        this.type = 0;
        // The default is null, not an empty InterestTag. Only a non-null value is sized and
        // written, so an empty but non-null InterestTag still costs a tag byte and a length byte.
        this.tags = null;
        this.selTags = null;
        this.fetchNextPos = 0;
        this.cachedSize = -1;
        return this;
    }

    public int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.result != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(1, this.result);
        }
        if (this.type != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(2, this.type);
        }
        if (this.tags != null) {
            // computeMessageSize counts the tag, the length prefix and the nested message's own
            // serialized size.
            size += CodedOutputByteBufferNano.computeMessageSize(3, this.tags);
        }
        if (this.selTags != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(4, this.selTags);
        }
        if (this.fetchNextPos != 0) {
            // Example: fetchNextPos 20 adds 1 tag byte and 1 varint byte, 2 in all. A value above
            // 127 needs a second varint byte.
            return size + CodedOutputByteBufferNano.computeUInt32Size(5, this.fetchNextPos);
        }
        return size;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.result != 0) {
            output.writeUInt32(1, this.result);
        }
        if (this.type != 0) {
            output.writeUInt32(2, this.type);
        }
        if (this.tags != null) {
            output.writeMessage(3, this.tags);
        }
        if (this.selTags != null) {
            output.writeMessage(4, this.selTags);
        }
        if (this.fetchNextPos != 0) {
            output.writeUInt32(5, this.fetchNextPos);
        }
        super.writeTo(output);
    }

    public SearchInterestTagRsp mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            if (tag == 0) {
                break;
            } else if (tag == 8) {
                // readUInt32 keeps the raw 32 bits in a Java int, so values above 2147483647 read
                // back as negative numbers.
                this.result = input.readUInt32();
            } else if (tag == 16) {
                this.type = input.readUInt32();
            } else if (tag == 26) {
                if (this.tags == null) {
                    this.tags = new InterestTag();
                }
                input.readMessage(this.tags);
            } else if (tag == 34) {
                if (this.selTags == null) {
                    this.selTags = new InterestTag();
                }
                input.readMessage(this.selTags);
            } else if (tag == 40) {
                this.fetchNextPos = input.readUInt32();
            } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                break;
            }
        }
        return this;
    }
}
