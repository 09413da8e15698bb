/*
 * Holds a repeated list of PictrueStuct messages in field 1, and turns it into protocol buffer
 * wire bytes and back through the nano runtime. writeTo emits each non-null entry as its own
 * length-delimited field, computeSerializedSize adds up the same entries, and mergeFrom appends
 * entries read from the input to the existing array.
 */
package com.tencent.newuserinfo.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class PhotoAlbums extends MessageNano {
    /**
     * Shared zero-length array built once under the nano lazy-init lock.
     */
    public static volatile PhotoAlbums[] _emptyArray;
    public PictrueStuct[] photoAlbums;

    public static PhotoAlbums[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new PhotoAlbums[0];
                }
            }
        }
        return _emptyArray;
    }

    public PhotoAlbums() {
        clear();
    }

    public PhotoAlbums clear() {
        // Starts from the shared empty array, so no new array is allocated for an empty list.
        this.photoAlbums = PictrueStuct.emptyArray();
        this.cachedSize = -1;
        return this;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.photoAlbums != null && this.photoAlbums.length > 0) {
            for (int i = 0; i < this.photoAlbums.length; i++) {
                PictrueStuct element = this.photoAlbums[i];
                if (element != null) {
                    // Null entries are skipped, so the output can have fewer entries than the
                    // array.
                    output.writeMessage(1, element);
                }
            }
        }
        super.writeTo(output);
    }

    public int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.photoAlbums != null && this.photoAlbums.length > 0) {
            for (int i = 0; i < this.photoAlbums.length; i++) {
                PictrueStuct element = this.photoAlbums[i];
                if (element != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(1, element);
                }
            }
        }
        return size;
    }

    public PhotoAlbums mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            // Tag 10 is field 1, length-delimited.
            if (tag == 10) {
                // Counts the run of back-to-back tag-10 entries, including the current one, and
                // grows the array by that many; 1 existing entry and a run of 2 give length 3.
                int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
                int i = this.photoAlbums == null ? 0 : this.photoAlbums.length;
                PictrueStuct[] newArray = new PictrueStuct[(i + arrayLength)];
                if (i != 0) {
                    System.arraycopy(this.photoAlbums, 0, newArray, 0, i);
                }
                while (i < newArray.length - 1) {
                    // Each entry gets a new PictrueStuct that readMessage fills from the
                    // length-prefixed bytes.
                    newArray[i] = new PictrueStuct();
                    input.readMessage(newArray[i]);
                    // Consumes the tag between entries in the run; the tag after the last entry is
                    // left for the outer loop.
                    input.readTag();
                    i++;
                }
                newArray[i] = new PictrueStuct();
                input.readMessage(newArray[i]);
                this.photoAlbums = newArray;
            } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                return this;
            }
        }
    }

    public static PhotoAlbums parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return (PhotoAlbums) MessageNano.mergeFrom(new PhotoAlbums(), data);
    }

    public static PhotoAlbums parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new PhotoAlbums().mergeFrom(input);
    }
}
