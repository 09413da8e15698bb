package ilive_new_batch_users.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Asks for the listed tids of each user (0x4013/9).
 */
public final class BatchGetUserInfosReq extends MessageNano {

    public static volatile BatchGetUserInfosReq[] _emptyArray;

    public OneUidReqInfo[] uinReqInfo;

    public int[] tids;

    public long roomid;

    public static BatchGetUserInfosReq[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new BatchGetUserInfosReq[0];
                }
            }
        }
        return _emptyArray;
    }

    public BatchGetUserInfosReq() {
        clear();
    }

    public BatchGetUserInfosReq clear() {
        uinReqInfo = OneUidReqInfo.emptyArray();
        tids = WireFormatNano.EMPTY_INT_ARRAY;
        roomid = 0L;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (uinReqInfo != null && uinReqInfo.length > 0) {
            for (int i = 0; i < uinReqInfo.length; i++) {
                OneUidReqInfo element = uinReqInfo[i];
                if (element != null) {
                    output.writeMessage(1, element);
                }
            }
        }
        if (tids != null && tids.length > 0) {
            for (int i = 0; i < tids.length; i++) {
                output.writeUInt32(2, tids[i]);
            }
        }
        if (roomid != 0L) {
            output.writeUInt64(3, roomid);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (uinReqInfo != null && uinReqInfo.length > 0) {
            for (int i = 0; i < uinReqInfo.length; i++) {
                OneUidReqInfo element = uinReqInfo[i];
                if (element != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(1, element);
                }
            }
        }
        if (tids != null && tids.length > 0) {
            int dataSize = 0;
            int dataCount = 0;
            for (int i = 0; i < tids.length; i++) {
                dataCount++;
                dataSize += CodedOutputByteBufferNano.computeUInt32SizeNoTag(tids[i]);
            }
            size += dataSize + 1 * dataCount;
        }
        if (roomid != 0L) {
            size += CodedOutputByteBufferNano.computeUInt64Size(3, roomid);
        }
        return size;
    }

    @Override
    public BatchGetUserInfosReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
                case 10: {
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
                    int i = uinReqInfo == null ? 0 : uinReqInfo.length;
                    OneUidReqInfo[] newArray = new OneUidReqInfo[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(uinReqInfo, 0, newArray, 0, i);
                    }
                    for (; i < newArray.length - 1; i++) {
                        newArray[i] = new OneUidReqInfo();
                        input.readMessage(newArray[i]);
                        input.readTag();
                    }
                    // The last one without reading the next tag.
                    newArray[i] = new OneUidReqInfo();
                    input.readMessage(newArray[i]);
                    uinReqInfo = newArray;
                    break;
                }
                case 16: {
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 16);
                    int i = tids == null ? 0 : tids.length;
                    int[] newArray = new int[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(tids, 0, newArray, 0, i);
                    }
                    for (; i < newArray.length - 1; i++) {
                        newArray[i] = input.readUInt32();
                        input.readTag();
                    }
                    // The last one without reading the next tag.
                    newArray[i] = input.readUInt32();
                    tids = newArray;
                    break;
                }
                case 18: {
                    int limit = input.pushLimit(input.readRawVarint32());
                    int arrayLength = 0;
                    int startPos = input.getPosition();
                    while (input.getBytesUntilLimit() > 0) {
                        input.readUInt32();
                        arrayLength++;
                    }
                    input.rewindToPosition(startPos);
                    int i = tids == null ? 0 : tids.length;
                    int[] newArray = new int[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(tids, 0, newArray, 0, i);
                    }
                    for (; i < newArray.length; i++) {
                        newArray[i] = input.readUInt32();
                    }
                    tids = newArray;
                    input.popLimit(limit);
                    break;
                }
                case 24: {
                    roomid = input.readUInt64();
                    break;
                }
            }
        }
    }

    public static BatchGetUserInfosReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new BatchGetUserInfosReq(), data);
    }

    public static BatchGetUserInfosReq parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new BatchGetUserInfosReq().mergeFrom(input);
    }
}
