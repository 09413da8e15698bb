/*
 * Carries a server response header, a repeated list of SeatInfo messages and a sequence number,
 * and converts them to and from the protobuf wire format. The fields are head (1, message),
 * seatInfos (2, repeated message) and sequence (3, uint64 varint). writeTo and
 * computeSerializedSize follow the same order and the same skip rules, so the computed size
 * matches the written bytes. mergeFrom appends to seatInfos and merges into an existing head, so
 * parsing into a reused instance accumulates unless clear runs first.
 */
package com.tencent.ilivesdk.audioroommediaservice.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class RespSeatInfoList extends MessageNano {
    /**
     * Lazily created shared zero-length array; emptyArray uses double-checked locking on the
     * library lock, which relies on this field being volatile.
     */
    public static volatile RespSeatInfoList[] _emptyArray;
    public ServerResponse head;
    public SeatInfo[] seatInfos;
    public long sequence;

    public static RespSeatInfoList[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new RespSeatInfoList[0];
                }
            }
        }
        return _emptyArray;
    }

    public RespSeatInfoList() {
        clear();
    }

    public RespSeatInfoList clear() {
        this.head = null;
        // Starts from the shared empty SeatInfo array, so the field is non-null after
        // construction; cachedSize -1 marks the size as not yet computed.
        this.seatInfos = SeatInfo.emptyArray();
        this.sequence = 0;
        this.cachedSize = -1;
        return this;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.head != null) {
            output.writeMessage(1, this.head);
        }
        if (this.seatInfos != null && this.seatInfos.length > 0) {
            for (int i = 0; i < this.seatInfos.length; i++) {
                SeatInfo element = this.seatInfos[i];
                if (element != null) {
                    output.writeMessage(2, element);
                }
            }
        }
        // A zero sequence is treated as unset and is not written, so after parsing it reads back
        // as 0 either way. A negative value is written as unsigned 64-bit and takes the full
        // 10-byte varint.
        if (this.sequence != 0) {
            output.writeUInt64(3, this.sequence);
        }
        super.writeTo(output);
    }

    public int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.head != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(1, this.head);
        }
        if (this.seatInfos != null && this.seatInfos.length > 0) {
            for (int i = 0; i < this.seatInfos.length; i++) {
                SeatInfo element = this.seatInfos[i];
                if (element != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(2, element);
                }
            }
        }
        if (this.sequence != 0) {
            // Example: sequence 1 adds 2 bytes, one for tag 24 and one for the value.
            return size + CodedOutputByteBufferNano.computeUInt64Size(3, this.sequence);
        }
        return size;
    }

    public RespSeatInfoList mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            if (tag == 10) {
                if (this.head == null) {
                    this.head = new ServerResponse();
                }
                input.readMessage(this.head);
            } else if (tag == 18) {
                // Sizes the array for all back-to-back field-2 records at once and keeps the
                // existing entries at the front; the loop then reads each new element and steps
                // past the repeated tag between them.
                int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 18);
                int i = this.seatInfos == null ? 0 : this.seatInfos.length;
                SeatInfo[] newArray = new SeatInfo[(i + arrayLength)];
                if (i != 0) {
                    System.arraycopy(this.seatInfos, 0, newArray, 0, i);
                }
                while (i < newArray.length - 1) {
                    newArray[i] = new SeatInfo();
                    input.readMessage(newArray[i]);
                    input.readTag();
                    i++;
                }
                // The last element is read without a following readTag, so the outer loop picks up
                // the next tag itself.
                newArray[i] = new SeatInfo();
                input.readMessage(newArray[i]);
                this.seatInfos = newArray;
            } else if (tag != 24) {
                if (!WireFormatNano.parseUnknownField(input, tag)) {
                    return this;
                }
            } else {
                this.sequence = input.readUInt64();
            }
        }
    }

    public static RespSeatInfoList parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new RespSeatInfoList(), data);
    }

    public static RespSeatInfoList parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new RespSeatInfoList().mergeFrom(input);
    }
}
