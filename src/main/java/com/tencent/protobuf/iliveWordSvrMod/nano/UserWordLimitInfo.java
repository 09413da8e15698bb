/*
 * Stores ten numeric fields, two of them 64-bit, and serializes them as protocol buffer varints
 * with the nano runtime. The constructor calls clear to zero every field. writeTo and
 * computeSerializedSize then visit fields 1 to 10 in order under the same non-zero checks, so the
 * cached size and the emitted bytes agree. mergeFrom decodes each tag into the matching field,
 * skips unrecognized ones, and stops at end of input or an end-group tag.
 */
package com.tencent.protobuf.iliveWordSvrMod.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class UserWordLimitInfo extends MessageNano {
    /**
     * Shared zero-length array built once by emptyArray under InternalNano.LAZY_INIT_LOCK;
     * volatile so readers see the completed array.
     */
    public static volatile UserWordLimitInfo[] _emptyArray;
    public int lastSendPicTime;
    public int forbitSendPic;
    public int enterRoomTime;
    public int forbitSendWord;
    public int lastWordTime;
    public int userType;
    public int clientType;
    public long lastWordTick;
    public long uin;
    public int lastSysForbitWordTime;
    
    public static UserWordLimitInfo[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new UserWordLimitInfo[0];
                }
            }
        }
        return _emptyArray;
    }
    
    public UserWordLimitInfo() {
        this.clear();
    }
    
    public UserWordLimitInfo clear() {
        this.uin = 0L;
        this.userType = 0;
        this.clientType = 0;
        this.enterRoomTime = 0;
        this.forbitSendWord = 0;
        this.lastWordTime = 0;
        this.lastWordTick = 0L;
        this.forbitSendPic = 0;
        this.lastSendPicTime = 0;
        this.lastSysForbitWordTime = 0;
        // -1 marks the cached size as stale so it is recomputed before the next use.
        this.cachedSize = -1;
        return this;
    }
    
    @Override
    public void writeTo(final CodedOutputByteBufferNano output) throws IOException {
        // Zero fields are omitted, so zero and absent read back the same. uin and lastWordTick use
        // uint64 and the rest uint32; a negative int still takes 5 value bytes and a negative long
        // 10.
        if (this.uin != 0L) {
            output.writeUInt64(1, this.uin);
        }
        if (this.userType != 0) {
            output.writeUInt32(2, this.userType);
        }
        if (this.clientType != 0) {
            output.writeUInt32(3, this.clientType);
        }
        if (this.enterRoomTime != 0) {
            output.writeUInt32(4, this.enterRoomTime);
        }
        if (this.forbitSendWord != 0) {
            output.writeUInt32(5, this.forbitSendWord);
        }
        if (this.lastWordTime != 0) {
            output.writeUInt32(6, this.lastWordTime);
        }
        if (this.lastWordTick != 0L) {
            output.writeUInt64(7, this.lastWordTick);
        }
        if (this.forbitSendPic != 0) {
            output.writeUInt32(8, this.forbitSendPic);
        }
        if (this.lastSendPicTime != 0) {
            output.writeUInt32(9, this.lastSendPicTime);
        }
        if (this.lastSysForbitWordTime != 0) {
            output.writeUInt32(10, this.lastSysForbitWordTime);
        }
        super.writeTo(output);
    }
    
    @Override
    public int computeSerializedSize() {
        int size = super.computeSerializedSize();
        // Every condition mirrors writeTo so the sizes agree. Example: uin 1 costs 1 tag + 1 value
        // = 2 bytes, and lastSysForbitWordTime 200 costs 1 tag byte (80) + 2 varint bytes = 3, so
        // the total is 5.
        if (this.uin != 0L) {
            size += CodedOutputByteBufferNano.computeUInt64Size(1, this.uin);
        }
        if (this.userType != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(2, this.userType);
        }
        if (this.clientType != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(3, this.clientType);
        }
        if (this.enterRoomTime != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(4, this.enterRoomTime);
        }
        if (this.forbitSendWord != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(5, this.forbitSendWord);
        }
        if (this.lastWordTime != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(6, this.lastWordTime);
        }
        if (this.lastWordTick != 0L) {
            size += CodedOutputByteBufferNano.computeUInt64Size(7, this.lastWordTick);
        }
        if (this.forbitSendPic != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(8, this.forbitSendPic);
        }
        if (this.lastSendPicTime != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(9, this.lastSendPicTime);
        }
        if (this.lastSysForbitWordTime != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(10, this.lastSysForbitWordTime);
        }
        return size;
    }
    
    @Override
    public UserWordLimitInfo mergeFrom(final CodedInputByteBufferNano input) throws IOException {
        while (true) {
            // A tag is field << 3 | wire type, and 0 signals the end of input.
            final int tag = input.readTag();
            switch (tag) {
                case 0: {
                    return this;
                }
                default: {
                    // Unrecognized fields are skipped without being stored; a false return means
                    // an end-group tag ended this message.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    continue;
                }
                // Tags 8 through 80 are fields 1 to 10, each field << 3 with wire type 0, and
                // every one fits in a single tag byte because it is below 128. A repeated tag
                // overwrites the earlier value, and absent fields keep whatever they held before.
                case 8: {
                    this.uin = input.readUInt64();
                    continue;
                }
                case 16: {
                    this.userType = input.readUInt32();
                    continue;
                }
                case 24: {
                    this.clientType = input.readUInt32();
                    continue;
                }
                case 32: {
                    this.enterRoomTime = input.readUInt32();
                    continue;
                }
                case 40: {
                    this.forbitSendWord = input.readUInt32();
                    continue;
                }
                case 48: {
                    this.lastWordTime = input.readUInt32();
                    continue;
                }
                case 56: {
                    // readUInt64 fills a signed long, so values at or above 2^63 appear negative.
                    this.lastWordTick = input.readUInt64();
                    continue;
                }
                case 64: {
                    this.forbitSendPic = input.readUInt32();
                    continue;
                }
                case 72: {
                    this.lastSendPicTime = input.readUInt32();
                    continue;
                }
                case 80: {
                    this.lastSysForbitWordTime = input.readUInt32();
                    continue;
                }
            }
        }
    }
    
    /**
     * Throws InvalidProtocolBufferNanoException if the bytes are malformed or end partway through
     * a field.
     */
    public static UserWordLimitInfo parseFrom(final byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new UserWordLimitInfo(), data);
    }
    
    /**
     * Reads from the stream's current position until readTag returns 0 or an end-group tag; fields
     * not present stay at the zeros set by the constructor.
     */
    public static UserWordLimitInfo parseFrom(final CodedInputByteBufferNano input) throws IOException {
        return new UserWordLimitInfo().mergeFrom(input);
    }
}
