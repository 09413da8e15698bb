package com.tencent.protobuf.ilivePunishSvr.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Push 99: a strike against the room, with its notice text.
 */
public final class PunishInfo extends MessageNano {

    public static volatile PunishInfo[] _emptyArray;

    public int type;

    public String extinfo;

    public static PunishInfo[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new PunishInfo[0];
                }
            }
        }
        return _emptyArray;
    }

    public PunishInfo() {
        clear();
    }

    public PunishInfo clear() {
        type = 0;
        extinfo = "";
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (type != 0) {
            output.writeUInt32(1, type);
        }
        if (!extinfo.equals("")) {
            output.writeString(2, extinfo);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (type != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(1, type);
        }
        if (!extinfo.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(2, extinfo);
        }
        return size;
    }

    @Override
    public PunishInfo mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
                    type = input.readUInt32();
                    break;
                }
                case 18: {
                    extinfo = input.readString();
                    break;
                }
            }
        }
    }

    public static PunishInfo parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new PunishInfo(), data);
    }

    public static PunishInfo parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new PunishInfo().mergeFrom(input);
    }
}
