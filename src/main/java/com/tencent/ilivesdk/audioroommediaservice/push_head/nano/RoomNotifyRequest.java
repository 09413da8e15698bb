/*
 * Builds the request that pushes a notification into a room: a room id, an optional extension
 * block and an optional delivery policy. It uses protobuf nano encoding. The two nested messages
 * are written length-delimited, so computeSerializedSize has to size each child through its own
 * computeSerializedSize. On parse, the children are created only when their field appears, and
 * further occurrences merge into the same child object.
 */
package com.tencent.ilivesdk.audioroommediaservice.push_head.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

public final class RoomNotifyRequest extends MessageNano {

    public static volatile RoomNotifyRequest[] _emptyArray;

    /**
     * Lazily created shared zero-length array, double-checked under the nano lock.
     */
    public static RoomNotifyRequest[] emptyArray() {
        // Lazily initializes the empty array
        if (_emptyArray == null) {
            synchronized (
                    InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new RoomNotifyRequest[0];
                }
            }
        }
        return _emptyArray;
    }

    // 直播间id
    public long roomId;

    // 扩展数据包
    public ExtData extData;

    // 推流策略
    public MsgPolicy policy;

    public RoomNotifyRequest() {
        clear();
    }

    public RoomNotifyRequest clear() {
        roomId = 0L;
        // Nested messages default to null rather than empty instances, so an unset extension or
        // policy is left out of the output entirely.
        extData = null;
        policy = null;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
        // roomId goes out as a uint64 varint and is skipped when 0; a reader then leaves it at 0.
        if (roomId != 0L) {
            output.writeUInt64(1, roomId);
        }
        // A null child writes nothing. A non-null child writes its tag, its size as a varint and
        // then its own fields, even when all of them are defaults and the body is empty.
        if (extData != null) {
            output.writeMessage(2, extData);
        }
        if (policy != null) {
            output.writeMessage(3, policy);
        }
        super.writeTo(output);
    }

    @Override
    public int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (roomId != 0L) {
            size += CodedOutputByteBufferNano.computeUInt64Size(1, roomId);
        }
        if (extData != null) {
            // The size covers tag, length prefix and the child's body; a child with no set fields
            // still adds 2 bytes, one for tag 18 and one for length 0.
            size += CodedOutputByteBufferNano.computeMessageSize(2, extData);
        }
        if (policy != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(3, policy);
        }
        return size;
    }

    @Override
    public RoomNotifyRequest mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                default: {
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
                case 8: {
                    roomId = input.readUInt64();
                    break;
                }
                case 18: {
                    // The child is created only on the first occurrence of field 2; later
                    // occurrences reuse it.
                    if (extData == null) {
                        extData = new ExtData();
                    }
                    // readMessage limits reading to the declared length and merges into the
                    // existing child. Two extData fields therefore combine: the last value wins
                    // for scalars, and the policy lists append.
                    input.readMessage(extData);
                    break;
                }
                case 26: {
                    if (policy == null) {
                        policy = new MsgPolicy();
                    }
                    // The same merge applies to the policy, so policy lists split across several
                    // field-3 occurrences end up in one MsgPolicy.
                    input.readMessage(policy);
                    break;
                }
            }
        }
    }

    public static RoomNotifyRequest parseFrom(byte[] data)
            throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new RoomNotifyRequest(), data);
    }

    public static RoomNotifyRequest parseFrom(CodedInputByteBufferNano input)
            throws java.io.IOException {
        return new RoomNotifyRequest().mergeFrom(input);
    }
}
