/*
 * Holds one request message with twelve numeric, string and nested fields, and converts it to and
 * from the protobuf nano wire format. The constructor calls clear(), which sets every field to its
 * default, so a new instance reads as empty. writeTo and computeSerializedSize walk the fields in
 * field-number order and skip any field still at its default, and mergeFrom reads the tags back
 * into the same fields. The size and write methods must test the same conditions, because the
 * library sizes the output buffer from computeSerializedSize before writeTo fills it.
 */
package com.tencent.ilivesdk.audioroommediaservice.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class ChangeAnchorStatusReq extends MessageNano {
    /**
     * Shared zero-length array created lazily by emptyArray(). It is volatile so that the
     * double-checked locking there publishes the finished array to other threads.
     */
    public static volatile ChangeAnchorStatusReq[] _emptyArray;
    public int avType;
    public int clientType;
    public int enableLinkMic;
    public Extinfo extinfo;
    public int liveType;
    public long masterAnchor;
    public int roomGameType;
    public int roomid;
    public String sceneId;
    public int sdkType;
    public long u64Roomid;
    public String usersig;

    /**
     * Returns the same empty array on every call. The second null test inside the lock stops two
     * threads that both saw null from each creating their own array.
     */
    public static ChangeAnchorStatusReq[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new ChangeAnchorStatusReq[0];
                }
            }
        }
        return _emptyArray;
    }

    public ChangeAnchorStatusReq() {
        clear();
    }

    /**
     * Resetting cachedSize to -1 marks the serialized size as unknown, so the next size query
     * recomputes it instead of reusing a value from before the reset. Returns this so calls can be
     * chained.
     */
    public ChangeAnchorStatusReq clear() {
        this.roomid = 0;
        this.clientType = 0;
        this.liveType = 0;
        // Strings start as "" rather than null because writeTo and computeSerializedSize call
        // equals on them. A null stored here would make those calls throw.
        this.usersig = "";
        this.sdkType = 0;
        // extinfo stays null until it is set or read, and null is what keeps field 6 out of the
        // output.
        this.extinfo = null;
        this.masterAnchor = 0;
        this.enableLinkMic = 0;
        this.avType = 0;
        this.roomGameType = 0;
        this.sceneId = "";
        this.u64Roomid = 0;
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano out) throws IOException {
        // A field equal to its default (0, "" or null) is left out, and a reader that misses it
        // keeps its own default. The value therefore survives a round trip at no byte cost. Field
        // numbers 1 to 12 here must match the tags handled in mergeFrom.
        if (this.roomid != 0) {
            out.writeUInt32(1, this.roomid);
        }
        if (this.clientType != 0) {
            out.writeUInt32(2, this.clientType);
        }
        if (this.liveType != 0) {
            out.writeUInt32(3, this.liveType);
        }
        if (!this.usersig.equals("")) {
            out.writeString(4, this.usersig);
        }
        if (this.sdkType != 0) {
            out.writeUInt32(5, this.sdkType);
        }
        if (this.extinfo != null) {
            out.writeMessage(6, this.extinfo);
        }
        if (this.masterAnchor != 0) {
            // masterAnchor and u64Roomid carry unsigned 64-bit values in a signed long, so any
            // nonzero bit pattern, including a negative long, is written; only 0 is skipped.
            out.writeUInt64(7, this.masterAnchor);
        }
        if (this.enableLinkMic != 0) {
            out.writeUInt32(8, this.enableLinkMic);
        }
        if (this.avType != 0) {
            out.writeUInt32(9, this.avType);
        }
        if (this.roomGameType != 0) {
            out.writeUInt32(10, this.roomGameType);
        }
        if (!this.sceneId.equals("")) {
            out.writeString(11, this.sceneId);
        }
        if (this.u64Roomid != 0) {
            out.writeUInt64(12, this.u64Roomid);
        }
        // The base class call adds its own output after the known fields, and
        // computeSerializedSize starts from the matching base size.
        super.writeTo(out);
    }

    @Override
    public int computeSerializedSize() {
        // Each branch here must mirror the same branch in writeTo; a mismatch makes the
        // precomputed size differ from the bytes actually written.
        int size = super.computeSerializedSize();
        if (this.roomid != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(1, this.roomid);
        }
        if (this.clientType != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(2, this.clientType);
        }
        if (this.liveType != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(3, this.liveType);
        }
        if (!this.usersig.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(4, this.usersig);
        }
        if (this.sdkType != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(5, this.sdkType);
        }
        if (this.extinfo != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(6, this.extinfo);
        }
        if (this.masterAnchor != 0) {
            size += CodedOutputByteBufferNano.computeUInt64Size(7, this.masterAnchor);
        }
        if (this.enableLinkMic != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(8, this.enableLinkMic);
        }
        if (this.avType != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(9, this.avType);
        }
        if (this.roomGameType != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(10, this.roomGameType);
        }
        if (!this.sceneId.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(11, this.sceneId);
        }
        if (this.u64Roomid != 0) {
            return size + CodedOutputByteBufferNano.computeUInt64Size(12, this.u64Roomid);
        }
        return size;
    }

    @Override
    public ChangeAnchorStatusReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            // Each tag is the field number shifted left three bits plus the wire type. For
            // example, 8 is field 1 as a varint (1<<3|0), 34 is field 4 length-delimited (4<<3|2)
            // and 50 is field 6 (6<<3|2). A tag of 0 signals the end of the input.
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8:
                    this.roomid = input.readUInt32();
                    continue;
                case 16:
                    this.clientType = input.readUInt32();
                    continue;
                case 24:
                    this.liveType = input.readUInt32();
                    continue;
                case 34:
                    this.usersig = input.readString();
                    continue;
                case 40:
                    this.sdkType = input.readUInt32();
                    continue;
                case 50:
                    // A nested message that is already present is merged into rather than
                    // replaced, so repeated field-6 entries, or a mergeFrom on a filled object,
                    // combine their fields.
                    if (this.extinfo == null) {
                        this.extinfo = new Extinfo();
                    }
                    input.readMessage(this.extinfo);
                    continue;
                case 56:
                    this.masterAnchor = input.readUInt64();
                    continue;
                case 64:
                    this.enableLinkMic = input.readUInt32();
                    continue;
                case 72:
                    this.avType = input.readUInt32();
                    continue;
                case 80:
                    this.roomGameType = input.readUInt32();
                    continue;
                case 90:
                    this.sceneId = input.readString();
                    continue;
                case 96:
                    this.u64Roomid = input.readUInt64();
                    continue;
                default:
                    // Tags this class does not know are skipped instead of failing the parse.
                    // parseUnknownField returns false on an end-group tag, which ends this
                    // message.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    } else {
                        continue;
                    }
            }
        }
    }

    /**
     * Parses a whole byte array; MessageNano.mergeFrom reports malformed data as
     * InvalidProtocolBufferNanoException.
     */
    public static ChangeAnchorStatusReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new ChangeAnchorStatusReq(), data);
    }

    /**
     * Reads from an existing stream until a zero or end-group tag, leaving the stream positioned
     * after the bytes it consumed.
     */
    public static ChangeAnchorStatusReq parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new ChangeAnchorStatusReq().mergeFrom(input);
    }
}
