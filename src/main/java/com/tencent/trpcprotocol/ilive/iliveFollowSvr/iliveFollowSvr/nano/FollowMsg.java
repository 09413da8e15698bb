/*
 * Protocol buffer nano message holding two nested User messages (fields 1 and 2), three int64
 * values op, source and appid (fields 3 to 5), and a string-to-string map in field 99. The nested
 * messages and the map are null when absent and are then left out of both size and output, while
 * the int64 fields are left out when zero. mergeFrom creates the nested messages and the map on
 * first use and merges later occurrences into them, and parseFrom starts from a cleared instance.
 */
package com.tencent.trpcprotocol.ilive.iliveFollowSvr.iliveFollowSvr.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

public final class FollowMsg extends MessageNano {

    public static volatile FollowMsg[] _emptyArray;
    public static FollowMsg[] emptyArray() {
        // Lazily initializes the empty array
        if (_emptyArray == null) {
            synchronized (
                InternalNano.LAZY_INIT_LOCK) {
                // A second check under the lock ensures only one array is created when several
                // threads arrive at once.
                if (_emptyArray == null) {
                    _emptyArray = new FollowMsg[0];
                }
            }
        }
        return _emptyArray;
    }

    
    /**
     * Null means absent; mergeFrom allocates it the first time field 1 is read.
     */
    public User fans;

    
    public User anchor;

    
    public long op;

    
    public long source;

    
    public long appid;

    
    public java.util.Map<String, String> data;

    public FollowMsg() {
        clear();
    }

    public FollowMsg clear() {
        fans = null;
        anchor = null;
        op = 0L;
        source = 0L;
        appid = 0L;
        data = null;
        cachedSize = -1;
        return this;
    }

    @Override
    public int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.fans != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(1, this.fans);
        }
        if (this.anchor != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(2, this.anchor);
        }
        if (this.op != 0L) {
            size += CodedOutputByteBufferNano.computeInt64Size(3, this.op);
        }
        if (this.source != 0L) {
            size += CodedOutputByteBufferNano.computeInt64Size(4, this.source);
        }
        if (this.appid != 0L) {
            size += CodedOutputByteBufferNano.computeInt64Size(5, this.appid);
        }
        if (this.data != null) {
            // Passes field number 99 and the key and value field types, where 9 is the protobuf
            // string type code. Each map pair is sized as its own field-99 entry message.
            size += InternalNano.computeMapFieldSize(this.data, 99, 9, 9);
        }
        return size;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output)
            throws java.io.IOException {
        if (this.fans != null) {
            output.writeMessage(1, this.fans);
        }
        if (this.anchor != null) {
            output.writeMessage(2, this.anchor);
        }
        if (this.op != 0L) {
            output.writeInt64(3, this.op);
        }
        if (this.source != 0L) {
            output.writeInt64(4, this.source);
        }
        if (this.appid != 0L) {
            output.writeInt64(5, this.appid);
        }
        if (this.data != null) {
            InternalNano.serializeMapField(output, 
                this.data, 99, 9, 9);
        }
        super.writeTo(output);
    }

    @Override
    public FollowMsg mergeFrom(
            CodedInputByteBufferNano input)
            throws java.io.IOException {
        // Factory for the map field entries.
        com.google.protobuf.nano.MapFactories.MapFactory mapFactory =
          com.google.protobuf.nano.MapFactories.getMapFactory();

        while (true) {
            // Tags are field number*8 plus wire type: 10 and 18 are fields 1 and 2 as
            // length-delimited messages, and 24, 32 and 40 are fields 3 to 5 as varints.
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                default: {
                    // Skips unknown fields; false means an end-group tag, which ends this message.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
                case 10: {
                    // Reusing an existing instance makes a repeated field 1 merge into the earlier
                    // value instead of replacing it, as protobuf specifies for message fields.
                    if (this.fans == null) {
                        this.fans = new User();
                    }
                    input.readMessage(this.fans);
                    break;
                }
                case 18: {
                    if (this.anchor == null) {
                        this.anchor = new User();
                    }
                    input.readMessage(this.anchor);
                    break;
                }
                case 24: {
                    this.op = input.readInt64();
                    break;
                }
                case 32: {
                    this.source = input.readInt64();
                    break;
                }
                case 40: {
                    this.appid = input.readInt64();
                    break;
                }
                // 794 is 99*8+2, the length-delimited tag of field 99. Each occurrence holds one
                // entry whose key and value use inner tags 10 and 18 (entry fields 1 and 2, both
                // strings). mergeMapEntry returns the map with the entry added, creating it
                // through mapFactory when data is null.
                case 794: {
                    this.data = InternalNano.mergeMapEntry(input, this.data, mapFactory, 9, 9, null, 
                        10, 18);
                    break;
                }
            }
        }
    }

    /**
     * Fields missing from the bytes keep the defaults set by the constructor's clear.
     */
    public static FollowMsg parseFrom(byte[] data)
            throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new FollowMsg(), data);
    }

    public static FollowMsg parseFrom(
            CodedInputByteBufferNano input)
            throws java.io.IOException {
        return new FollowMsg().mergeFrom(input);
    }
}
