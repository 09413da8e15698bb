/*
 * Protocol buffer nano message with a repeated embedded MedalInfo field (field 1) and an unsigned
 * 32-bit result (field 2). writeTo and computeSerializedSize walk the fields in the same order and
 * apply the same skips: null list entries are left out, and a result of 0 is not written.
 * mergeFrom appends parsed MedalInfo messages to the existing array and overwrites result with the
 * last value read.
 */
package com.tencent.ilivesdk_minicardservice.basic.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class BatchGetMedalInfoRsp extends MessageNano {

    /**
     * Lazily built shared zero-length array, published through a volatile field under
     * double-checked locking.
     */
    public static volatile BatchGetMedalInfoRsp[] _emptyArray;
    public MedalInfo[] medalinfoList;
    public int result;

    public BatchGetMedalInfoRsp() {
        clear();
    }

    public static BatchGetMedalInfoRsp[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new BatchGetMedalInfoRsp[0];
                }
            }
        }
        return _emptyArray;
    }

    public static BatchGetMedalInfoRsp parseFrom(byte data[])
            throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new BatchGetMedalInfoRsp(), data);
    }

    /**
     * 清除操作
     * */
    public BatchGetMedalInfoRsp clear() {
        // Uses MedalInfo's shared empty array, so a newly built message has a zero-length list
        // instead of null.
        this.medalinfoList = MedalInfo.emptyArray();
        this.result = 0;
        // Marks the cached size as stale.
        cachedSize = -1;
        return this;
    }



    @Override
    public int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.medalinfoList != null && this.medalinfoList.length > 0) {
            for (int i = 0; i < this.medalinfoList.length; i++) {
                MedalInfo element = this.medalinfoList[i];
                if (element != null) {
                    // computeMessageSize counts the tag, the length prefix and the nested message
                    // bytes.
                    size += CodedOutputByteBufferNano
                            .computeMessageSize(1, element);
                }
            }
        }
        // 0 is the default value and is left out of both the size and the output.
        if (this.result != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(2, this.result);
        }
        return size;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.medalinfoList != null && this.medalinfoList.length > 0) {
            for (int i = 0; i < this.medalinfoList.length; i++) {
                MedalInfo element = this.medalinfoList[i];
                if (element != null) {
                    output.writeMessage(1, element);
                }
            }
        }
        if (this.result != 0) {
            output.writeUInt32(2, this.result);
        }
        super.writeTo(output);
    }

    /**
     * 反序列化
     * */
    public static BatchGetMedalInfoRsp parseFrom(CodedInputByteBufferNano input)
            throws IOException {
        return new BatchGetMedalInfoRsp().mergeFrom(input);
    }

    @Override
    public BatchGetMedalInfoRsp mergeFrom(CodedInputByteBufferNano input)
            throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 10: {
                    // Counts how many consecutive tag-10 entries follow, including the one just
                    // read, so the array is reallocated once per run.
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(
                            input, 10);
                    int i = this.medalinfoList == null ? 0 : this.medalinfoList.length;
                    MedalInfo[] newArray = new MedalInfo[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(this.medalinfoList, 0, newArray, 0, i);
                    }
                    for (; i < newArray.length - 1; i++) {
                        // Each entry gets a fresh MedalInfo, which readMessage fills from the
                        // bytes inside its length prefix.
                        newArray[i] = new MedalInfo();
                        input.readMessage(newArray[i]);
                        // Consumes the next tag, which the count above guarantees is another tag
                        // 10; the last element skips this step so the outer loop reads whatever
                        // tag follows.
                        input.readTag();
                    }
                    newArray[i] = new MedalInfo();
                    input.readMessage(newArray[i]);
                    this.medalinfoList = newArray;
                    break;
                }
                case 16: {
                    // A later tag 16 overwrites an earlier one.
                    this.result = input.readUInt32();
                    break;
                }
                default: {
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                }
            }
        }
    }
}
