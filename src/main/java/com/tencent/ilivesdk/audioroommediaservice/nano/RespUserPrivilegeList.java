/*
 * Carries a server response header, a repeated list of AudioRoomUser entries and a sequence number
 * in the protobuf wire format. The field numbers do not follow declaration order: userPrivileges
 * is field 2 and sequence is field 3, and writeTo emits head, then userPrivileges, then sequence.
 * computeSerializedSize mirrors writeTo's order and null checks. mergeFrom accumulates into the
 * current instance by appending list entries and merging head, while parseFrom begins from a
 * cleared one.
 */
package com.tencent.ilivesdk.audioroommediaservice.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class RespUserPrivilegeList extends MessageNano {
    /**
     * Shared zero-length array reused as an empty default; it is volatile for the double-checked
     * initialisation in emptyArray.
     */
    public static volatile RespUserPrivilegeList[] _emptyArray;
    public ServerResponse head;
    public long sequence;
    public AudioRoomUser[] userPrivileges;

    public static RespUserPrivilegeList[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new RespUserPrivilegeList[0];
                }
            }
        }
        return _emptyArray;
    }

    public RespUserPrivilegeList() {
        clear();
    }

    public RespUserPrivilegeList clear() {
        this.head = null;
        // An empty array rather than null, so callers can iterate userPrivileges right after
        // construction or clear.
        this.userPrivileges = AudioRoomUser.emptyArray();
        this.sequence = 0;
        this.cachedSize = -1;
        return this;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.head != null) {
            output.writeMessage(1, this.head);
        }
        // Null slots are skipped, so writing and re-reading an array with nulls yields a shorter
        // array without them.
        if (this.userPrivileges != null && this.userPrivileges.length > 0) {
            for (int i = 0; i < this.userPrivileges.length; i++) {
                AudioRoomUser element = this.userPrivileges[i];
                if (element != null) {
                    output.writeMessage(2, element);
                }
            }
        }
        // Zero counts as unset and is omitted; since the value is written as uint64, a negative
        // long costs the full 10-byte varint.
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
        if (this.userPrivileges != null && this.userPrivileges.length > 0) {
            for (int i = 0; i < this.userPrivileges.length; i++) {
                AudioRoomUser element = this.userPrivileges[i];
                if (element != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(2, element);
                }
            }
        }
        // Example: sequence 300 needs a 2-byte varint plus one tag byte, adding 3.
        if (this.sequence != 0) {
            return size + CodedOutputByteBufferNano.computeUInt64Size(3, this.sequence);
        }
        return size;
    }

    public RespUserPrivilegeList mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
                // One pass counts the run of consecutive tag-18 records without consuming them, so
                // the array grows only once. Example: 0 existing entries and 1 record give a
                // 1-slot array; the loop is skipped and the single element is read below it.
                int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 18);
                int i = this.userPrivileges == null ? 0 : this.userPrivileges.length;
                AudioRoomUser[] newArray = new AudioRoomUser[(i + arrayLength)];
                if (i != 0) {
                    System.arraycopy(this.userPrivileges, 0, newArray, 0, i);
                }
                while (i < newArray.length - 1) {
                    newArray[i] = new AudioRoomUser();
                    input.readMessage(newArray[i]);
                    // Consumes the tag of the next record in the run, which the count has already
                    // confirmed is 18.
                    input.readTag();
                    i++;
                }
                // The final element has no readTag after it, which leaves the next tag for the
                // outer loop.
                newArray[i] = new AudioRoomUser();
                input.readMessage(newArray[i]);
                this.userPrivileges = newArray;
            } else if (tag != 24) {
                if (!WireFormatNano.parseUnknownField(input, tag)) {
                    return this;
                }
            } else {
                this.sequence = input.readUInt64();
            }
        }
    }

    public static RespUserPrivilegeList parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new RespUserPrivilegeList(), data);
    }

    public static RespUserPrivilegeList parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new RespUserPrivilegeList().mergeFrom(input);
    }
}
