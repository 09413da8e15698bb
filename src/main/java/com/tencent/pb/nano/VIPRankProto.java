/*
 * Defines a protobuf nano message carrying a signed result code (field 1), a byte array (field 2)
 * and six nested message fields numbered 10 to 15. Nothing here limits how many nested fields are
 * set: each non-null one is sized, written and read on its own. computeSerializedSize and writeTo
 * must apply identical skip tests in identical order, since an enclosing writer trusts the size.
 * mergeFrom creates each nested object on first sight and merges later occurrences into it.
 */
package com.tencent.pb.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;
import java.util.Arrays;

public final class VIPRankProto extends MessageNano {
    /**
     * One shared zero-length array returned by emptyArray and created lazily under the library
     * lock.
     */
    public static volatile VIPRankProto[] _emptyArray;
    /**
     * A zero-length array means field 2 is absent. It is compared by content with Arrays.equals,
     * so any empty array counts as absent, not just the shared constant.
     */
    public byte[] echoBuf;
    public QueryUserAllConReq queryUserAllConReq;
    public QueryUserAllConRsp queryUserAllConRsp;
    public QueryVIPRankLOLLiveReq queryViprankLolLiveReq;
    public QueryVIPRankLOLLiveRsp queryViprankLolLiveRsp;
    public QueryVIPRankNormalNewReq queryViprankNormalNewReq;
    public QueryVIPRankNormalNewRsp queryViprankNormalNewRsp;
    /**
     * Sent as a zigzag sint32, so small negative codes stay short.
     */
    public int result;

    public VIPRankProto() {
        clear();
    }

    public static VIPRankProto[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new VIPRankProto[0];
                }
            }
        }
        return _emptyArray;
    }

    public static VIPRankProto parseFrom(byte[] bytes) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new VIPRankProto(), bytes);
    }

    public VIPRankProto clear() {
        this.result = 0;
        // The library's empty-bytes constant serves as the default that the size and write checks
        // compare against.
        this.echoBuf = WireFormatNano.EMPTY_BYTES;
        this.queryUserAllConReq = null;
        this.queryUserAllConRsp = null;
        this.queryViprankLolLiveReq = null;
        this.queryViprankLolLiveRsp = null;
        this.queryViprankNormalNewReq = null;
        this.queryViprankNormalNewRsp = null;
        // -1 marks the cached size stale after the reset.
        this.cachedSize = -1;
        return this;
    }

    public int computeSerializedSize() {
        int computeSerializedSize = super.computeSerializedSize();
        int result = this.result;
        if (result != 0) {
            // Zigzag maps -1 to 1 and 1 to 2, so a result of -1 costs 1 tag byte plus 1 byte,
            // which is 2 bytes.
            computeSerializedSize += CodedOutputByteBufferNano.computeSInt32Size(1, result);
        }
        if (!Arrays.equals(this.echoBuf, WireFormatNano.EMPTY_BYTES)) {
            // Counts the tag, a length varint and the raw bytes. For example, a 4-byte buffer
            // costs 1+1+4, which is 6 bytes.
            computeSerializedSize += CodedOutputByteBufferNano.computeBytesSize(2, this.echoBuf);
        }
        QueryUserAllConReq queryUserAllConReq = this.queryUserAllConReq;
        if (queryUserAllConReq != null) {
            // Fields 10 to 15 each need a single tag byte, since 15*8+2 = 122 is under 128. Each
            // also adds a length varint and the child's computed size.
            computeSerializedSize += CodedOutputByteBufferNano.computeMessageSize(10, queryUserAllConReq);
        }
        QueryUserAllConRsp queryUserAllConRsp = this.queryUserAllConRsp;
        if (queryUserAllConRsp != null) {
            computeSerializedSize += CodedOutputByteBufferNano.computeMessageSize(11, queryUserAllConRsp);
        }
        QueryVIPRankLOLLiveReq queryVIPRankLOLLiveReq = this.queryViprankLolLiveReq;
        if (queryVIPRankLOLLiveReq != null) {
            computeSerializedSize += CodedOutputByteBufferNano.computeMessageSize(12, queryVIPRankLOLLiveReq);
        }
        QueryVIPRankLOLLiveRsp queryVIPRankLOLLiveRsp = this.queryViprankLolLiveRsp;
        if (queryVIPRankLOLLiveRsp != null) {
            computeSerializedSize += CodedOutputByteBufferNano.computeMessageSize(13, queryVIPRankLOLLiveRsp);
        }
        QueryVIPRankNormalNewReq queryVIPRankNormalNewReq = this.queryViprankNormalNewReq;
        if (queryVIPRankNormalNewReq != null) {
            computeSerializedSize += CodedOutputByteBufferNano.computeMessageSize(14, queryVIPRankNormalNewReq);
        }
        QueryVIPRankNormalNewRsp queryVIPRankNormalNewRsp = this.queryViprankNormalNewRsp;
        return queryVIPRankNormalNewRsp != null ? computeSerializedSize + CodedOutputByteBufferNano.computeMessageSize(15, queryVIPRankNormalNewRsp) : computeSerializedSize;
    }

    public void writeTo(CodedOutputByteBufferNano codedOutputByteBufferNano) throws IOException {
        int result = this.result;
        if (result != 0) {
            // Writes in the same order, and under the same tests, as computeSerializedSize.
            codedOutputByteBufferNano.writeSInt32(1, result);
        }
        if (!Arrays.equals(this.echoBuf, WireFormatNano.EMPTY_BYTES)) {
            codedOutputByteBufferNano.writeBytes(2, this.echoBuf);
        }
        QueryUserAllConReq queryUserAllConReq = this.queryUserAllConReq;
        if (queryUserAllConReq != null) {
            // writeMessage writes the child's length first, so each child's size and write methods
            // must agree too.
            codedOutputByteBufferNano.writeMessage(10, queryUserAllConReq);
        }
        QueryUserAllConRsp queryUserAllConRsp = this.queryUserAllConRsp;
        if (queryUserAllConRsp != null) {
            codedOutputByteBufferNano.writeMessage(11, queryUserAllConRsp);
        }
        QueryVIPRankLOLLiveReq queryVIPRankLOLLiveReq = this.queryViprankLolLiveReq;
        if (queryVIPRankLOLLiveReq != null) {
            codedOutputByteBufferNano.writeMessage(12, queryVIPRankLOLLiveReq);
        }
        QueryVIPRankLOLLiveRsp queryVIPRankLOLLiveRsp = this.queryViprankLolLiveRsp;
        if (queryVIPRankLOLLiveRsp != null) {
            codedOutputByteBufferNano.writeMessage(13, queryVIPRankLOLLiveRsp);
        }
        QueryVIPRankNormalNewReq queryVIPRankNormalNewReq = this.queryViprankNormalNewReq;
        if (queryVIPRankNormalNewReq != null) {
            codedOutputByteBufferNano.writeMessage(14, queryVIPRankNormalNewReq);
        }
        QueryVIPRankNormalNewRsp queryVIPRankNormalNewRsp = this.queryViprankNormalNewRsp;
        if (queryVIPRankNormalNewRsp != null) {
            codedOutputByteBufferNano.writeMessage(15, queryVIPRankNormalNewRsp);
        }
        // The base class appends its part after the declared fields.
        super.writeTo(codedOutputByteBufferNano);
    }

    public static VIPRankProto parseFrom(CodedInputByteBufferNano codedInputByteBufferNano) throws IOException {
        return new VIPRankProto().mergeFrom(codedInputByteBufferNano);
    }

    public VIPRankProto mergeFrom(CodedInputByteBufferNano codedInputByteBufferNano) throws IOException {
        while (true) {
            // readTag returns 0 once the input is exhausted, which ends the loop.
            int readTag = codedInputByteBufferNano.readTag();
            if (readTag == 0) {
                return this;
            }
            if (readTag == 8) {
                // readSInt32 undoes the zigzag mapping used when writing.
                this.result = codedInputByteBufferNano.readSInt32();
            } else if (readTag == 18) {
                // A later field 2 replaces the earlier buffer rather than appending to it.
                this.echoBuf = codedInputByteBufferNano.readBytes();
            } else if (readTag == 82) {
                // Creates the object on first occurrence; any repeat of the same field merges into
                // it instead of starting fresh.
                if (this.queryUserAllConReq == null) {
                    this.queryUserAllConReq = new QueryUserAllConReq();
                }
                codedInputByteBufferNano.readMessage(this.queryUserAllConReq);
            } else if (readTag == 90) {
                if (this.queryUserAllConRsp == null) {
                    this.queryUserAllConRsp = new QueryUserAllConRsp();
                }
                codedInputByteBufferNano.readMessage(this.queryUserAllConRsp);
            } else if (readTag == 98) {
                if (this.queryViprankLolLiveReq == null) {
                    this.queryViprankLolLiveReq = new QueryVIPRankLOLLiveReq();
                }
                codedInputByteBufferNano.readMessage(this.queryViprankLolLiveReq);
            } else if (readTag == 106) {
                if (this.queryViprankLolLiveRsp == null) {
                    this.queryViprankLolLiveRsp = new QueryVIPRankLOLLiveRsp();
                }
                codedInputByteBufferNano.readMessage(this.queryViprankLolLiveRsp);
            } else if (readTag == 114) {
                if (this.queryViprankNormalNewReq == null) {
                    this.queryViprankNormalNewReq = new QueryVIPRankNormalNewReq();
                }
                codedInputByteBufferNano.readMessage(this.queryViprankNormalNewReq);
            } else if (readTag == 122) {
                if (this.queryViprankNormalNewRsp == null) {
                    this.queryViprankNormalNewRsp = new QueryVIPRankNormalNewRsp();
                }
                codedInputByteBufferNano.readMessage(this.queryViprankNormalNewRsp);
            } else if (!WireFormatNano.parseUnknownField(codedInputByteBufferNano, readTag)) {
                return this;
            }
        }
    }
}
