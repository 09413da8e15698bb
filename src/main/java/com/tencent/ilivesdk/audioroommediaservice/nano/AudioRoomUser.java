/*
 * Describes an audio-room participant as a protobuf message: a nested UserId (field 1), an int32
 * audio privilege (field 2) and a repeated list of ExtraField entries (field 3). writeTo and
 * computeSerializedSize both skip a null uid, a zero privilege, an empty list and null list slots,
 * so they describe the same bytes. mergeFrom merges into an existing uid, overwrites the privilege
 * and appends list entries.
 */
package com.tencent.ilivesdk.audioroommediaservice.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class AudioRoomUser extends MessageNano {
    /**
     * Privilege codes; mergeFrom stores whatever int32 arrives in audioPrivilege without checking
     * it against these.
     */
    public static final int MIC_FORBID = 2;
    public static final int MIC_NULL = 0;
    public static final int MIC_OTHER = 4;
    public static final int MIC_SWITCH = 1;
    public static volatile AudioRoomUser[] _emptyArray;
    public int audioPrivilege;
    public ExtraField[] extData;
    public UserId uid;

    public static AudioRoomUser[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new AudioRoomUser[0];
                }
            }
        }
        return _emptyArray;
    }

    public AudioRoomUser() {
        clear();
    }

    public AudioRoomUser clear() {
        this.uid = null;
        this.audioPrivilege = 0;
        this.extData = ExtraField.emptyArray();
        // -1 marks the cached size as stale after the reset.
        this.cachedSize = -1;
        return this;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.uid != null) {
            output.writeMessage(1, this.uid);
        }
        if (this.audioPrivilege != 0) {
            // As an int32, a negative privilege is encoded as a ten-byte varint, which
            // computeInt32Size accounts for.
            output.writeInt32(2, this.audioPrivilege);
        }
        if (this.extData != null && this.extData.length > 0) {
            for (ExtraField element : this.extData) {
                if (element != null) {
                    output.writeMessage(3, element);
                }
            }
        }
        super.writeTo(output);
    }

    public int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.uid != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(1, this.uid);
        }
        if (this.audioPrivilege != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(2, this.audioPrivilege);
        }
        // Returns early when field 3 adds nothing; otherwise each non-null entry adds its tag,
        // length prefix and body.
        if (this.extData == null || this.extData.length <= 0) {
            return size;
        }
        int size2 = size;
        for (ExtraField element : this.extData) {
            if (element != null) {
                size2 += CodedOutputByteBufferNano.computeMessageSize(3, element);
            }
        }
        return size2;
    }

    public AudioRoomUser mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            int arrayLength;
            int i;
            ExtraField[] newArray;
            if (tag == 0) {
                return this;
            }
            if (tag == 10) {
                // Reusing an existing UserId means a repeated field 1 is merged into the same
                // object rather than replacing it.
                if (this.uid == null) {
                    this.uid = new UserId();
                }
                input.readMessage(this.uid);
            } else if (tag == 16) {
                this.audioPrivilege = input.readInt32();
            } else if (tag == 26) {
                // Counts the run of consecutive tag-26 entries and grows extData once; e.g. 1
                // existing entry plus a run of 2 gives 3 slots, with the first copied over.
                arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 26);
                if (this.extData == null) {
                    i = 0;
                } else {
                    i = this.extData.length;
                }
                newArray = new ExtraField[(i + arrayLength)];
                if (i != 0) {
                    System.arraycopy(this.extData, 0, newArray, 0, i);
                }
                // Each entry but the last consumes the following tag, already known to be 26; the
                // final one leaves the next tag for the outer loop.
                while (i < newArray.length - 1) {
                    newArray[i] = new ExtraField();
                    input.readMessage(newArray[i]);
                    input.readTag();
                    i++;
                }
                newArray[i] = new ExtraField();
                input.readMessage(newArray[i]);
                this.extData = newArray;
            } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                return this;
            }
        }
    }

    public static AudioRoomUser parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new AudioRoomUser(), data);
    }

    public static AudioRoomUser parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new AudioRoomUser().mergeFrom(input);
    }
}
