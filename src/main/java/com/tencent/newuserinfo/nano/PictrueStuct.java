/*
 * Describes one picture: a logo URL string, three unsigned numbers, and a repeated list of nested
 * FaceInfo messages in field 5. It turns these into protocol buffer wire bytes and back through
 * the nano runtime. Fields still at their defaults (zero, "" or an empty list) are not written.
 * writeTo and computeSerializedSize handle the same fields in the same order, and mergeFrom
 * appends faces read from the input to the existing array.
 */
package com.tencent.newuserinfo.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class PictrueStuct extends MessageNano {
    /**
     * Shared zero-length array returned by emptyArray, built once under the nano lazy-init lock.
     */
    public static volatile PictrueStuct[] _emptyArray;
    /**
     * Serialized on its own; nothing here keeps it equal to faces.length.
     */
    public int faceNum;
    public FaceInfo[] faces;
    public int headId;
    public int isHeadUrl;
    public String logoUrl;

    public static PictrueStuct[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new PictrueStuct[0];
                }
            }
        }
        return _emptyArray;
    }

    public PictrueStuct() {
        clear();
    }

    public PictrueStuct clear() {
        this.logoUrl = "";
        this.isHeadUrl = 0;
        this.headId = 0;
        this.faceNum = 0;
        // Uses the shared FaceInfo empty array, so a cleared picture holds no faces and allocates
        // no array.
        this.faces = FaceInfo.emptyArray();
        this.cachedSize = -1;
        return this;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // logoUrl must not be null, because equals is called on it here and in
        // computeSerializedSize.
        if (!this.logoUrl.equals("")) {
            output.writeString(1, this.logoUrl);
        }
        if (this.isHeadUrl != 0) {
            output.writeUInt32(2, this.isHeadUrl);
        }
        if (this.headId != 0) {
            output.writeUInt32(3, this.headId);
        }
        if (this.faceNum != 0) {
            output.writeUInt32(4, this.faceNum);
        }
        if (this.faces != null && this.faces.length > 0) {
            for (int i = 0; i < this.faces.length; i++) {
                FaceInfo element = this.faces[i];
                // Each non-null face is written as its own field-5 message; null entries are left
                // out.
                if (element != null) {
                    output.writeMessage(5, element);
                }
            }
        }
        super.writeTo(output);
    }

    public int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (!this.logoUrl.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(1, this.logoUrl);
        }
        if (this.isHeadUrl != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(2, this.isHeadUrl);
        }
        if (this.headId != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(3, this.headId);
        }
        if (this.faceNum != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(4, this.faceNum);
        }
        // With no faces, the size of the first four fields is the result.
        if (this.faces == null || this.faces.length <= 0) {
            return size;
        }
        for (int i = 0; i < this.faces.length; i++) {
            FaceInfo element = this.faces[i];
            if (element != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(5, element);
            }
        }
        return size;
    }

    public PictrueStuct mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            // Tags 10, 16, 24 and 32 are fields 1 to 4; tag 42 is field 5, length-delimited.
            if (tag == 10) {
                this.logoUrl = input.readString();
            } else if (tag == 16) {
                this.isHeadUrl = input.readUInt32();
            } else if (tag == 24) {
                this.headId = input.readUInt32();
            } else if (tag == 32) {
                this.faceNum = input.readUInt32();
            } else if (tag == 42) {
                // Counts the run of consecutive tag-42 faces, including the current one, and
                // appends them after the faces already held; 0 held and a run of 3 give indices 0
                // to 2.
                int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 42);
                int i = this.faces == null ? 0 : this.faces.length;
                FaceInfo[] newArray = new FaceInfo[(i + arrayLength)];
                if (i != 0) {
                    System.arraycopy(this.faces, 0, newArray, 0, i);
                }
                while (i < newArray.length - 1) {
                    newArray[i] = new FaceInfo();
                    input.readMessage(newArray[i]);
                    // Consumes the next face's tag inside the run; the tag after the last face is
                    // read by the outer loop.
                    input.readTag();
                    i++;
                }
                // The last face in the run is read outside the loop, so the tag after it is not
                // consumed.
                newArray[i] = new FaceInfo();
                input.readMessage(newArray[i]);
                this.faces = newArray;
            } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                return this;
            }
        }
    }

    public static PictrueStuct parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return (PictrueStuct) MessageNano.mergeFrom(new PictrueStuct(), data);
    }

    public static PictrueStuct parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new PictrueStuct().mergeFrom(input);
    }
}
