/*
 * Response message with an optional nested ResultInfo, a 64-bit id and a repeated list of
 * InnerFlagBuffer entries, encoded with the protobuf nano runtime. result is null until it is set
 * or read, and only a non-null result is written. During mergeFrom, uid is overwritten, an
 * existing result is merged into in place, and datas entries are appended after the current ones.
 * computeSerializedSize and writeTo use identical checks, so the computed size matches the bytes
 * emitted.
 */
package com.tencent.ilivesdk.cscservice.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class InnerFlagBufferRsp extends MessageNano
{
    public static volatile InnerFlagBufferRsp[] _emptyArray;
    /**
     * Null means absent: clear resets it to null, and mergeFrom creates it only when tag 10
     * appears.
     */
    public ResultInfo result;
    public long uid;
    public InnerFlagBuffer[] datas;
    
    public static InnerFlagBufferRsp[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new InnerFlagBufferRsp[0];
                }
            }
        }
        return _emptyArray;
    }
    
    public InnerFlagBufferRsp() {
        this.clear();
    }
    
    public InnerFlagBufferRsp clear() {
        this.result = null;
        this.uid = 0L;
        // Defaults to the shared zero-length array rather than null, although the sizing and
        // writing loops also accept null.
        this.datas = InnerFlagBuffer.emptyArray();
        this.cachedSize = -1;
        return this;
    }
    
    @Override
    public int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.result != null) {
            // computeMessageSize counts the tag, the length prefix and the nested message's own
            // serialized size.
            size += CodedOutputByteBufferNano.computeMessageSize(1, this.result);
        }
        if (this.uid != 0L) {
            size += CodedOutputByteBufferNano.computeUInt64Size(2, this.uid);
        }
        if (this.datas != null && this.datas.length > 0) {
            // Null slots are skipped in both sizing and writing, so they are dropped on a round
            // trip.
            for (int i = 0; i < this.datas.length; ++i) {
                final InnerFlagBuffer element = this.datas[i];
                if (element != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(3, element);
                }
            }
        }
        return size;
    }
    
    @Override
    public void writeTo(final CodedOutputByteBufferNano output) throws IOException {
        if (this.result != null) {
            output.writeMessage(1, this.result);
        }
        if (this.uid != 0L) {
            output.writeUInt64(2, this.uid);
        }
        if (this.datas != null && this.datas.length > 0) {
            for (int i = 0; i < this.datas.length; ++i) {
                final InnerFlagBuffer element = this.datas[i];
                if (element != null) {
                    output.writeMessage(3, element);
                }
            }
        }
        super.writeTo(output);
    }
    
    @Override
    public InnerFlagBufferRsp mergeFrom(final CodedInputByteBufferNano input) throws IOException {
        while (true) {
            final int tag = input.readTag();
            switch (tag) {
                case 0: {
                    return this;
                }
                // Tag 10 is field 1, length-delimited. An existing result is reused, so any of its
                // fields not present in the incoming bytes keep their old values.
                case 10: {
                    if (this.result == null) {
                        this.result = new ResultInfo();
                    }
                    input.readMessage(this.result);
                    continue;
                }
                case 16: {
                    this.uid = input.readUInt64();
                    continue;
                }
                case 26: {
                    // Same run read as elsewhere: the run of consecutive tag-26 fields is counted,
                    // the array grows once by that count, and a readTag after every entry but the
                    // last consumes the next run tag. With datas empty and one incoming entry,
                    // newArray has 1 slot, the loop body never runs, and only the final read
                    // happens.
                    final int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 26);
                    final int i = (this.datas == null) ? 0 : this.datas.length;
                    final InnerFlagBuffer[] newArray = new InnerFlagBuffer[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(this.datas, 0, newArray, 0, i);
                    }
                    for (int j = i; j < newArray.length - 1; ++j) {
                        newArray[j] = new InnerFlagBuffer();
                        input.readMessage(newArray[j]);
                        input.readTag();
                    }
                    newArray[newArray.length - 1] = new InnerFlagBuffer();
                    input.readMessage(newArray[newArray.length - 1]);
                    this.datas = newArray;
                    continue;
                }
                default: {
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    continue;
                }
            }
        }
    }
    
    /**
     * Fills a new response from a complete byte array. result stays null when field 1 is absent.
     */
    public static InnerFlagBufferRsp parseFrom(final byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new InnerFlagBufferRsp(), data);
    }
    
    public static InnerFlagBufferRsp parseFrom(final CodedInputByteBufferNano input) throws IOException {
        return new InnerFlagBufferRsp().mergeFrom(input);
    }
}
