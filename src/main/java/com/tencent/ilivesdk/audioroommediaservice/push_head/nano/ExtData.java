/*
 * Holds the extension block of a room push message: a command, a subtype, an opaque byte payload,
 * a priority and a version. It converts that block to and from protobuf nano wire format. writeTo
 * emits only the fields that differ from their defaults. computeSerializedSize must count exactly
 * the same fields, so that the length prefix an enclosing message writes matches the bytes
 * produced. mergeFrom reads tags until input ends, and both parseFrom overloads run it on a fresh
 * instance.
 */
package com.tencent.ilivesdk.audioroommediaservice.push_head.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

/*
 * 扩展字段
 */
public final class ExtData extends MessageNano {

    /**
     * Shared zero-length array, built on the first emptyArray call; volatile so a thread that
     * reads it as non-null also sees a fully built array.
     */
    public static volatile ExtData[] _emptyArray;

    public static ExtData[] emptyArray() {
        // Lazily initializes the empty array
        if (_emptyArray == null) {
            // The second null check under the shared nano lock stops two racing threads from each
            // installing their own array.
            synchronized (
                    InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new ExtData[0];
                }
            }
        }
        return _emptyArray;
    }

    // 扩展字段类型
    public int cmd;

    // 业务子类型
    public int type;

    // 业务数据扩展包
    public byte[] data;

    // 通知的消息优先级
    public int prio;

    // 业务数据的版本号
    public int version;

    public ExtData() {
        clear();
    }

    public ExtData clear() {
        cmd = 0;
        type = 0;
        data = WireFormatNano.EMPTY_BYTES;
        prio = 0;
        version = 0;
        // -1 marks the cached serialized size as unknown, so the next size query recomputes it
        // instead of reusing a value from before the reset.
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
        // Zero is the default and is skipped; a reader leaves cmd at 0 when field 1 is missing, so
        // the value survives a round trip unchanged.
        if (cmd != 0) {
            output.writeUInt32(1, cmd);
        }
        if (type != 0) {
            // A negative int32 is sign-extended to 64 bits on the wire, so it costs ten bytes plus
            // the tag byte.
            output.writeInt32(2, type);
        }
        // Only a non-empty array is written; a zero-length array counts as the default and
        // produces no bytes.
        if (!java.util.Arrays.equals(data, WireFormatNano.EMPTY_BYTES)) {
            output.writeBytes(3, data);
        }
        if (prio != 0) {
            output.writeInt32(4, prio);
        }
        if (version != 0) {
            output.writeInt32(5, version);
        }
        super.writeTo(output);
    }

    @Override
    public int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (cmd != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(1, cmd);
        }
        if (type != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(2, type);
        }
        if (!java.util.Arrays.equals(data, WireFormatNano.EMPTY_BYTES)) {
            size += CodedOutputByteBufferNano.computeBytesSize(3, data);
        }
        if (prio != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(4, prio);
        }
        if (version != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(5, version);
        }
        return size;
    }

    @Override
    public ExtData mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
        while (true) {
            int tag = input.readTag();
            // Tag 0 means input is exhausted; any other tag is field number times 8 plus wire
            // type, so field 3 length-delimited is 3*8+2 = 26. A scalar field seen twice keeps its
            // last value.
            switch (tag) {
                case 0:
                    return this;
                default: {
                    // Unrecognised fields are skipped so that extra fields from a sender do not
                    // fail the parse; parsing ends early if the helper reports a group end.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
                case 8: {
                    cmd = input.readUInt32();
                    break;
                }
                case 16: {
                    type = input.readInt32();
                    break;
                }
                case 26: {
                    data = input.readBytes();
                    break;
                }
                case 32: {
                    prio = input.readInt32();
                    break;
                }
                case 40: {
                    version = input.readInt32();
                    break;
                }
            }
        }
    }

    public static ExtData parseFrom(byte[] data)
            throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new ExtData(), data);
    }

    public static ExtData parseFrom(CodedInputByteBufferNano input)
            throws java.io.IOException {
        return new ExtData().mergeFrom(input);
    }
}
