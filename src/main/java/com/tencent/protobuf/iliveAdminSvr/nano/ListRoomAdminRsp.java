package com.tencent.protobuf.iliveAdminSvr.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * The room's admins.
 */
public final class ListRoomAdminRsp extends MessageNano {

    public static volatile ListRoomAdminRsp[] _emptyArray;

    public int ret;

    public String errMsg;

    public int adminLimit;

    public boolean isMasterInRoom;

    public AdminDetail[] admins;

    public static ListRoomAdminRsp[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new ListRoomAdminRsp[0];
                }
            }
        }
        return _emptyArray;
    }

    public ListRoomAdminRsp() {
        clear();
    }

    public ListRoomAdminRsp clear() {
        ret = 0;
        errMsg = "";
        adminLimit = 0;
        isMasterInRoom = false;
        admins = AdminDetail.emptyArray();
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (ret != 0) {
            output.writeInt32(1, ret);
        }
        if (!errMsg.equals("")) {
            output.writeString(2, errMsg);
        }
        if (adminLimit != 0) {
            output.writeUInt32(3, adminLimit);
        }
        if (isMasterInRoom) {
            output.writeBool(4, isMasterInRoom);
        }
        if (admins != null && admins.length > 0) {
            for (int i = 0; i < admins.length; i++) {
                AdminDetail element = admins[i];
                if (element != null) {
                    output.writeMessage(5, element);
                }
            }
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (ret != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(1, ret);
        }
        if (!errMsg.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(2, errMsg);
        }
        if (adminLimit != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(3, adminLimit);
        }
        if (isMasterInRoom) {
            size += CodedOutputByteBufferNano.computeBoolSize(4, isMasterInRoom);
        }
        if (admins != null && admins.length > 0) {
            for (int i = 0; i < admins.length; i++) {
                AdminDetail element = admins[i];
                if (element != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(5, element);
                }
            }
        }
        return size;
    }

    @Override
    public ListRoomAdminRsp mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
                    ret = input.readInt32();
                    break;
                }
                case 18: {
                    errMsg = input.readString();
                    break;
                }
                case 24: {
                    adminLimit = input.readUInt32();
                    break;
                }
                case 32: {
                    isMasterInRoom = input.readBool();
                    break;
                }
                case 42: {
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 42);
                    int i = admins == null ? 0 : admins.length;
                    AdminDetail[] newArray = new AdminDetail[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(admins, 0, newArray, 0, i);
                    }
                    for (; i < newArray.length - 1; i++) {
                        newArray[i] = new AdminDetail();
                        input.readMessage(newArray[i]);
                        input.readTag();
                    }
                    // The last one without reading the next tag.
                    newArray[i] = new AdminDetail();
                    input.readMessage(newArray[i]);
                    admins = newArray;
                    break;
                }
            }
        }
    }

    public static ListRoomAdminRsp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new ListRoomAdminRsp(), data);
    }

    public static ListRoomAdminRsp parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new ListRoomAdminRsp().mergeFrom(input);
    }
}
