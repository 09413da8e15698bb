package com.tencent.protobuf.iliveAdminSvr.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * A kicked-out user and the time of the kick.
 */
public final class RoomUserInfo extends MessageNano {

    public static volatile RoomUserInfo[] _emptyArray;

    public long uid;

    public boolean gender;

    public String nickName;

    public String faceUrl;

    public int opTime;

    public static RoomUserInfo[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new RoomUserInfo[0];
                }
            }
        }
        return _emptyArray;
    }

    public RoomUserInfo() {
        clear();
    }

    public RoomUserInfo clear() {
        uid = 0L;
        gender = false;
        nickName = "";
        faceUrl = "";
        opTime = 0;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (uid != 0L) {
            output.writeUInt64(1, uid);
        }
        if (gender) {
            output.writeBool(2, gender);
        }
        if (!nickName.equals("")) {
            output.writeString(3, nickName);
        }
        if (!faceUrl.equals("")) {
            output.writeString(4, faceUrl);
        }
        if (opTime != 0) {
            output.writeUInt32(5, opTime);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (uid != 0L) {
            size += CodedOutputByteBufferNano.computeUInt64Size(1, uid);
        }
        if (gender) {
            size += CodedOutputByteBufferNano.computeBoolSize(2, gender);
        }
        if (!nickName.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(3, nickName);
        }
        if (!faceUrl.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(4, faceUrl);
        }
        if (opTime != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(5, opTime);
        }
        return size;
    }

    @Override
    public RoomUserInfo mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
                    gender = input.readBool();
                    break;
                }
                case 26: {
                    nickName = input.readString();
                    break;
                }
                case 34: {
                    faceUrl = input.readString();
                    break;
                }
                case 40: {
                    opTime = input.readUInt32();
                    break;
                }
            }
        }
    }

    public static RoomUserInfo parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new RoomUserInfo(), data);
    }

    public static RoomUserInfo parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new RoomUserInfo().mergeFrom(input);
    }
}
