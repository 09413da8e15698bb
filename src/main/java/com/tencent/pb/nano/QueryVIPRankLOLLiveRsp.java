/*
 * Response message holding an anchor identifier and a list of UserVIPInfo entries, converted to
 * and from protobuf nano format. anchorUin is field 1 and is written only when non-zero. Each
 * non-null list entry is written as a separate field-2 submessage. writeTo and
 * computeSerializedSize apply the same tests, so the size computed before writing equals the bytes
 * produced. mergeFrom appends incoming list entries to any already present rather than replacing
 * them.
 */
package com.tencent.pb.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class QueryVIPRankLOLLiveRsp extends MessageNano {
    /**
     * Zero-length array shared by all callers of emptyArray(), created once under InternalNano's
     * lock.
     */
    public static volatile QueryVIPRankLOLLiveRsp[] _emptyArray;
    public long anchorUin;
    public UserVIPInfo[] userVipInfos;

    public static QueryVIPRankLOLLiveRsp[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new QueryVIPRankLOLLiveRsp[0];
                }
            }
        }
        return _emptyArray;
    }

    public static QueryVIPRankLOLLiveRsp parseFrom(byte[] bytes) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new QueryVIPRankLOLLiveRsp(), bytes);
    }

    public QueryVIPRankLOLLiveRsp() {
        clear();
    }

    public QueryVIPRankLOLLiveRsp clear() {
        this.anchorUin = 0;
        // Resets to the shared empty array rather than null, so writers and mergeFrom see length
        // 0.
        this.userVipInfos = UserVIPInfo.emptyArray();
        // Invalidates the cached size after the reset.
        this.cachedSize = -1;
        return this;
    }

    public void writeTo(CodedOutputByteBufferNano codedOutputByteBufferNano) throws IOException {
        long anchorUin = this.anchorUin;
        if (anchorUin != 0) {
            codedOutputByteBufferNano.writeUInt64(1, anchorUin);
        }
        UserVIPInfo[] infos = this.userVipInfos;
        if (infos != null && infos.length > 0) {
            int i = 0;
            while (true) {
                UserVIPInfo[] currentInfos = this.userVipInfos;
                if (i >= currentInfos.length) {
                    break;
                }
                UserVIPInfo info = currentInfos[i];
                // A null slot is skipped here and in the size computation, keeping both in step.
                if (info != null) {
                    codedOutputByteBufferNano.writeMessage(2, info);
                }
                i++;
            }
        }
        super.writeTo(codedOutputByteBufferNano);
    }

    public int computeSerializedSize() {
        // Superclass total plus the same optional fields writeTo emits.
        int computeSerializedSize = super.computeSerializedSize();
        long anchorUin = this.anchorUin;
        if (anchorUin != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeUInt64Size(1, anchorUin);
        }
        UserVIPInfo[] infos = this.userVipInfos;
        if (infos != null && infos.length > 0) {
            int i = 0;
            while (true) {
                UserVIPInfo[] currentInfos = this.userVipInfos;
                if (i >= currentInfos.length) {
                    break;
                }
                UserVIPInfo info = currentInfos[i];
                if (info != null) {
                    computeSerializedSize += CodedOutputByteBufferNano.computeMessageSize(2, info);
                }
                i++;
            }
        }
        return computeSerializedSize;
    }

    public static QueryVIPRankLOLLiveRsp parseFrom(CodedInputByteBufferNano codedInputByteBufferNano) throws IOException {
        return new QueryVIPRankLOLLiveRsp().mergeFrom(codedInputByteBufferNano);
    }

    public QueryVIPRankLOLLiveRsp mergeFrom(CodedInputByteBufferNano codedInputByteBufferNano) throws IOException {
        while (true) {
            int readTag = codedInputByteBufferNano.readTag();
            // End of input gives tag 0. Tag 8 is field 1 as a varint, and tag 18 is field 2
            // length-delimited.
            if (readTag != 0) {
                if (readTag != 8) {
                    if (readTag != 18) {
                        // Unknown fields are skipped. False means an end-group tag, which ends
                        // this message.
                        if (!WireFormatNano.parseUnknownField(codedInputByteBufferNano, readTag)) {
                            return this;
                        }
                    } else {
                        // Looks ahead to count consecutive tag-18 entries, including the current
                        // one, without consuming them. With 1 existing entry and 2 incoming,
                        // length is 3: the loop fills index 1, and the last read fills index 2.
                        int repeatedFieldArrayLength = WireFormatNano.getRepeatedFieldArrayLength(codedInputByteBufferNano, 18);
                        UserVIPInfo[] oldInfos = this.userVipInfos;
                        int i = oldInfos == null ? 0 : oldInfos.length;
                        int length = repeatedFieldArrayLength + i;
                        UserVIPInfo[] newInfos = new UserVIPInfo[length];
                        if (i != 0) {
                            System.arraycopy(this.userVipInfos, 0, newInfos, 0, i);
                        }
                        // every element but the last is followed by the next element's tag
                        for (; i < length - 1; i++) {
                            newInfos[i] = new UserVIPInfo();
                            codedInputByteBufferNano.readMessage(newInfos[i]);
                            // Consumes the next tag, which the count already proved to be 18, so
                            // the following readMessage starts at the entry body.
                            codedInputByteBufferNano.readTag();
                        }
                        newInfos[i] = new UserVIPInfo();
                        codedInputByteBufferNano.readMessage(newInfos[i]);
                        this.userVipInfos = newInfos;
                    }
                } else {
                    // The unsigned 64-bit value lands in a long, so large values appear negative.
                    this.anchorUin = codedInputByteBufferNano.readUInt64();
                }
            } else {
                return this;
            }
        }
    }
}
