/*
 * Protocol buffer request message for the nano runtime, with ten fields. Fields 1–3, 5 and 8–10
 * are unsigned 32-bit ints, field 4 is a string, field 6 is a nested Extinfo and field 7 is an
 * unsigned 64-bit value. The constructor runs clear(), which resets every field.
 * computeSerializedSize and writeTo then skip each default-valued field using matching tests in
 * ascending field order, so the reported size equals the bytes written. mergeFrom assigns each
 * known field until readTag returns 0, and the parseFrom helpers build a fresh instance from bytes
 * or a coded stream.
 */
package com.tencent.ilivesdk.avmediaservice.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;
import com.tencent.ilivesdk.audioroommediaservice.nano.Extinfo;

public final class EndLinkOldReq extends MessageNano {

    /**
     * Shared zero-length array, built once under the nano runtime's lazy-init lock.
     */
    public static volatile EndLinkOldReq[] _emptyArray;

    public int roomid;

    public int clientType;

    public int liveType;

    public String usersig;

    public int sdkType;

    public Extinfo extinfo;

    public long masterAnchor;

    public int enableLinkMic;

    public int avType;

    public int roomGameType;

    public static EndLinkOldReq[] emptyArray() {
        // The unlocked check skips locking after the first call, and the check under the lock
        // prevents two threads from each creating an array.
        if (_emptyArray == null) {
            synchronized (
                    InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new EndLinkOldReq[0];
                }
            }
        }
        return _emptyArray;
    }

    public EndLinkOldReq() {
        clear();
    }

    public EndLinkOldReq clear() {
        roomid = 0;
        clientType = 0;
        liveType = 0;
        // usersig starts as the empty string, which counts as unset; it must not be null because
        // the size and write methods call usersig.equals.
        usersig = "";
        sdkType = 0;
        // extinfo stays null until mergeFrom first sees field 6 or a caller sets it.
        extinfo = null;
        masterAnchor = 0L;
        enableLinkMic = 0;
        avType = 0;
        roomGameType = 0;
        // -1 marks the serialized size as not yet computed, so it is recalculated on demand.
        cachedSize = -1;
        return this;
    }

    @Override
    public int computeSerializedSize() {
        // Each branch mirrors one in writeTo. Adding a field means updating clear, both of these
        // methods and the mergeFrom switch together, or the cached size and the written bytes
        // disagree.
        int size = super.computeSerializedSize();
        if (roomid != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(1, roomid);
        }
        if (clientType != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(2, clientType);
        }
        if (liveType != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(3, liveType);
        }
        if (!usersig.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(4, usersig);
        }
        if (sdkType != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(5, sdkType);
        }
        if (extinfo != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(6, extinfo);
        }
        if (masterAnchor != 0L) {
            // masterAnchor is a signed long sent as uint64, so a negative value costs the maximum
            // 10 varint bytes.
            size += CodedOutputByteBufferNano.computeUInt64Size(7, masterAnchor);
        }
        if (enableLinkMic != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(8, enableLinkMic);
        }
        if (avType != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(9, avType);
        }
        if (roomGameType != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(10, roomGameType);
        }
        return size;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output)
            throws java.io.IOException {
        if (roomid != 0) {
            output.writeUInt32(1, roomid);
        }
        if (clientType != 0) {
            output.writeUInt32(2, clientType);
        }
        if (liveType != 0) {
            output.writeUInt32(3, liveType);
        }
        if (!usersig.equals("")) {
            output.writeString(4, usersig);
        }
        if (sdkType != 0) {
            output.writeUInt32(5, sdkType);
        }
        if (extinfo != null) {
            output.writeMessage(6, extinfo);
        }
        if (masterAnchor != 0L) {
            output.writeUInt64(7, masterAnchor);
        }
        if (enableLinkMic != 0) {
            output.writeUInt32(8, enableLinkMic);
        }
        if (avType != 0) {
            output.writeUInt32(9, avType);
        }
        if (roomGameType != 0) {
            output.writeUInt32(10, roomGameType);
        }
        super.writeTo(output);
    }

    @Override
    public EndLinkOldReq mergeFrom(
            CodedInputByteBufferNano input)
            throws java.io.IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                default: {
                    // Unknown fields are skipped rather than kept; a false return (end-group tag)
                    // ends parsing.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
                // Tag values are field number times 8 plus wire type: 8 is field 1 as a varint, 34
                // is field 4 length-delimited (4*8+2), 50 is field 6 length-delimited and 80 is
                // field 10 as a varint.
                case 8: {
                    // readUInt32 yields a Java int, so wire values above 2147483647 land here as
                    // negative numbers.
                    roomid = input.readUInt32();
                    break;
                }
                case 16: {
                    clientType = input.readUInt32();
                    break;
                }
                case 24: {
                    liveType = input.readUInt32();
                    break;
                }
                case 34: {
                    // A later occurrence of a scalar or string field overwrites the earlier one.
                    usersig = input.readString();
                    break;
                }
                case 40: {
                    sdkType = input.readUInt32();
                    break;
                }
                case 50: {
                    // An existing extinfo is reused, so a repeated field 6 merges into the same
                    // object.
                    if (extinfo == null) {
                        extinfo = new Extinfo();
                    }
                    input.readMessage(extinfo);
                    break;
                }
                case 56: {
                    masterAnchor = input.readUInt64();
                    break;
                }
                case 64: {
                    enableLinkMic = input.readUInt32();
                    break;
                }
                case 72: {
                    avType = input.readUInt32();
                    break;
                }
                case 80: {
                    roomGameType = input.readUInt32();
                    break;
                }
            }
        }
    }

    public static EndLinkOldReq parseFrom(byte[] data)
            throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
        // Malformed input is reported as InvalidProtocolBufferNanoException.
        return com.google.protobuf.nano.MessageNano.mergeFrom(new EndLinkOldReq(), data);
    }

    public static EndLinkOldReq parseFrom(CodedInputByteBufferNano input)
            throws java.io.IOException {
        // Reads until readTag returns 0 at the end of the input's current limit.
        return new EndLinkOldReq().mergeFrom(input);
    }
}
