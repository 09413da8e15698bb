/*
 * Holds one protobuf nano message with an int result, three strings and an int expiry value, and
 * converts it to and from the wire format. clear sets every field to its default and marks the
 * cached size as stale. computeSerializedSize and writeTo visit the fields in the same order and
 * skip the same defaults, so the computed size matches the bytes written. mergeFrom reads tagged
 * fields until the input ends, and both parseFrom overloads start from a fresh instance, so no
 * earlier values carry over.
 */
package com.tencent.ilivesdk.audioroommediaservice.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class GetRtmpPushUrlRsp extends MessageNano {
    /**
     * Shared zero-length array created lazily by emptyArray; volatile so a thread that sees it
     * non-null also sees the finished array.
     */
    public static volatile GetRtmpPushUrlRsp[] _emptyArray;
    public String rtmpUrl;
    public String serverPart;
    public String streamParam;
    public int result;
    /**
     * Carried as an unsigned 32-bit varint, so a wire value above 2^31-1 lands here as a negative
     * int, e.g. 4294967295 reads back as -1.
     */
    public int expireTs;

    public GetRtmpPushUrlRsp() {
        this.clear();
    }

    /**
     * Double-checked locking: the lock is taken only while the array is still null, and the second
     * check stops two threads from each creating one.
     */
    public static GetRtmpPushUrlRsp[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new GetRtmpPushUrlRsp[0];
                }
            }
        }

        return _emptyArray;
    }

    public GetRtmpPushUrlRsp clear() {
        this.result = 0;
        this.rtmpUrl = "";
        this.serverPart = "";
        this.streamParam = "";
        this.expireTs = 0;
        // -1 marks the cached size as unknown, so MessageNano recomputes it the next time the size
        // is asked for.
        this.cachedSize = -1;
        return this;
    }

    @Override
    public int computeSerializedSize() {
        int size = super.computeSerializedSize();
        // result is counted even when zero, unlike the other fields; a negative int32 costs ten
        // varint bytes plus the tag byte.
        size += CodedOutputByteBufferNano.computeInt32Size(1, this.result);
        if (!this.rtmpUrl.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(2, this.rtmpUrl);
        }

        if (!this.serverPart.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(3, this.serverPart);
        }

        if (!this.streamParam.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(4, this.streamParam);
        }

        if (this.expireTs != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(5, this.expireTs);
        }

        return size;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        output.writeInt32(1, this.result);
        if (!this.rtmpUrl.equals("")) {
            output.writeString(2, this.rtmpUrl);
        }

        if (!this.serverPart.equals("")) {
            output.writeString(3, this.serverPart);
        }

        if (!this.streamParam.equals("")) {
            output.writeString(4, this.streamParam);
        }

        if (this.expireTs != 0) {
            output.writeUInt32(5, this.expireTs);
        }

        super.writeTo(output);
    }

    @Override
    public GetRtmpPushUrlRsp mergeFrom(CodedInputByteBufferNano input) throws IOException {
        // Does not clear first: fields missing from the input keep their current values, and a
        // field seen twice keeps the later value.
        while (true) {
            while (true) {
                int tag = input.readTag();
                // Each tag is field number times 8 plus wire type: 8 is field 1 varint, 18, 26 and
                // 34 are fields 2 to 4 length-delimited, 40 is field 5 varint, and 0 means the
                // input is used up.
                switch (tag) {
                    case 0:
                        return this;
                    case 8:
                        this.result = input.readInt32();
                        break;
                    case 18:
                        this.rtmpUrl = input.readString();
                        break;
                    case 26:
                        this.serverPart = input.readString();
                        break;
                    case 34:
                        this.streamParam = input.readString();
                        break;
                    case 40:
                        this.expireTs = input.readUInt32();
                        break;
                    default:
                        // Any other tag is skipped; parseUnknownField returns false on an
                        // end-group tag, which ends the read.
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                }
            }
        }
    }

    public static GetRtmpPushUrlRsp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new GetRtmpPushUrlRsp(), data);
    }

    public static GetRtmpPushUrlRsp parseFrom(CodedInputByteBufferNano input) throws IOException {
        return (new GetRtmpPushUrlRsp()).mergeFrom(input);
    }
}
