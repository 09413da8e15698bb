/*
 * A nano protobuf message describing one room admin, with fields 1 to 7: two unsigned 64-bit ids
 * (adminUin, adminTinyid), four byte arrays (nickname, face, sign, faceUrl) and a boolean
 * (gender). writeTo and computeSerializedSize skip the same default values in the same field
 * order, so the size they report matches the bytes written. mergeFrom maps each wire tag back to
 * its field, and when a field appears more than once the last value wins.
 */
package com.tencent.livechatcheck.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;
import java.util.Arrays;

/**
 * 房间管理员信息
 */
public final class RoomAdminDetail extends MessageNano {
    /**
     * This is a shared zero-length array built lazily under InternalNano.LAZY_INIT_LOCK. The
     * volatile keyword lets the double-checked read outside the lock see a fully published array.
     */
    public static volatile RoomAdminDetail[] _emptyArray;
    // 管理员 uin
    public long adminUin;
    // 管理员 tinyid
    public long adminTinyid;
    // 昵称
    public byte[] nickname;
    // 头像
    public byte[] face;
    // 签名
    public byte[] sign;
    // 性别
    public boolean gender;
    // 头像地址
    public byte[] faceUrl;

    public static RoomAdminDetail[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new RoomAdminDetail[0];
                }
            }
        }
        return _emptyArray;
    }

    public RoomAdminDetail() {
        super();
        // clear() puts every field at its default, so a freshly built instance serializes to zero
        // bytes.
        clear();
    }

    public RoomAdminDetail clear() {
        adminUin = 0L;
        adminTinyid = 0L;
        nickname = WireFormatNano.EMPTY_BYTES;
        face = WireFormatNano.EMPTY_BYTES;
        sign = WireFormatNano.EMPTY_BYTES;
        gender = false;
        faceUrl = WireFormatNano.EMPTY_BYTES;
        // Resetting the cached size to -1 forces the serialized size to be computed again.
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // A zero id is the proto3 default and is omitted, so a reader gets 0 back either way.
        if (adminUin != 0L) {
            output.writeUInt64(1, adminUin);
        }
        if (adminTinyid != 0L) {
            output.writeUInt64(2, adminTinyid);
        }
        // Empty byte arrays are compared by content and left out of the output.
        if (!Arrays.equals(nickname, WireFormatNano.EMPTY_BYTES)) {
            output.writeBytes(3, nickname);
        }
        if (!Arrays.equals(face, WireFormatNano.EMPTY_BYTES)) {
            output.writeBytes(4, face);
        }
        if (!Arrays.equals(sign, WireFormatNano.EMPTY_BYTES)) {
            output.writeBytes(5, sign);
        }
        // Only true is written. A false gender is the default and costs no bytes.
        if (gender) {
            output.writeBool(6, gender);
        }
        if (!Arrays.equals(faceUrl, WireFormatNano.EMPTY_BYTES)) {
            output.writeBytes(7, faceUrl);
        }
        // The base class's writeTo is still called after the seven fields, so anything it writes
        // follows them.
        super.writeTo(output);
    }

    @Override
    public int computeSerializedSize() {
        // The sum starts from the base class's size and then adds the same fields, under the same
        // conditions, that writeTo writes.
        int size = super.computeSerializedSize();
        if (adminUin != 0L) {
            size += CodedOutputByteBufferNano.computeUInt64Size(1, adminUin);
        }
        if (adminTinyid != 0L) {
            size += CodedOutputByteBufferNano.computeUInt64Size(2, adminTinyid);
        }
        if (!Arrays.equals(nickname, WireFormatNano.EMPTY_BYTES)) {
            size += CodedOutputByteBufferNano.computeBytesSize(3, nickname);
        }
        if (!Arrays.equals(face, WireFormatNano.EMPTY_BYTES)) {
            size += CodedOutputByteBufferNano.computeBytesSize(4, face);
        }
        if (!Arrays.equals(sign, WireFormatNano.EMPTY_BYTES)) {
            size += CodedOutputByteBufferNano.computeBytesSize(5, sign);
        }
        // computeBoolSize(6, true) is 2 bytes here, one for the tag 48 and one for the value.
        if (gender) {
            size += CodedOutputByteBufferNano.computeBoolSize(6, gender);
        }
        if (!Arrays.equals(faceUrl, WireFormatNano.EMPTY_BYTES)) {
            size += CodedOutputByteBufferNano.computeBytesSize(7, faceUrl);
        }
        return size;
    }

    @Override
    public RoomAdminDetail mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            if (tag == 0) {
                break;
            }

            switch (tag) {
                // The tag 8 is (1 << 3) | 0, a varint for field 1. The tag 16 is (2 << 3) | 0.
                case 8: {
                    adminUin = input.readUInt64();
                    break;
                }
                case 16: {
                    adminTinyid = input.readUInt64();
                    break;
                }
                // Byte fields 3, 4, 5 and 7 are length-delimited, so their tags are (n << 3) | 2,
                // which gives 26, 34, 42 and 58.
                case 26: {
                    nickname = input.readBytes();
                    break;
                }
                case 34: {
                    face = input.readBytes();
                    break;
                }
                case 42: {
                    sign = input.readBytes();
                    break;
                }
                // The tag 48 is (6 << 3) | 0, the varint that carries the boolean.
                case 48: {
                    gender = input.readBool();
                    break;
                }
                case 58: {
                    faceUrl = input.readBytes();
                    break;
                }
                default: {
                    // Unknown tags are skipped. A false result, which comes on an end-group tag,
                    // returns the message as read so far.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
            }
        }
        return this;
    }

    public static RoomAdminDetail parseFrom(byte[] data)
            throws InvalidProtocolBufferNanoException {
        // This parses the whole array and throws InvalidProtocolBufferNanoException if the data is
        // malformed.
        return MessageNano.mergeFrom(new RoomAdminDetail(), data);
    }

    public static RoomAdminDetail parseFrom(CodedInputByteBufferNano input)
            throws IOException {
        return new RoomAdminDetail().mergeFrom(input);
    }
}
