/*
 * Holds the request for giving a hongbao gift and converts it to and from the protobuf nano wire
 * format. Callers set the public fields, then writeTo emits them in field-number order.
 * computeSerializedSize predicts the same byte count with the same skip rules, so the two methods
 * must change together. parseFrom creates a cleared instance, and mergeFrom fills it tag by tag
 * until the input ends. Fields 1 to 6 are always written, while fields 7 to 12 are left out when
 * empty or zero.
 */
package com.tencent.ilivesdk.charmservice.pbpaygiftsvr.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;
import java.util.Arrays;

public final class GiveHongbaoGiftReq extends MessageNano {
    /**
     * A shared zero-length array that emptyArray creates on first use. The field is volatile so
     * the double-checked initialization publishes it safely to other threads.
     */
    public static volatile GiveHongbaoGiftReq[] _emptyArray;
    public byte[] anchorName;
    public byte[] message;
    /**
     * The value is an unsigned 32-bit integer on the wire but a signed Java int, so values above
     * 2147483647 read back as negative.
     */
    public int money;
    public int num;
    public int roomId;
    public byte[] sessionKey;
    public int sessionType;
    public int shortId;
    public int source;
    public int subRoomId;
    public long uin;
    public byte[] userName;

    public static GiveHongbaoGiftReq[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new GiveHongbaoGiftReq[0];
                }
            }
        }
        return _emptyArray;
    }

    /**
     * Decodes a complete byte array into a new message; malformed input surfaces as
     * InvalidProtocolBufferNanoException.
     */
    public static GiveHongbaoGiftReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new GiveHongbaoGiftReq(), data);
    }

    public static GiveHongbaoGiftReq parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new GiveHongbaoGiftReq().mergeFrom(input);
    }

    /**
     * The constructor resets through clear, so each field starts at its proto default: zero or the
     * shared empty byte array.
     */
    public GiveHongbaoGiftReq() {
        clear();
    }

    public GiveHongbaoGiftReq clear() {
        this.uin = 0;
        this.roomId = 0;
        this.subRoomId = 0;
        this.money = 0;
        this.num = 0;
        this.source = 0;
        this.message = WireFormatNano.EMPTY_BYTES;
        this.userName = WireFormatNano.EMPTY_BYTES;
        this.anchorName = WireFormatNano.EMPTY_BYTES;
        this.shortId = 0;
        this.sessionType = 0;
        this.sessionKey = WireFormatNano.EMPTY_BYTES;
        // The value -1 marks the cached size as unknown, so the next size query recomputes it
        // instead of reusing a value from before the reset.
        this.cachedSize = -1;
        return this;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // Fields 1 to 6 are written even when they are zero, so a cleared message still produces
        // bytes for them. computeSerializedSize counts them unconditionally to match.
        output.writeUInt64(1, this.uin);
        output.writeUInt32(2, this.roomId);
        output.writeUInt32(3, this.subRoomId);
        output.writeUInt32(4, this.money);
        output.writeUInt32(5, this.num);
        output.writeUInt32(6, this.source);
        // Byte fields are compared by content, so any zero-length array is omitted, not only
        // EMPTY_BYTES itself.
        if (!Arrays.equals(this.message, WireFormatNano.EMPTY_BYTES)) {
            output.writeBytes(7, this.message);
        }
        if (!Arrays.equals(this.userName, WireFormatNano.EMPTY_BYTES)) {
            output.writeBytes(8, this.userName);
        }
        if (!Arrays.equals(this.anchorName, WireFormatNano.EMPTY_BYTES)) {
            output.writeBytes(9, this.anchorName);
        }
        if (this.shortId != 0) {
            output.writeUInt32(10, this.shortId);
        }
        if (this.sessionType != 0) {
            output.writeUInt32(11, this.sessionType);
        }
        if (!Arrays.equals(this.sessionKey, WireFormatNano.EMPTY_BYTES)) {
            output.writeBytes(12, this.sessionKey);
        }
        // Appends any unknown fields kept by the base class after the known ones.
        super.writeTo(output);
    }

    public int computeSerializedSize() {
        // Starts with the base-class size plus the six always-written fields. Each later check
        // mirrors a condition in writeTo; a mismatch would make the precomputed length disagree
        // with the bytes actually written.
        int size = ((((((super.computeSerializedSize() + CodedOutputByteBufferNano.computeUInt64Size(1, this.uin)) + CodedOutputByteBufferNano.computeUInt32Size(2, this.roomId)) + CodedOutputByteBufferNano.computeUInt32Size(3, this.subRoomId)) + CodedOutputByteBufferNano.computeUInt32Size(4, this.money)) + CodedOutputByteBufferNano.computeUInt32Size(5, this.num)) + CodedOutputByteBufferNano.computeUInt32Size(6, this.source));
        if (!Arrays.equals(this.message, WireFormatNano.EMPTY_BYTES)) {
            size += CodedOutputByteBufferNano.computeBytesSize(7, this.message);
        }
        if (!Arrays.equals(this.userName, WireFormatNano.EMPTY_BYTES)) {
            size += CodedOutputByteBufferNano.computeBytesSize(8, this.userName);
        }
        if (!Arrays.equals(this.anchorName, WireFormatNano.EMPTY_BYTES)) {
            size += CodedOutputByteBufferNano.computeBytesSize(9, this.anchorName);
        }
        if (this.shortId != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(10, this.shortId);
        }
        if (this.sessionType != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(11, this.sessionType);
        }
        if (Arrays.equals(this.sessionKey, WireFormatNano.EMPTY_BYTES)) {
            return size;
        }
        return size + CodedOutputByteBufferNano.computeBytesSize(12, this.sessionKey);
    }

    public GiveHongbaoGiftReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            // Each tag is the field number shifted left three bits, plus the wire type. For
            // example, 8 is field 1 as a varint (1<<3|0), and 58 is field 7 as length-delimited
            // bytes (7<<3|2). A tag of 0 means the input is exhausted.
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                // A field seen twice keeps its last value, because each case simply assigns.
                case 8:
                    this.uin = input.readUInt64();
                    break;
                case 16:
                    this.roomId = input.readUInt32();
                    break;
                case 24:
                    this.subRoomId = input.readUInt32();
                    break;
                case 32:
                    this.money = input.readUInt32();
                    break;
                case 40:
                    this.num = input.readUInt32();
                    break;
                case 48:
                    this.source = input.readUInt32();
                    break;
                case 58:
                    this.message = input.readBytes();
                    break;
                case 66:
                    this.userName = input.readBytes();
                    break;
                case 74:
                    this.anchorName = input.readBytes();
                    break;
                case 80:
                    this.shortId = input.readUInt32();
                    break;
                case 88:
                    this.sessionType = input.readUInt32();
                    break;
                case 98:
                    this.sessionKey = input.readBytes();
                    break;
                default:
                    // Unrecognized tags are handed to parseUnknownField; a false return ends
                    // parsing with the fields read so far.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }
}
