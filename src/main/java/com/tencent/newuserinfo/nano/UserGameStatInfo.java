/*
 * Carries three unsigned counters as a protocol buffer nano message. clear zeroes them,
 * computeSerializedSize and writeTo emit fields 1 to 3 in order and skip zero values, and
 * mergeFrom reads them back while skipping unknown tags.
 */
package com.tencent.newuserinfo.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class UserGameStatInfo extends MessageNano {
    public static volatile UserGameStatInfo[] _emptyArray;
    public int whoIsSpyExcape;
    public int whoIsSpySucc;
    public int whoIsSpyTotal;

    /**
     * Creates the shared zero-length array lazily with double-checked locking on the library's
     * shared lock.
     */
    public static UserGameStatInfo[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new UserGameStatInfo[0];
                }
            }
        }
        return _emptyArray;
    }

    public UserGameStatInfo() {
        clear();
    }

    public UserGameStatInfo clear() {
        this.whoIsSpyTotal = 0;
        this.whoIsSpySucc = 0;
        this.whoIsSpyExcape = 0;
        // Marks the cached size stale so it is recomputed after the reset.
        this.cachedSize = -1;
        return this;
    }

    @Override // MessageNano
    public int computeSerializedSize() {
        int computeSerializedSize = super.computeSerializedSize();
        int whoIsSpyTotal = this.whoIsSpyTotal;
        if (whoIsSpyTotal != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeUInt32Size(1, whoIsSpyTotal);
        }
        int whoIsSpySucc = this.whoIsSpySucc;
        if (whoIsSpySucc != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeUInt32Size(2, whoIsSpySucc);
        }
        int whoIsSpyExcape = this.whoIsSpyExcape;
        // Each non-zero counter costs one tag byte plus its varint. Counts of 5, 3 and 0 give 2 +
        // 2 = 4 bytes, with field 3 omitted.
        return whoIsSpyExcape != 0 ? computeSerializedSize + CodedOutputByteBufferNano.computeUInt32Size(3, whoIsSpyExcape) : computeSerializedSize;
    }

    @Override // MessageNano
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // The skip conditions match computeSerializedSize, so the written length equals the
        // computed one.
        int whoIsSpyTotal = this.whoIsSpyTotal;
        if (whoIsSpyTotal != 0) {
            output.writeUInt32(1, whoIsSpyTotal);
        }
        int whoIsSpySucc = this.whoIsSpySucc;
        if (whoIsSpySucc != 0) {
            output.writeUInt32(2, whoIsSpySucc);
        }
        int whoIsSpyExcape = this.whoIsSpyExcape;
        if (whoIsSpyExcape != 0) {
            output.writeUInt32(3, whoIsSpyExcape);
        }
        super.writeTo(output);
    }

    @Override // MessageNano
    public UserGameStatInfo mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int readTag = input.readTag();
            if (readTag != 0) {
                // Tags 8, 16 and 24 are fields 1, 2 and 3 with wire type 0. The inverted test
                // sends tag 24 to the final else, and a later duplicate overwrites the earlier
                // value.
                if (readTag == 8) {
                    this.whoIsSpyTotal = input.readUInt32();
                } else if (readTag == 16) {
                    this.whoIsSpySucc = input.readUInt32();
                } else if (readTag != 24) {
                    // Any other tag is skipped, and a false result ends parsing early.
                    if (!WireFormatNano.parseUnknownField(input, readTag)) {
                        return this;
                    }
                } else {
                    this.whoIsSpyExcape = input.readUInt32();
                }
            } else {
                // Tag 0 marks the end of input.
                return this;
            }
        }
    }

    public static UserGameStatInfo parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        // Malformed bytes surface as InvalidProtocolBufferNanoException.
        return MessageNano.mergeFrom(new UserGameStatInfo(), data);
    }

    public static UserGameStatInfo parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new UserGameStatInfo().mergeFrom(input);
    }
}
