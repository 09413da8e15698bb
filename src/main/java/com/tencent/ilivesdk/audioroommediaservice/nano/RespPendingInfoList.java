/*
 * Holds a server response header plus a repeated list of UserId messages, and converts them to and
 * from the protobuf wire format. Field 1 carries head and field 2 carries each UserId as a
 * length-delimited record. writeTo and computeSerializedSize walk the fields in the same order and
 * skip the same nulls, so the computed size matches the bytes written. mergeFrom reads tags until
 * end of input and merges into whatever the instance already holds, while parseFrom starts from a
 * freshly cleared instance.
 */
package com.tencent.ilivesdk.audioroommediaservice.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class RespPendingInfoList extends MessageNano {
    /**
     * Shared zero-length array, created lazily under the library's lock; it is volatile so the
     * double check in emptyArray sees a fully published array.
     */
    public static volatile RespPendingInfoList[] _emptyArray;
    public ServerResponse head;
    public UserId[] userIds;

    public static RespPendingInfoList[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new RespPendingInfoList[0];
                }
            }
        }
        return _emptyArray;
    }

    public RespPendingInfoList() {
        clear();
    }

    /**
     * Resets to defaults: head becomes null, userIds becomes the shared empty array instead of
     * null, and cachedSize -1 marks the size as not yet computed.
     */
    public RespPendingInfoList clear() {
        this.head = null;
        this.userIds = UserId.emptyArray();
        this.cachedSize = -1;
        return this;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.head != null) {
            output.writeMessage(1, this.head);
        }
        // Null entries in the array are skipped rather than written, so a list with holes
        // serializes as a shorter list.
        if (this.userIds != null && this.userIds.length > 0) {
            for (int i = 0; i < this.userIds.length; i++) {
                UserId element = this.userIds[i];
                if (element != null) {
                    output.writeMessage(2, element);
                }
            }
        }
        super.writeTo(output);
    }

    public int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.head != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(1, this.head);
        }
        if (this.userIds != null && this.userIds.length > 0) {
            for (int i = 0; i < this.userIds.length; i++) {
                UserId element = this.userIds[i];
                if (element != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(2, element);
                }
            }
        }
        return size;
    }

    public RespPendingInfoList mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            // Tag 10 is field 1 with wire type 2 (1<<3|2); an existing head is merged into rather
            // than replaced, so repeated head records combine.
            if (tag == 10) {
                if (this.head == null) {
                    this.head = new ServerResponse();
                }
                input.readMessage(this.head);
            } else if (tag != 18) {
                // Unknown fields are skipped; a false result, as on an end-group tag, stops
                // parsing and returns what was read so far.
                if (!WireFormatNano.parseUnknownField(input, tag)) {
                    return this;
                }
            } else {
                // Counts how many consecutive field-2 records follow without consuming them, so
                // the array grows once and new elements are appended after the existing ones.
                // Example: 2 existing entries and 3 incoming records give a 5-slot array; indices
                // 2 and 3 are read in the loop and index 4 after it.
                int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 18);
                int i = this.userIds == null ? 0 : this.userIds.length;
                UserId[] newArray = new UserId[(i + arrayLength)];
                if (i != 0) {
                    System.arraycopy(this.userIds, 0, newArray, 0, i);
                }
                // Each element but the last is followed by readTag to step over the next field-2
                // tag; the last is not, so the outer loop's readTag sees the following field's
                // tag.
                while (i < newArray.length - 1) {
                    newArray[i] = new UserId();
                    input.readMessage(newArray[i]);
                    input.readTag();
                    i++;
                }
                newArray[i] = new UserId();
                input.readMessage(newArray[i]);
                this.userIds = newArray;
            }
        }
    }

    public static RespPendingInfoList parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new RespPendingInfoList(), data);
    }

    public static RespPendingInfoList parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new RespPendingInfoList().mergeFrom(input);
    }
}
