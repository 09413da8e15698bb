/*
 * Holds a message with one repeated field, a list of ChatEffectApply messages under field number
 * 1, and converts it to and from the protocol buffer wire format through the nano runtime.
 * parseFrom and mergeFrom fill applyEffects, and writeTo emits it in the byte count that
 * computeSerializedSize reports.
 */
package ixrara.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class AllUserAllAnchor extends MessageNano {
    /**
     * Zero-length array created once by emptyArray under the runtime's shared lock; volatile so
     * the unlocked first check sees a fully built array.
     */
    public static volatile AllUserAllAnchor[] _emptyArray;
    public ChatEffectApply[] applyEffects;

    public AllUserAllAnchor() {
        clear();
    }

    public static AllUserAllAnchor[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new AllUserAllAnchor[0];
                }
            }
        }
        return _emptyArray;
    }

    public static AllUserAllAnchor parseFrom(byte[] data)
            throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new AllUserAllAnchor(), data);
    }

    public static AllUserAllAnchor parseFrom(CodedInputByteBufferNano input)
            throws IOException {
        return new AllUserAllAnchor().mergeFrom(input);
    }

    public AllUserAllAnchor clear() {
        // Uses an empty array rather than null, so mergeFrom can append to it directly.
        applyEffects = ChatEffectApply.emptyArray();
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output)
            throws IOException {
        // Null slots are skipped here and in computeSerializedSize alike, which keeps the reported
        // size equal to the bytes written.
        if (applyEffects != null && applyEffects.length > 0) {
            for (int i = 0; i < applyEffects.length; i++) {
                ChatEffectApply element = applyEffects[i];
                if (element != null) {
                    output.writeMessage(1, element);
                }
            }
        }
        super.writeTo(output);
    }

    @Override
    public int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (applyEffects != null && applyEffects.length > 0) {
            for (int i = 0; i < applyEffects.length; i++) {
                ChatEffectApply element = applyEffects[i];
                if (element != null) {
                    size += CodedOutputByteBufferNano
                            .computeMessageSize(1, element);
                }
            }
        }
        return size;
    }

    @Override
    public AllUserAllAnchor mergeFrom(CodedInputByteBufferNano input)
            throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                // Tag 10 is field 1, wire type 2 (1 << 3 | 2). getRepeatedFieldArrayLength counts
                // this entry and any directly following entries with the same tag, then rewinds,
                // so the whole run is appended after the existing elements.
                case 10: {
                    int length = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
                    int i = applyEffects == null ? 0 : applyEffects.length;
                    ChatEffectApply[] newArray = new ChatEffectApply[length + i];
                    if (i != 0)
                        java.lang.System.arraycopy(applyEffects, 0, newArray, 0, i);
                    // Each entry but the last then consumes the next tag 10; the last leaves the
                    // following tag for the outer loop. E.g. 2 existing elements and a run of 3
                    // give 5 slots: slots 2 and 3 are filled here, and slot 4 below.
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
                    // Unknown fields are skipped; if the runtime reports that the tag cannot be
                    // skipped, parsing stops with what was read so far.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
            }
        }
    }
}
