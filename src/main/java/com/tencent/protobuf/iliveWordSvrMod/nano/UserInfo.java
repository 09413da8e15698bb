/*
 * Carries one 64-bit number and four strings and maps them to and from the protocol buffer wire
 * format through the nano runtime. clear, run by the constructor, sets every field to its default.
 * writeTo and computeSerializedSize check the same non-default conditions in field-number order,
 * so the precomputed size matches what gets written. mergeFrom reads tags back into the fields
 * until the input ends or an end-group tag appears.
 */
package com.tencent.protobuf.iliveWordSvrMod.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class UserInfo extends MessageNano {
    /**
     * Lazily created shared zero-length array; volatile so the double-checked initialization in
     * emptyArray publishes a fully built array.
     */
    public static volatile UserInfo[] _emptyArray;
    public String qunNick;
    public String businessUid;
    public String nickName;
    public String logo;
    public long uid;
    
    public static UserInfo[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new UserInfo[0];
                }
            }
        }
        return _emptyArray;
    }
    
    public UserInfo() {
        this.clear();
    }
    
    public UserInfo clear() {
        this.uid = 0L;
        // Strings start as "" rather than null because the write and size paths call equals on
        // them.
        this.nickName = "";
        this.logo = "";
        this.qunNick = "";
        this.businessUid = "";
        // -1 means the size is not yet known and forces a recompute on the next size query.
        this.cachedSize = -1;
        return this;
    }
    
    @Override
    public void writeTo(final CodedOutputByteBufferNano output) throws IOException {
        // uid is written as an unsigned 64-bit varint and skipped when 0; a negative long takes 10
        // value bytes.
        if (this.uid != 0L) {
            output.writeUInt64(1, this.uid);
        }
        if (!this.nickName.equals("")) {
            output.writeString(2, this.nickName);
        }
        if (!this.logo.equals("")) {
            output.writeString(3, this.logo);
        }
        if (!this.qunNick.equals("")) {
            output.writeString(4, this.qunNick);
        }
        if (!this.businessUid.equals("")) {
            output.writeString(5, this.businessUid);
        }
        super.writeTo(output);
    }
    
    @Override
    public int computeSerializedSize() {
        int size = super.computeSerializedSize();
        // Conditions must match writeTo one for one. Example: uid 300 costs 1 tag byte + 2 varint
        // bytes = 3, and nickName "abc" costs 1 tag + 1 length + 3 = 5, giving 8 when the other
        // strings are empty.
        if (this.uid != 0L) {
            size += CodedOutputByteBufferNano.computeUInt64Size(1, this.uid);
        }
        if (!this.nickName.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(2, this.nickName);
        }
        if (!this.logo.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(3, this.logo);
        }
        if (!this.qunNick.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(4, this.qunNick);
        }
        if (!this.businessUid.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(5, this.businessUid);
        }
        return size;
    }
    
    @Override
    public UserInfo mergeFrom(final CodedInputByteBufferNano input) throws IOException {
        while (true) {
            // readTag yields 0 once the input is exhausted, which ends the loop.
            final int tag = input.readTag();
            switch (tag) {
                case 0: {
                    return this;
                }
                default: {
                    // Unknown tags are skipped and discarded; false means an end-group tag was
                    // reached.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    continue;
                }
                // Tag 8 is field 1 as a varint; 18, 26, 34 and 42 are fields 2 to 5 computed as
                // field << 3 | 2 (length-delimited). Fields absent from the input keep their prior
                // values, so merging into a used instance mixes old and new data unless clear runs
                // first.
                case 8: {
                    this.uid = input.readUInt64();
                    continue;
                }
                case 18: {
                    this.nickName = input.readString();
                    continue;
                }
                case 26: {
                    this.logo = input.readString();
                    continue;
                }
                case 34: {
                    this.qunNick = input.readString();
                    continue;
                }
                case 42: {
                    this.businessUid = input.readString();
                    continue;
                }
            }
        }
    }
    
    /**
     * Throws InvalidProtocolBufferNanoException on malformed or truncated bytes.
     */
    public static UserInfo parseFrom(final byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new UserInfo(), data);
    }
    
    public static UserInfo parseFrom(final CodedInputByteBufferNano input) throws IOException {
        return new UserInfo().mergeFrom(input);
    }
}
