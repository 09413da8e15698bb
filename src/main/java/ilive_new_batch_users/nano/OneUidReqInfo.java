package ilive_new_batch_users.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * One user asked for.
 */
public final class OneUidReqInfo extends MessageNano {

    public static volatile OneUidReqInfo[] _emptyArray;

    public long uid;

    public int clientType;

    public static OneUidReqInfo[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new OneUidReqInfo[0];
                }
            }
        }
        return _emptyArray;
    }

    public OneUidReqInfo() {
        clear();
    }

    public OneUidReqInfo clear() {
        uid = 0L;
        clientType = 0;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (uid != 0L) {
            output.writeUInt64(1, uid);
        }
        if (clientType != 0) {
            output.writeUInt32(2, clientType);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (uid != 0L) {
            size += CodedOutputByteBufferNano.computeUInt64Size(1, uid);
        }
        if (clientType != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(2, clientType);
        }
        return size;
    }

    @Override
    public OneUidReqInfo mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
                    clientType = input.readUInt32();
                    break;
                }
            }
        }
    }

    public static OneUidReqInfo parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new OneUidReqInfo(), data);
    }

    public static OneUidReqInfo parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new OneUidReqInfo().mergeFrom(input);
    }
}
