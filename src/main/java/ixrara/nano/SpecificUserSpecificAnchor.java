/*
 * Pairs a user id and an anchor id with a repeated list of ChatEffectApply messages and converts
 * them to and from the protobuf wire format. computeSerializedSize and writeTo walk uid (field 1),
 * anchorUid (field 2) and each non-null list element (field 3) in one fixed order, so the size
 * computed first equals the bytes later written. mergeFrom loops over tags until input ends,
 * replacing the two ids and appending parsed elements to the existing list.
 */
package ixrara.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class SpecificUserSpecificAnchor extends MessageNano {
    /**
     * Lazily built shared zero-length array, guarded by the library's init lock and a volatile
     * double check.
     */
    public static volatile SpecificUserSpecificAnchor[] _emptyArray;
    public int anchorUid;
    public ChatEffectApply[] applyEffects;
    public int uid;

    public SpecificUserSpecificAnchor() {
        clear();
    }

    public static SpecificUserSpecificAnchor[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new SpecificUserSpecificAnchor[0];
                }
            }
        }
        return _emptyArray;
    }

    public static SpecificUserSpecificAnchor parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new SpecificUserSpecificAnchor(), data);
    }

    public SpecificUserSpecificAnchor clear() {
        this.uid = 0;
        this.anchorUid = 0;
        // The shared empty array keeps the list non-null, so a cleared instance writes no field 3
        // entries.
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
        int anchorUid = this.anchorUid;
        // Zero ids are left out entirely, so a parsed message shows 0 both when the sender wrote 0
        // and when the field was absent.
        if (anchorUid != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(2, anchorUid);
        }
        ChatEffectApply[] applyEffects = this.applyEffects;
        // Nothing is added for a null or empty list. Each present element adds its tag, a length
        // prefix and its own serialized size.
        if (applyEffects != null && applyEffects.length > 0) {
            int index = 0;
            while (true) {
                ChatEffectApply[] effects = this.applyEffects;
                if (index >= effects.length) {
                    break;
                }
                ChatEffectApply element = effects[index];
                if (element != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(3, element);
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
        int anchorUid = this.anchorUid;
        if (anchorUid != 0) {
            output.writeUInt32(2, anchorUid);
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
                if (element != null) {
                    // Null elements are skipped in both passes. If they were skipped in only one,
                    // the size used for the output would not match what is written.
                    output.writeMessage(3, element);
                }
                index++;
            }
        }
        super.writeTo(output);
    }

    public static SpecificUserSpecificAnchor parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new SpecificUserSpecificAnchor().mergeFrom(input);
    }

    public SpecificUserSpecificAnchor mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            if (tag == 8) {
                this.uid = input.readUInt32();
            } else if (tag == 16) {
                this.anchorUid = input.readUInt32();
            } else if (tag != 26) {
                if (!WireFormatNano.parseUnknownField(input, tag)) {
                    return this;
                }
            } else {
                // Counts the consecutive field 3 entries ahead without consuming them, so one
                // allocation covers the whole run.
                int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 26);
                int index = this.applyEffects == null ? 0 : this.applyEffects.length;
                // Example: 1 effect already held plus 2 entries ahead gives 3 slots. Slot 0 is
                // copied, the loop reads slot 1 and its following tag, and slot 2 is read after
                // the loop.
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
                // The last element skips the tag read, so the outer loop's readTag sees whatever
                // follows the run.
                newArray[index] = new ChatEffectApply();
                input.readMessage(newArray[index]);
                this.applyEffects = newArray;
            }
        }
    }
}
