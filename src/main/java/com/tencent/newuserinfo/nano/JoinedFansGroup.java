/*
 * Holds an unsigned level in field 1 and a nested FanGroupLogo message in field 2, and turns them
 * into protocol buffer wire bytes and back through the nano runtime. writeTo and
 * computeSerializedSize must cover the same fields in the same order. A zero level or null logo is
 * left out of the output, so it reads back as the default.
 */
package com.tencent.newuserinfo.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class JoinedFansGroup extends MessageNano {
    /**
     * Shared zero-length array built once under the nano lazy-init lock.
     */
    public static volatile JoinedFansGroup[] _emptyArray;
    public int fanGroupLevel;
    public FanGroupLogo fanGroupLogo;

    public static JoinedFansGroup[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new JoinedFansGroup[0];
                }
            }
        }
        return _emptyArray;
    }

    public JoinedFansGroup() {
        clear();
    }

    public JoinedFansGroup clear() {
        this.fanGroupLevel = 0;
        // Null means no logo; both writeTo and computeSerializedSize then skip field 2.
        this.fanGroupLogo = null;
        this.cachedSize = -1;
        return this;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.fanGroupLevel != 0) {
            output.writeUInt32(1, this.fanGroupLevel);
        }
        if (this.fanGroupLogo != null) {
            output.writeMessage(2, this.fanGroupLogo);
        }
        super.writeTo(output);
    }

    public int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.fanGroupLevel != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(1, this.fanGroupLevel);
        }
        if (this.fanGroupLogo != null) {
            // computeMessageSize counts the tag, the length prefix and the nested message's own
            // size.
            return size + CodedOutputByteBufferNano.computeMessageSize(2, this.fanGroupLogo);
        }
        return size;
    }

    public JoinedFansGroup mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            if (tag == 8) {
                this.fanGroupLevel = input.readUInt32();
            } else if (tag == 18) {
                // A second field-2 entry merges into the existing logo rather than replacing it,
                // so its fields overwrite only those it carries.
                if (this.fanGroupLogo == null) {
                    this.fanGroupLogo = new FanGroupLogo();
                }
                input.readMessage(this.fanGroupLogo);
            } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                return this;
            }
        }
    }

    public static JoinedFansGroup parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return (JoinedFansGroup) MessageNano.mergeFrom(new JoinedFansGroup(), data);
    }

    public static JoinedFansGroup parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new JoinedFansGroup().mergeFrom(input);
    }
}
