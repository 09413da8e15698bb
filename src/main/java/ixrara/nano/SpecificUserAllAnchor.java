/*
 * Pairs a user id with a repeated list of ChatEffectApply messages and converts them to and from
 * the protobuf wire format. computeSerializedSize and writeTo visit uid as field 1, then each
 * non-null list element as field 2, in the same order, so the computed size matches the bytes
 * written. mergeFrom reads tags until input ends, overwriting uid and appending parsed elements
 * after any already held.
 */
package ixrara.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class SpecificUserAllAnchor extends MessageNano {
    /**
     * Shared zero-length array, created lazily once under the library lock.
     */
    public static volatile SpecificUserAllAnchor[] _emptyArray;
    public ChatEffectApply[] applyEffects;
    public int uid;

    public SpecificUserAllAnchor() {
        clear();
    }

    public static SpecificUserAllAnchor[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new SpecificUserAllAnchor[0];
                }
            }
        }
        return _emptyArray;
    }

    public static SpecificUserAllAnchor parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new SpecificUserAllAnchor(), data);
    }

    public SpecificUserAllAnchor clear() {
        this.uid = 0;
        // The list starts as the shared empty array rather than null, so an untouched instance
        // writes no field 2 entries.
        this.applyEffects = ChatEffectApply.emptyArray();
        this.cachedSize = -1;
        return this;
    }

    @Override
    public int computeSerializedSize() {
        int size = super.computeSerializedSize();
        int uid = this.uid;
        if (uid != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(1, uid);
        }
        ChatEffectApply[] applyEffects = this.applyEffects;
        // A null or empty list adds nothing. computeMessageSize counts each element's tag, length
        // prefix and body.
        if (applyEffects != null && applyEffects.length > 0) {
            int index = 0;
            while (true) {
                ChatEffectApply[] effects = this.applyEffects;
                if (index >= effects.length) {
                    break;
                }
                ChatEffectApply element = effects[index];
                if (element != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(2, element);
                }
                index++;
            }
        }
        return size;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        int uid = this.uid;
        if (uid != 0) {
            output.writeUInt32(1, uid);
        }
        ChatEffectApply[] applyEffects = this.applyEffects;
        if (applyEffects != null && applyEffects.length > 0) {
            int index = 0;
            while (true) {
                ChatEffectApply[] effects = this.applyEffects;
                if (index >= effects.length) {
                    break;
                }
                ChatEffectApply element = effects[index];
                // Null slots are skipped here and in the size pass alike. Skipping them in only
                // one place would make the declared size disagree with the bytes written.
                if (element != null) {
                    output.writeMessage(2, element);
                }
                index++;
            }
        }
        super.writeTo(output);
    }

    public static SpecificUserAllAnchor parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new SpecificUserAllAnchor().mergeFrom(input);
    }

    public SpecificUserAllAnchor mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            if (tag == 8) {
                this.uid = input.readUInt32();
            } else if (tag != 18) {
                if (!WireFormatNano.parseUnknownField(input, tag)) {
                    return this;
                }
            } else {
                // Counts the consecutive field 2 entries ahead without consuming them, so the
                // array grows once per run instead of once per element.
                int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 18);
                int index = this.applyEffects == null ? 0 : this.applyEffects.length;
                // Example: with 2 effects already held and 3 consecutive entries ahead, newArray
                // has 5 slots. Slots 0 and 1 keep the old elements, the loop fills 2 and 3, and
                // slot 4 is filled after it.
                ChatEffectApply[] newArray = new ChatEffectApply[(index + arrayLength)];
                if (index != 0) {
                    System.arraycopy(this.applyEffects, 0, newArray, 0, index);
                }
                // every element but the last is followed by the next repeated tag
                for (; index < newArray.length - 1; index++) {
                    newArray[index] = new ChatEffectApply();
                    input.readMessage(newArray[index]);
                    input.readTag();
                }
                // No tag is read after the final element, which leaves the next tag for the outer
                // loop to dispatch.
                newArray[index] = new ChatEffectApply();
                input.readMessage(newArray[index]);
                this.applyEffects = newArray;
            }
        }
    }
}
