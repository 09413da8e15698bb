package com.tencent.iliveblock.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;
import java.util.Arrays;

/**
 * A blocked user.
 */
public final class UserExt extends MessageNano {

    public static volatile UserExt[] _emptyArray;

    public long uid;

    public int sex;

    public String nick;

    public byte[] signature;

    public byte[] logo;

    public static UserExt[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new UserExt[0];
                }
            }
        }
        return _emptyArray;
    }

    public UserExt() {
        clear();
    }

    public UserExt clear() {
        uid = 0L;
        sex = 0;
        nick = "";
        signature = WireFormatNano.EMPTY_BYTES;
        logo = WireFormatNano.EMPTY_BYTES;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (uid != 0L) {
            output.writeUInt64(1, uid);
        }
        if (sex != 0) {
            output.writeUInt32(2, sex);
        }
        if (!nick.equals("")) {
            output.writeString(3, nick);
        }
        if (!Arrays.equals(signature, WireFormatNano.EMPTY_BYTES)) {
            output.writeBytes(4, signature);
        }
        if (!Arrays.equals(logo, WireFormatNano.EMPTY_BYTES)) {
            output.writeBytes(5, logo);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (uid != 0L) {
            size += CodedOutputByteBufferNano.computeUInt64Size(1, uid);
        }
        if (sex != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(2, sex);
        }
        if (!nick.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(3, nick);
        }
        if (!Arrays.equals(signature, WireFormatNano.EMPTY_BYTES)) {
            size += CodedOutputByteBufferNano.computeBytesSize(4, signature);
        }
        if (!Arrays.equals(logo, WireFormatNano.EMPTY_BYTES)) {
            size += CodedOutputByteBufferNano.computeBytesSize(5, logo);
        }
        return size;
    }

    @Override
    public UserExt mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
                    uid = input.readUInt64();
                    break;
                }
                case 16: {
                    sex = input.readUInt32();
                    break;
                }
                case 26: {
                    nick = input.readString();
                    break;
                }
                case 34: {
                    signature = input.readBytes();
                    break;
                }
                case 42: {
                    logo = input.readBytes();
                    break;
                }
            }
        }
    }

    public static UserExt parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new UserExt(), data);
    }

    public static UserExt parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new UserExt().mergeFrom(input);
    }
}
