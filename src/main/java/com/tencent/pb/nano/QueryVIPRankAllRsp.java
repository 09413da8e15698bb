/*
 * Holds a response made of a signed result code, an anchor identifier and a list of
 * UserILiveVipInfo entries, and converts it to and from the protobuf nano wire format. The
 * constructor and parseFrom both start from clear(); parseFrom then passes the input to mergeFrom,
 * which reads tags until the input ends. Serialization goes through computeSerializedSize and
 * writeTo, which must select the same fields: result and anchorUin only when non-zero, and each
 * non-null list element as field 3. The static emptyArray is shared and built under InternalNano's
 * lazy-init lock.
 */
package com.tencent.pb.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class QueryVIPRankAllRsp extends MessageNano {
    /**
     * Lazily created zero-length array handed out by emptyArray(). It is volatile so that a thread
     * reading it outside the lock sees the fully built array.
     */
    public static volatile QueryVIPRankAllRsp[] _emptyArray;
    public long anchorUin;
    public int result;
    public UserILiveVipInfo[] userVipInfos;

    public static QueryVIPRankAllRsp[] emptyArray() {
        // Double-checked locking: the second null test inside the lock stops two racing threads
        // from each installing their own array.
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new QueryVIPRankAllRsp[0];
                }
            }
        }
        return _emptyArray;
    }

    public static QueryVIPRankAllRsp parseFrom(byte[] bytes) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new QueryVIPRankAllRsp(), bytes);
    }

    public QueryVIPRankAllRsp() {
        clear();
    }

    public QueryVIPRankAllRsp clear() {
        this.result = 0;
        this.anchorUin = 0;
        // The shared zero-length array is used instead of null, so an empty list costs no
        // allocation and writes nothing.
        this.userVipInfos = UserILiveVipInfo.emptyArray();
        // -1 marks the cached size as not computed, so the next size query recomputes it after the
        // reset.
        this.cachedSize = -1;
        return this;
    }

    public void writeTo(CodedOutputByteBufferNano codedOutputByteBufferNano) throws IOException {
        int result = this.result;
        if (result != 0) {
            // An int32 is written as a varint. A negative result is sign-extended to 64 bits and
            // takes ten bytes.
            codedOutputByteBufferNano.writeInt32(1, result);
        }
        long anchorUin = this.anchorUin;
        if (anchorUin != 0) {
            codedOutputByteBufferNano.writeUInt64(2, anchorUin);
        }
        UserILiveVipInfo[] infos = this.userVipInfos;
        if (infos != null && infos.length > 0) {
            int i = 0;
            while (true) {
                UserILiveVipInfo[] currentInfos = this.userVipInfos;
                if (i >= currentInfos.length) {
                    break;
                }
                UserILiveVipInfo info = currentInfos[i];
                // Null elements are skipped here and in computeSerializedSize alike, so the
                // computed size always matches the bytes written.
                if (info != null) {
                    codedOutputByteBufferNano.writeMessage(3, info);
                }
                i++;
            }
        }
        super.writeTo(codedOutputByteBufferNano);
    }

    public int computeSerializedSize() {
        // Starts from the superclass total and adds only the fields that writeTo emits, using the
        // same zero and null tests.
        int computeSerializedSize = super.computeSerializedSize();
        int result = this.result;
        if (result != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeInt32Size(1, result);
        }
        long anchorUin = this.anchorUin;
        if (anchorUin != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeUInt64Size(2, anchorUin);
        }
        UserILiveVipInfo[] infos = this.userVipInfos;
        if (infos != null && infos.length > 0) {
            int i = 0;
            while (true) {
                UserILiveVipInfo[] currentInfos = this.userVipInfos;
                if (i >= currentInfos.length) {
                    break;
                }
                UserILiveVipInfo info = currentInfos[i];
                if (info != null) {
                    computeSerializedSize += CodedOutputByteBufferNano.computeMessageSize(3, info);
                }
                i++;
            }
        }
        return computeSerializedSize;
    }

    public static QueryVIPRankAllRsp parseFrom(CodedInputByteBufferNano codedInputByteBufferNano) throws IOException {
        return new QueryVIPRankAllRsp().mergeFrom(codedInputByteBufferNano);
    }

    public QueryVIPRankAllRsp mergeFrom(CodedInputByteBufferNano codedInputByteBufferNano) throws IOException {
        while (true) {
            int readTag = codedInputByteBufferNano.readTag();
            // readTag returns 0 at end of input, which ends the merge. A tag is the field number
            // times 8 plus the wire type, so 8 is field 1 varint, 16 is field 2 varint and 26 is
            // field 3 length-delimited.
            if (readTag != 0) {
                if (readTag != 8) {
                    if (readTag != 16) {
                        if (readTag != 26) {
                            // Unrecognised fields are skipped. A false result means an end-group
                            // tag, which ends this message.
                            if (!WireFormatNano.parseUnknownField(codedInputByteBufferNano, readTag)) {
                                return this;
                            }
                        } else {
                            // Counts the consecutive field-3 entries starting here, including the
                            // one whose tag was just read, without consuming them. Entries are
                            // appended after the existing ones. With 2 existing infos and 3
                            // consecutive entries, length is 5: the loop reads indexes 2 and 3,
                            // and the final statement fills index 4.
                            int repeatedFieldArrayLength = WireFormatNano.getRepeatedFieldArrayLength(codedInputByteBufferNano, 26);
                            UserILiveVipInfo[] oldInfos = this.userVipInfos;
                            int i = oldInfos == null ? 0 : oldInfos.length;
                            int length = repeatedFieldArrayLength + i;
                            UserILiveVipInfo[] newInfos = new UserILiveVipInfo[length];
                            if (i != 0) {
                                System.arraycopy(this.userVipInfos, 0, newInfos, 0, i);
                            }
                            // every element but the last is followed by the next element's tag
                            for (; i < length - 1; i++) {
                                newInfos[i] = new UserILiveVipInfo();
                                codedInputByteBufferNano.readMessage(newInfos[i]);
                                // The returned tag is discarded because the count already
                                // guarantees it is tag 26.
                                codedInputByteBufferNano.readTag();
                            }
                            newInfos[i] = new UserILiveVipInfo();
                            codedInputByteBufferNano.readMessage(newInfos[i]);
                            this.userVipInfos = newInfos;
                        }
                    } else {
                        // An unsigned 64-bit value is held in a long, so values above
                        // Long.MAX_VALUE appear negative in Java.
                        this.anchorUin = codedInputByteBufferNano.readUInt64();
                    }
                } else {
                    this.result = codedInputByteBufferNano.readInt32();
                }
            } else {
                return this;
            }
        }
    }
}
