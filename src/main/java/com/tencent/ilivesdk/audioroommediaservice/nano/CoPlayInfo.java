/*
 * Holds a message with one optional nested CoPlayStruct, a repeated list of further CoPlayStruct
 * entries and an unsigned integer, and converts it to and from the protobuf nano wire format. The
 * list is written as one field-2 entry per non-null element. mergeFrom rebuilds the list by
 * reading runs of consecutive field-2 entries and appending them to whatever array it already
 * holds. clear() sets the list to CoPlayStruct's shared empty array, so after construction an
 * empty list is not null.
 */
package com.tencent.ilivesdk.audioroommediaservice.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class CoPlayInfo extends MessageNano {
    public static volatile CoPlayInfo[] _emptyArray;
    /**
     * Repeated field 2. mergeFrom swaps this reference for a larger copy on each run of entries,
     * so an array obtained earlier does not see later additions.
     */
    public CoPlayStruct[] coPlay;
    public int crossLink;
    public CoPlayStruct master;

    public static CoPlayInfo[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new CoPlayInfo[0];
                }
            }
        }
        return _emptyArray;
    }

    public CoPlayInfo() {
        clear();
    }

    public CoPlayInfo clear() {
        this.master = null;
        // Uses the shared zero-length array, so no array is allocated per instance. mergeFrom
        // never writes into it because it always copies into a new array.
        this.coPlay = CoPlayStruct.emptyArray();
        this.crossLink = 0;
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano out) throws IOException {
        if (this.master != null) {
            out.writeMessage(1, this.master);
        }
        // Null elements are skipped here and in computeSerializedSize alike, so an array with gaps
        // serializes as a shorter list and reads back without the nulls.
        if (this.coPlay != null && this.coPlay.length > 0) {
            for (int i = 0; i < this.coPlay.length; i++) {
                CoPlayStruct element = this.coPlay[i];
                if (element != null) {
                    out.writeMessage(2, element);
                }
            }
        }
        if (this.crossLink != 0) {
            out.writeUInt32(3, this.crossLink);
        }
        super.writeTo(out);
    }

    @Override
    public int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.master != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(1, this.master);
        }
        if (this.coPlay != null && this.coPlay.length > 0) {
            for (int i = 0; i < this.coPlay.length; i++) {
                CoPlayStruct element = this.coPlay[i];
                if (element != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(2, element);
                }
            }
        }
        if (this.crossLink != 0) {
            return size + CodedOutputByteBufferNano.computeUInt32Size(3, this.crossLink);
        }
        return size;
    }

    @Override
    public CoPlayInfo mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 10:
                    // master is merged into if it is already present, as with any singular nested
                    // message.
                    if (this.master == null) {
                        this.master = new CoPlayStruct();
                    }
                    input.readMessage(this.master);
                    continue;
                case 18:
                    // getRepeatedFieldArrayLength counts how many field-2 entries follow back to
                    // back, starting with this one, and leaves the stream just after this entry's
                    // tag. Example: with 2 elements already held and 3 consecutive entries ahead,
                    // arrayLength is 3 and loadIndex is 2, giving a new array of 5 slots. The loop
                    // fills indices 2 and 3, and index 4 is filled after it.
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 18);
                    int loadIndex = this.coPlay == null ? 0 : this.coPlay.length;
                    int i = arrayLength + loadIndex;
                    CoPlayStruct[] newArray = new CoPlayStruct[i];
                    // Copying the held elements first makes separate runs of field 2 append to the
                    // list rather than overwrite it.
                    if (loadIndex != 0) {
                        System.arraycopy(this.coPlay, 0, newArray, 0, loadIndex);
                    }
                    // all but the last element are followed by another tag of the same field
                    for (; loadIndex < i - 1; loadIndex++) {
                        newArray[loadIndex] = new CoPlayStruct();
                        input.readMessage(newArray[loadIndex]);
                        input.readTag();
                    }
                    // The last element of the run is read without a following readTag, so the next
                    // pass of the outer loop reads the next field's tag itself.
                    newArray[loadIndex] = new CoPlayStruct();
                    input.readMessage(newArray[loadIndex]);
                    this.coPlay = newArray;
                    continue;
                case 24:
                    this.crossLink = input.readUInt32();
                    continue;
                default:
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    } else {
                        continue;
                    }
            }
        }
    }

    public static CoPlayInfo parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new CoPlayInfo(), data);
    }

    public static CoPlayInfo parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new CoPlayInfo().mergeFrom(input);
    }
}
