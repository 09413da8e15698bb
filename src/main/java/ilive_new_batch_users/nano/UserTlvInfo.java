package ilive_new_batch_users.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * The values of one user.
 */
public final class UserTlvInfo extends MessageNano {

    public static volatile UserTlvInfo[] _emptyArray;

    public long uid;

    public tlv[] tlvs;

    public static UserTlvInfo[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new UserTlvInfo[0];
                }
            }
        }
        return _emptyArray;
    }

    public UserTlvInfo() {
        clear();
    }

    public UserTlvInfo clear() {
        uid = 0L;
        tlvs = tlv.emptyArray();
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (uid != 0L) {
            output.writeUInt64(1, uid);
        }
        if (tlvs != null && tlvs.length > 0) {
            for (int i = 0; i < tlvs.length; i++) {
                tlv element = tlvs[i];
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
        if (uid != 0L) {
            size += CodedOutputByteBufferNano.computeUInt64Size(1, uid);
        }
        if (tlvs != null && tlvs.length > 0) {
            for (int i = 0; i < tlvs.length; i++) {
                tlv element = tlvs[i];
                if (element != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(2, element);
                }
            }
        }
        return size;
    }

    @Override
    public UserTlvInfo mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
                case 18: {
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 18);
                    int i = tlvs == null ? 0 : tlvs.length;
                    tlv[] newArray = new tlv[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(tlvs, 0, newArray, 0, i);
                    }
                    for (; i < newArray.length - 1; i++) {
                        newArray[i] = new tlv();
                        input.readMessage(newArray[i]);
                        input.readTag();
                    }
                    // The last one without reading the next tag.
                    newArray[i] = new tlv();
                    input.readMessage(newArray[i]);
                    tlvs = newArray;
                    break;
                }
            }
        }
    }

    public static UserTlvInfo parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new UserTlvInfo(), data);
    }

    public static UserTlvInfo parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new UserTlvInfo().mergeFrom(input);
    }
}
