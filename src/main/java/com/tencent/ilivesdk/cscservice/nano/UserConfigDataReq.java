/*
 * Builds a request message that carries a user id, a business id, repeated CommonKV and
 * RuleKeyMeta entries, a numeric and a string version, a device type and a client type, and
 * encodes it to and decodes it from the protobuf nano wire format. writeTo and
 * computeSerializedSize leave out scalars at their defaults and null array slots, using identical
 * tests so the computed size matches the bytes written. mergeFrom loops over tags, overwriting
 * scalar fields and appending repeated entries to the arrays the object already holds. deviceType
 * and strVersion must be non-null when writing, since writeTo calls equals on them; clear, run by
 * the constructor, sets them to empty strings.
 */
package com.tencent.ilivesdk.cscservice.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class UserConfigDataReq extends MessageNano {
    /**
     * Shared zero-length array created once by emptyArray under the library's lazy-init lock.
     */
    public static volatile UserConfigDataReq[] _emptyArray;
    public long buzId;
    public int clientType;
    public String strVersion;
    public RuleKeyMeta[] keyMetas;
    public int version;
    public String deviceType;
    public long uid;
    public CommonKV[] keys;

    public static UserConfigDataReq[] emptyArray() {
        if (_emptyArray == null) {
            synchronized(InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new UserConfigDataReq[0];
                }
            }
        }

        return _emptyArray;
    }

    public UserConfigDataReq() {
        this.clear();
    }

    public UserConfigDataReq clear() {
        this.uid = 0L;
        this.buzId = 0L;
        // Repeated fields default to shared empty arrays rather than null, so the write and size
        // loops see length 0.
        this.keys = CommonKV.emptyArray();
        this.version = 0;
        this.deviceType = "";
        this.clientType = 0;
        this.strVersion = "";
        this.keyMetas = RuleKeyMeta.emptyArray();
        this.cachedSize = -1;
        return this;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.uid != 0L) {
            output.writeUInt64(1, this.uid);
        }

        if (this.buzId != 0L) {
            output.writeUInt64(2, this.buzId);
        }

        // One counter serves both repeated-field loops.
        int i;
        if (this.keys != null && this.keys.length > 0) {
            for(i = 0; i < this.keys.length; ++i) {
                CommonKV element = this.keys[i];
                // Null slots are skipped, so an array with gaps serializes as only its non-null
                // entries and parses back shorter.
                if (element != null) {
                    output.writeMessage(3, element);
                }
            }
        }

        if (this.version != 0) {
            output.writeUInt32(4, this.version);
        }

        if (!this.deviceType.equals("")) {
            output.writeString(5, this.deviceType);
        }

        if (this.clientType != 0) {
            output.writeUInt32(6, this.clientType);
        }

        if (!this.strVersion.equals("")) {
            output.writeString(7, this.strVersion);
        }

        // Each RuleKeyMeta goes out as its own length-delimited field-8 entry, not as one packed
        // block.
        if (this.keyMetas != null && this.keyMetas.length > 0) {
            for(i = 0; i < this.keyMetas.length; ++i) {
                RuleKeyMeta element = this.keyMetas[i];
                if (element != null) {
                    output.writeMessage(8, element);
                }
            }
        }

        super.writeTo(output);
    }

    public int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.uid != 0L) {
            size += CodedOutputByteBufferNano.computeUInt64Size(1, this.uid);
        }

        if (this.buzId != 0L) {
            size += CodedOutputByteBufferNano.computeUInt64Size(2, this.buzId);
        }

        // Mirrors writeTo test for test, including skipping null slots, so the size matches what
        // writeTo emits.
        int i;
        if (this.keys != null && this.keys.length > 0) {
            for(i = 0; i < this.keys.length; ++i) {
                CommonKV element = this.keys[i];
                if (element != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(3, element);
                }
            }
        }

        if (this.version != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(4, this.version);
        }

        if (!this.deviceType.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(5, this.deviceType);
        }

        if (this.clientType != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(6, this.clientType);
        }

        if (!this.strVersion.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(7, this.strVersion);
        }

        if (this.keyMetas != null && this.keyMetas.length > 0) {
            for(i = 0; i < this.keyMetas.length; ++i) {
                RuleKeyMeta element = this.keyMetas[i];
                if (element != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(8, element);
                }
            }
        }

        return size;
    }

    public UserConfigDataReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while(true) {
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }

            int arrayLength;
            int i;
            switch(tag) {
                // Tags combine field number and wire type: 8 = field 1 varint, 26 = field 3
                // length-delimited, 42 and 58 = string fields 5 and 7, 66 = field 8.
                case 8:
                    this.uid = input.readUInt64();
                    break;
                case 16:
                    this.buzId = input.readUInt64();
                    break;
                case 26:
                    // Counts how many field-3 entries follow back to back, leaving the stream
                    // positioned at the first one, so the array is grown once for the whole run.
                    arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 26);
                    // Existing entries are kept, so merging appends. For example, with 2 keys
                    // already held and 3 consecutive field-3 entries, newArray has 5 slots: slots
                    // 0-1 are copied and slots 2, 3 and 4 are read.
                    i = this.keys == null ? 0 : this.keys.length;
                    CommonKV[] newArray = new CommonKV[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(this.keys, 0, newArray, 0, i);
                    }

                    for(; i < newArray.length - 1; ++i) {
                        newArray[i] = new CommonKV();
                        input.readMessage(newArray[i]);
                        // Consumes the repeated tag in front of the next entry. The first entry's
                        // tag was already read by the outer loop. The last entry is read after the
                        // loop, so the tag that follows the run is left for the outer readTag.
                        input.readTag();
                    }

                    newArray[i] = new CommonKV();
                    input.readMessage(newArray[i]);
                    this.keys = newArray;
                    break;
                case 32:
                    this.version = input.readUInt32();
                    break;
                case 42:
                    this.deviceType = input.readString();
                    break;
                case 48:
                    this.clientType = input.readUInt32();
                    break;
                case 58:
                    this.strVersion = input.readString();
                    break;
                case 66:
                    // Same append scheme as field 3, for RuleKeyMeta entries under tag 66
                    // (8<<3|2).
                    arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 66);
                    i = this.keyMetas == null ? 0 : this.keyMetas.length;
                    RuleKeyMeta[] newMetas = new RuleKeyMeta[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(this.keyMetas, 0, newMetas, 0, i);
                    }

                    for(; i < newMetas.length - 1; ++i) {
                        newMetas[i] = new RuleKeyMeta();
                        input.readMessage(newMetas[i]);
                        input.readTag();
                    }

                    newMetas[i] = new RuleKeyMeta();
                    input.readMessage(newMetas[i]);
                    this.keyMetas = newMetas;
                    break;
                default:
                    // Unknown tags are skipped; a false return ends parsing and keeps what was
                    // read.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
            }
        }
    }

    /**
     * Parses a whole byte array into a fresh object; malformed data surfaces as
     * InvalidProtocolBufferNanoException.
     */
    public static UserConfigDataReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new UserConfigDataReq(), data);
    }

    /**
     * Reads from a stream the caller already positioned, filling a fresh object until a zero tag.
     */
    public static UserConfigDataReq parseFrom(CodedInputByteBufferNano input) throws IOException {
        return (new UserConfigDataReq()).mergeFrom(input);
    }
}
