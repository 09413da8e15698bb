/*
 * Describes a client by a numeric and a string version, a device type, a client type, a repeated
 * list of RuleKeyMeta entries and an optional GeoData, serialized with the protobuf nano runtime.
 * The constructor runs clear, which sets the numbers to 0, the strings to empty, keyMetas to the
 * shared empty RuleKeyMeta array and geoData to null. computeSerializedSize and writeTo walk the
 * six fields in the same order with the same default checks. mergeFrom reverses them: scalars are
 * overwritten, keyMetas entries are appended and geoData is merged in place.
 */
package com.tencent.ilivesdk.cscservice.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class MatchDimension extends MessageNano
{
    public static volatile MatchDimension[] _emptyArray;
    /**
     * Read and written as uint32, so a value above Integer.MAX_VALUE is held here as a negative
     * int. clientType behaves the same way.
     */
    public int version;
    public String deviceType;
    public int clientType;
    public String strVersion;
    /**
     * Each non-null entry travels as a separate field 5 with its own tag and length prefix. Null
     * slots are dropped on a round trip.
     */
    public RuleKeyMeta[] keyMetas;
    public GeoData geoData;
    
    public static MatchDimension[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new MatchDimension[0];
                }
            }
        }
        return _emptyArray;
    }
    
    public MatchDimension() {
        this.clear();
    }
    
    public MatchDimension clear() {
        this.version = 0;
        // deviceType and strVersion must stay non-null, since sizing and writing call equals on
        // them.
        this.deviceType = "";
        this.clientType = 0;
        this.strVersion = "";
        this.keyMetas = RuleKeyMeta.emptyArray();
        this.geoData = null;
        this.cachedSize = -1;
        return this;
    }
    
    @Override
    public int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.version != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(1, this.version);
        }
        if (!this.deviceType.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(2, this.deviceType);
        }
        if (this.clientType != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(3, this.clientType);
        }
        if (!this.strVersion.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(4, this.strVersion);
        }
        // Message lists are never packed: every entry contributes a full tag, a length and its
        // body.
        if (this.keyMetas != null && this.keyMetas.length > 0) {
            for (int i = 0; i < this.keyMetas.length; ++i) {
                final RuleKeyMeta element = this.keyMetas[i];
                if (element != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(5, element);
                }
            }
        }
        // geoData is counted, and later written, as field 6 only when it is present.
        if (this.geoData != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(6, this.geoData);
        }
        return size;
    }
    
    @Override
    public void writeTo(final CodedOutputByteBufferNano output) throws IOException {
        // The field order and default checks here match computeSerializedSize. A field added to
        // one method but not the other would make the length prefix an enclosing message writes
        // disagree with these bytes.
        if (this.version != 0) {
            output.writeUInt32(1, this.version);
        }
        if (!this.deviceType.equals("")) {
            output.writeString(2, this.deviceType);
        }
        if (this.clientType != 0) {
            output.writeUInt32(3, this.clientType);
        }
        if (!this.strVersion.equals("")) {
            output.writeString(4, this.strVersion);
        }
        if (this.keyMetas != null && this.keyMetas.length > 0) {
            for (int i = 0; i < this.keyMetas.length; ++i) {
                final RuleKeyMeta element = this.keyMetas[i];
                if (element != null) {
                    output.writeMessage(5, element);
                }
            }
        }
        if (this.geoData != null) {
            output.writeMessage(6, this.geoData);
        }
        super.writeTo(output);
    }
    
    @Override
    public MatchDimension mergeFrom(final CodedInputByteBufferNano input) throws IOException {
        while (true) {
            final int tag = input.readTag();
            switch (tag) {
                case 0: {
                    return this;
                }
                case 8: {
                    this.version = input.readUInt32();
                    continue;
                }
                case 18: {
                    this.deviceType = input.readString();
                    continue;
                }
                // Tag 24 is field 3 as a varint, (3 << 3) | 0. The string fields 2 and 4 use wire
                // type 2, giving 18 and 34.
                case 24: {
                    this.clientType = input.readUInt32();
                    continue;
                }
                case 34: {
                    this.strVersion = input.readString();
                    continue;
                }
                case 42: {
                    // Counts the run of consecutive tag-42 fields, then rewinds. Example: keyMetas
                    // is empty and two entries follow, so newArray has 2 slots. Slot 0 is read,
                    // then readTag consumes the second 42, and slot 1 is read without consuming a
                    // tag.
                    final int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 42);
                    final int i = (this.keyMetas == null) ? 0 : this.keyMetas.length;
                    final RuleKeyMeta[] newArray = new RuleKeyMeta[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(this.keyMetas, 0, newArray, 0, i);
                    }
                    for (int j = i; j < newArray.length - 1; ++j) {
                        newArray[j] = new RuleKeyMeta();
                        input.readMessage(newArray[j]);
                        input.readTag();
                    }
                    newArray[newArray.length - 1] = new RuleKeyMeta();
                    input.readMessage(newArray[newArray.length - 1]);
                    // The new array replaces the old one only after every entry in the run has
                    // been read.
                    this.keyMetas = newArray;
                    continue;
                }
                case 50: {
                    // A geoData already present is merged into rather than replaced, so several
                    // field-6 occurrences combine into one object.
                    if (this.geoData == null) {
                        this.geoData = new GeoData();
                    }
                    input.readMessage(this.geoData);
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
     * Fills a new instance from a complete byte array. geoData stays null when field 6 is absent.
     */
    public static MatchDimension parseFrom(final byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new MatchDimension(), data);
    }
    
    public static MatchDimension parseFrom(final CodedInputByteBufferNano input) throws IOException {
        return new MatchDimension().mergeFrom(input);
    }
}
