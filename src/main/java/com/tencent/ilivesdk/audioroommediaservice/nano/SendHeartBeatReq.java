package com.tencent.ilivesdk.audioroommediaservice.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;
import java.util.Arrays;

/**
 * Live heartbeat (20482/1); vinfo holds a serialized MediaInfo. The numbers match the micro LinkMicMediaHeartBeat.SendHeartBeatReq of the same command.
 */
public final class SendHeartBeatReq extends MessageNano {

    public static volatile SendHeartBeatReq[] _emptyArray;

    public int roomid;

    public int clientType;

    public int liveType;

    public int sdkType;

    public byte[] vinfo;

    public static SendHeartBeatReq[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new SendHeartBeatReq[0];
                }
            }
        }
        return _emptyArray;
    }

    public SendHeartBeatReq() {
        clear();
    }

    public SendHeartBeatReq clear() {
        roomid = 0;
        clientType = 0;
        liveType = 0;
        sdkType = 0;
        vinfo = WireFormatNano.EMPTY_BYTES;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (roomid != 0) {
            output.writeUInt32(1, roomid);
        }
        if (clientType != 0) {
            output.writeUInt32(2, clientType);
        }
        if (liveType != 0) {
            output.writeUInt32(3, liveType);
        }
        if (sdkType != 0) {
            output.writeUInt32(4, sdkType);
        }
        if (!Arrays.equals(vinfo, WireFormatNano.EMPTY_BYTES)) {
            output.writeBytes(5, vinfo);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (roomid != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(1, roomid);
        }
        if (clientType != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(2, clientType);
        }
        if (liveType != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(3, liveType);
        }
        if (sdkType != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(4, sdkType);
        }
        if (!Arrays.equals(vinfo, WireFormatNano.EMPTY_BYTES)) {
            size += CodedOutputByteBufferNano.computeBytesSize(5, vinfo);
        }
        return size;
    }

    @Override
    public SendHeartBeatReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
                    roomid = input.readUInt32();
                    break;
                }
                case 16: {
                    clientType = input.readUInt32();
                    break;
                }
                case 24: {
                    liveType = input.readUInt32();
                    break;
                }
                case 32: {
                    sdkType = input.readUInt32();
                    break;
                }
                case 42: {
                    vinfo = input.readBytes();
                    break;
                }
            }
        }
    }

    public static SendHeartBeatReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new SendHeartBeatReq(), data);
    }

    public static SendHeartBeatReq parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new SendHeartBeatReq().mergeFrom(input);
    }
}
