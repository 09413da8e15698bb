/*
 * Holds a message with an unsigned 32-bit anchorUid as field 1 and a repeated ChatEffectApply list
 * as field 2, and converts it to and from the protocol buffer wire format through the nano
 * runtime. mergeFrom overwrites anchorUid and appends to applyEffects. writeTo and
 * computeSerializedSize apply the same omission rules, so the reported size matches the bytes
 * written.
 */
package ixrara.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class AllUserSpecificAnchor extends MessageNano {
    /**
     * Shared zero-length array, built lazily by emptyArray under double-checked locking.
     */
    public static volatile AllUserSpecificAnchor[] _emptyArray;
    public int anchorUid;
    public ChatEffectApply[] applyEffects;

    public AllUserSpecificAnchor() {
        clear();
    }

    public static AllUserSpecificAnchor[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new AllUserSpecificAnchor[0];
                }
            }
        }
        return _emptyArray;
    }

    public static AllUserSpecificAnchor parseFrom(byte[] data)
            throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new AllUserSpecificAnchor(), data);
    }

    public static AllUserSpecificAnchor parseFrom(CodedInputByteBufferNano input)
            throws IOException {
        return new AllUserSpecificAnchor().mergeFrom(input);
    }

    /**
     * Resets each field to the value writeTo omits, and sets cachedSize to -1 so a later size
     * query recomputes instead of reusing an old figure.
     */
    public AllUserSpecificAnchor clear() {
        anchorUid = 0;
        applyEffects = ChatEffectApply.emptyArray();
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output)
            throws IOException {
        // Zero is the default and is not written; a reader that finds no field 1 keeps 0 anyway. A
        // negative int is sent as its unsigned 32-bit value, so it takes five bytes.
        if (anchorUid != 0) {
            output.writeUInt32(1, anchorUid);
        }
        if (applyEffects != null && applyEffects.length > 0) {
            for (int i = 0; i < applyEffects.length; i++) {
                ChatEffectApply element = applyEffects[i];
                if (element != null) {
                    output.writeMessage(2, element);
                }
            }
        }
        super.writeTo(output);
    }

    @Override
    public int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (anchorUid != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(1, anchorUid);
        }
        if (applyEffects != null && applyEffects.length > 0) {
            for (int i = 0; i < applyEffects.length; i++) {
                ChatEffectApply element = applyEffects[i];
                if (element != null) {
                    size += CodedOutputByteBufferNano
                            .computeMessageSize(2, element);
                }
            }
        }
        return size;
    }

    @Override
    public AllUserSpecificAnchor mergeFrom(CodedInputByteBufferNano input)
            throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                // Tag 8 is field 1 as a varint; a later occurrence replaces an earlier one.
                case 8: {
                    anchorUid = input.readUInt32();
                    break;
                }
                // Tag 18 is field 2, wire type 2 (2 << 3 | 2). The run of consecutive tag-18
                // entries counted by getRepeatedFieldArrayLength is appended after the existing
                // elements. Each entry but the last is followed by a readTag that consumes the
                // next 18. So with no existing elements and a run of 1, the loop is skipped and
                // only slot 0 is read below.
                case 18: {
                    int length = WireFormatNano.getRepeatedFieldArrayLength(input, 18);
                    int i = applyEffects == null ? 0 : applyEffects.length;
                    ChatEffectApply[] newArray = new ChatEffectApply[length + i];
                    if (i != 0)
                        java.lang.System.arraycopy(applyEffects, 0, newArray, 0, i);
                    for (; i < newArray.length - 1; i++) {
                        newArray[i] = new ChatEffectApply();
                        input.readMessage(newArray[i]);
                        input.readTag();
                    }
                    newArray[i] = new ChatEffectApply();
                    input.readMessage(newArray[i]);
                    applyEffects = newArray;
                    break;
                }
                default: {
                    // Unknown fields are skipped; parsing ends early only when the runtime reports
                    // a tag it cannot skip.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
            }
        }
    }
}
