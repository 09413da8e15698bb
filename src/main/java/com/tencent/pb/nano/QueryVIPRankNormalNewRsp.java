/*
 * Response message with an anchor identifier and a list of UserNormalVipInfo entries, in protobuf
 * nano format. anchorUin (field 1) is written only when non-zero, and each non-null list entry
 * becomes a field-2 submessage. writeTo and computeSerializedSize use identical tests so the
 * precomputed size fits the written bytes. mergeFrom appends incoming list entries after existing
 * ones, so merging twice concatenates the lists.
 */
package com.tencent.pb.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class QueryVIPRankNormalNewRsp extends MessageNano {
    /**
     * Shared zero-length array returned by emptyArray(). Because it is volatile, the
     * double-checked initialisation publishes it fully.
     */
    public static volatile QueryVIPRankNormalNewRsp[] _emptyArray;
    public long anchorUin;
    public UserNormalVipInfo[] userVipInfos;

    public static QueryVIPRankNormalNewRsp[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new QueryVIPRankNormalNewRsp[0];
                }
            }
        }
        return _emptyArray;
    }

    public static QueryVIPRankNormalNewRsp parseFrom(byte[] bytes) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new QueryVIPRankNormalNewRsp(), bytes);
    }

    public QueryVIPRankNormalNewRsp() {
        clear();
    }

    public QueryVIPRankNormalNewRsp clear() {
        this.anchorUin = 0;
        // The shared empty array stands for "no entries", so loops see length 0 instead of null.
        this.userVipInfos = UserNormalVipInfo.emptyArray();
        // Marks the cached size stale.
        this.cachedSize = -1;
        return this;
    }

    public void writeTo(CodedOutputByteBufferNano codedOutputByteBufferNano) throws IOException {
        long anchorUin = this.anchorUin;
        if (anchorUin != 0) {
            codedOutputByteBufferNano.writeUInt64(1, anchorUin);
        }
        UserNormalVipInfo[] infos = this.userVipInfos;
        if (infos != null && infos.length > 0) {
            int i = 0;
            while (true) {
                UserNormalVipInfo[] currentInfos = this.userVipInfos;
                if (i >= currentInfos.length) {
                    break;
                }
                UserNormalVipInfo info = currentInfos[i];
                // Null entries are skipped in both writing and sizing, so they never reach the
                // wire.
                if (info != null) {
                    codedOutputByteBufferNano.writeMessage(2, info);
                }
                i++;
            }
        }
        super.writeTo(codedOutputByteBufferNano);
    }

    public int computeSerializedSize() {
        // Superclass total plus each field writeTo will emit.
        int computeSerializedSize = super.computeSerializedSize();
        long anchorUin = this.anchorUin;
        if (anchorUin != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeUInt64Size(1, anchorUin);
        }
        UserNormalVipInfo[] infos = this.userVipInfos;
        if (infos != null && infos.length > 0) {
            int i = 0;
            while (true) {
                UserNormalVipInfo[] currentInfos = this.userVipInfos;
                if (i >= currentInfos.length) {
                    break;
                }
                UserNormalVipInfo info = currentInfos[i];
                if (info != null) {
                    computeSerializedSize += CodedOutputByteBufferNano.computeMessageSize(2, info);
                }
                i++;
            }
        }
        return computeSerializedSize;
    }

    public static QueryVIPRankNormalNewRsp parseFrom(CodedInputByteBufferNano codedInputByteBufferNano) throws IOException {
        return new QueryVIPRankNormalNewRsp().mergeFrom(codedInputByteBufferNano);
    }

    public QueryVIPRankNormalNewRsp mergeFrom(CodedInputByteBufferNano codedInputByteBufferNano) throws IOException {
        while (true) {
            int readTag = codedInputByteBufferNano.readTag();
            // Tag 0 ends the input. Tag 8 is field 1 as a varint, and 18 is field 2
            // length-delimited.
            if (readTag != 0) {
                if (readTag != 8) {
                    if (readTag != 18) {
                        // Unrecognised tags are skipped. False, returned for an end-group tag,
                        // stops parsing.
                        if (!WireFormatNano.parseUnknownField(codedInputByteBufferNano, readTag)) {
                            return this;
                        }
                    } else {
                        // Counts consecutive tag-18 entries from the current position, including
                        // the one already tagged, then rewinds. With an empty existing array and 4
                        // entries, length is 4: the loop fills indexes 0 to 2, and the final read
                        // fills index 3.
                        int repeatedFieldArrayLength = WireFormatNano.getRepeatedFieldArrayLength(codedInputByteBufferNano, 18);
                        UserNormalVipInfo[] oldInfos = this.userVipInfos;
                        int i = oldInfos == null ? 0 : oldInfos.length;
                        int length = repeatedFieldArrayLength + i;
                        UserNormalVipInfo[] newInfos = new UserNormalVipInfo[length];
                        if (i != 0) {
                            System.arraycopy(this.userVipInfos, 0, newInfos, 0, i);
                        }
                        // every element but the last is followed by the next element's tag
                        for (; i < length - 1; i++) {
                            newInfos[i] = new UserNormalVipInfo();
                            codedInputByteBufferNano.readMessage(newInfos[i]);
                            // The next tag is known to be 18 from the count, so it is read and
                            // dropped.
                            codedInputByteBufferNano.readTag();
                        }
                        newInfos[i] = new UserNormalVipInfo();
                        codedInputByteBufferNano.readMessage(newInfos[i]);
                        this.userVipInfos = newInfos;
                    }
                } else {
                    // Large unsigned values read into a long show as negative.
                    this.anchorUin = codedInputByteBufferNano.readUInt64();
                }
            } else {
                return this;
            }
        }
    }
}
