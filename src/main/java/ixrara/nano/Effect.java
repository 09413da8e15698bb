/*
 * Holds a message with a repeated EffectElement list as field 1 and three unsigned 32-bit
 * integers, id, priority and affectArea, as fields 2 to 4. It converts that message to and from
 * the protocol buffer wire format through the nano runtime. mergeFrom appends parsed elements to
 * the existing list and overwrites the integers it finds. writeTo and computeSerializedSize share
 * the same skip rules, so the size matches the written bytes.
 */
package ixrara.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class Effect extends MessageNano {
    /**
     * Zero-length array handed out by emptyArray and built once under the runtime lock; volatile
     * for the unlocked first check.
     */
    public static volatile Effect[] _emptyArray;
    public EffectElement[] elements;
    public int id;
    public int priority;
    public int affectArea;

    public Effect() {
        clear();
    }

    public static Effect[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new Effect[0];
                }
            }
        }
        return _emptyArray;
    }

    public static Effect parseFrom(byte[] data)
            throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new Effect(), data);
    }

    public static Effect parseFrom(CodedInputByteBufferNano input)
            throws IOException {
        return new Effect().mergeFrom(input);
    }

    public Effect clear() {
        // Uses an empty array instead of null, so mergeFrom after clear appends to an empty list.
        elements = EffectElement.emptyArray();
        id = 0;
        priority = 0;
        affectArea = 0;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output)
            throws IOException {
        // Elements are written first as field 1 entries in array order, with null slots skipped;
        // integers equal to 0 are omitted.
        if (elements != null && elements.length > 0) {
            for (int i = 0; i < elements.length; i++) {
                EffectElement element = elements[i];
                if (element != null) {
                    output.writeMessage(1, element);
                }
            }
        }
        if (id != 0) {
            output.writeUInt32(2, id);
        }
        if (priority != 0) {
            output.writeUInt32(3, priority);
        }
        if (affectArea != 0) {
            output.writeUInt32(4, affectArea);
        }
        super.writeTo(output);
    }

    @Override
    public int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (elements != null && elements.length > 0) {
            for (int i = 0; i < elements.length; i++) {
                EffectElement element = elements[i];
                if (element != null) {
                    size += CodedOutputByteBufferNano
                            .computeMessageSize(1, element);
                }
            }
        }
        if (id != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(2, id);
        }
        if (priority != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(3, priority);
        }
        if (affectArea != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(4, affectArea);
        }
        return size;
    }

    @Override
    public Effect mergeFrom(CodedInputByteBufferNano input)
            throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                // Tag 10 is field 1, wire type 2. getRepeatedFieldArrayLength counts this entry
                // and the directly following ones with the same tag, then rewinds, and the run is
                // appended after the existing elements. E.g. 1 existing element and a run of 2
                // give 3 slots. Slot 1 is read here, followed by a readTag that consumes the
                // second tag 10, and slot 2 is read after the loop, leaving the next tag to the
                // outer loop.
                case 10: {
                    int length = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
                    int i = elements == null ? 0 : elements.length;
                    EffectElement[] newArray = new EffectElement[length + i];
                    if (i != 0)
                        java.lang.System.arraycopy(elements, 0, newArray, 0, i);
                    for (; i < newArray.length - 1; i++) {
                        newArray[i] = new EffectElement();
                        input.readMessage(newArray[i]);
                        input.readTag();
                    }
                    newArray[i] = new EffectElement();
                    input.readMessage(newArray[i]);
                    elements = newArray;
                    break;
                }
                // Tags 16, 24 and 32 are fields 2, 3 and 4 as varints; each later occurrence
                // overwrites the earlier value.
                case 16: {
                    id = input.readUInt32();
                    break;
                }
                case 24: {
                    priority = input.readUInt32();
                    break;
                }
                case 32: {
                    affectArea = input.readUInt32();
                    break;
                }
                default: {
                    // Unknown fields are skipped; parsing stops early only when the runtime
                    // reports a tag it cannot skip.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
            }
        }
    }
}
