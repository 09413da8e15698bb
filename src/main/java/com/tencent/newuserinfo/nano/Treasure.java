/*
 * Holds four unsigned counters, two encoded as 32-bit varints and two as 64-bit varints, each
 * under its own field number. clear resets all four to zero. computeSerializedSize and writeTo
 * emit only the non-zero fields, in field-number order 1 to 4. mergeFrom decodes them back and
 * skips any tag it does not know.
 */
package com.tencent.newuserinfo.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class Treasure extends MessageNano {
    /**
     * Zero-length array shared by callers, created lazily with double-checked locking on the
     * library lock.
     */
    public static volatile Treasure[] _emptyArray;
    public int balance;
    /**
     * Written as field 4, after usableIncome64 (field 3). Write order therefore follows field
     * numbers, not the order the fields are declared in.
     */
    public long balance64;
    public int usableIncome;
    public long usableIncome64;

    public static Treasure[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new Treasure[0];
                }
            }
        }
        return _emptyArray;
    }

    public static Treasure parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new Treasure(), data);
    }

    public static Treasure parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new Treasure().mergeFrom(input);
    }

    public Treasure() {
        clear();
    }

    public Treasure clear() {
        this.balance = 0;
        this.usableIncome = 0;
        this.usableIncome64 = 0;
        this.balance64 = 0;
        // Setting -1 marks the cached size as stale, so the next size query recomputes it.
        this.cachedSize = -1;
        return this;
    }

    public int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.balance != 0) {
            // computeUInt32Size counts a one-byte tag plus the varint of the value. balance 300
            // needs 2 varint bytes, so 3 in total; any value from 1 to 127 takes 2.
            size += CodedOutputByteBufferNano.computeUInt32Size(1, this.balance);
        }
        if (this.usableIncome != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(2, this.usableIncome);
        }
        if (this.usableIncome64 != 0) {
            // The long is treated as unsigned, so a negative value costs the full ten varint
            // bytes, plus one for the tag.
            size += CodedOutputByteBufferNano.computeUInt64Size(3, this.usableIncome64);
        }
        if (this.balance64 != 0) {
            return size + CodedOutputByteBufferNano.computeUInt64Size(4, this.balance64);
        }
        return size;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.balance != 0) {
            output.writeUInt32(1, this.balance);
        }
        if (this.usableIncome != 0) {
            output.writeUInt32(2, this.usableIncome);
        }
        if (this.usableIncome64 != 0) {
            output.writeUInt64(3, this.usableIncome64);
        }
        if (this.balance64 != 0) {
            output.writeUInt64(4, this.balance64);
        }
        super.writeTo(output);
    }

    public Treasure mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            if (tag == 0) {
                break;
            } else if (tag == 8) {
                this.balance = input.readUInt32();
            } else if (tag == 16) {
                this.usableIncome = input.readUInt32();
            } else if (tag == 24) {
                this.usableIncome64 = input.readUInt64();
            } else if (tag == 32) {
                this.balance64 = input.readUInt64();
            } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                break;
            }
        }
        return this;
    }
}
