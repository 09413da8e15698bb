package ilive_new_batch_users.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * The users' values; result 0 is success.
 */
public final class BatchGetUserInfosRsp extends MessageNano {

    public static volatile BatchGetUserInfosRsp[] _emptyArray;

    public int result;

    public UserTlvInfo[] infos;

    public static BatchGetUserInfosRsp[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new BatchGetUserInfosRsp[0];
                }
            }
        }
        return _emptyArray;
    }

    public BatchGetUserInfosRsp() {
        clear();
    }

    public BatchGetUserInfosRsp clear() {
        result = 0;
        infos = UserTlvInfo.emptyArray();
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (result != 0) {
            output.writeInt32(1, result);
        }
        if (infos != null && infos.length > 0) {
            for (int i = 0; i < infos.length; i++) {
                UserTlvInfo element = infos[i];
                if (element != null) {
                    output.writeMessage(2, element);
                }
            }
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (result != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(1, result);
        }
        if (infos != null && infos.length > 0) {
            for (int i = 0; i < infos.length; i++) {
                UserTlvInfo element = infos[i];
                if (element != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(2, element);
                }
            }
        }
        return size;
    }

    @Override
    public BatchGetUserInfosRsp mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
                    result = input.readInt32();
                    break;
                }
                case 18: {
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 18);
                    int i = infos == null ? 0 : infos.length;
                    UserTlvInfo[] newArray = new UserTlvInfo[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(infos, 0, newArray, 0, i);
                    }
                    for (; i < newArray.length - 1; i++) {
                        newArray[i] = new UserTlvInfo();
                        input.readMessage(newArray[i]);
                        input.readTag();
                    }
                    // The last one without reading the next tag.
                    newArray[i] = new UserTlvInfo();
                    input.readMessage(newArray[i]);
                    infos = newArray;
                    break;
                }
            }
        }
    }

    public static BatchGetUserInfosRsp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new BatchGetUserInfosRsp(), data);
    }

    public static BatchGetUserInfosRsp parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new BatchGetUserInfosRsp().mergeFrom(input);
    }
}
