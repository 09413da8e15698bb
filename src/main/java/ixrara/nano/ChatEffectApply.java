/*
 * Holds one message of six scalar fields numbered 1 to 6: a string, four unsigned 32-bit integers
 * and a boolean. It converts that message to and from the protocol buffer wire format through the
 * nano runtime. writeTo and computeSerializedSize both leave out any field still equal to its
 * default from clear. mergeFrom overwrites each field it finds and leaves absent ones unchanged.
 * Its emptyArray also seeds the applyEffects lists that clear sets in AllUserAllAnchor and
 * AllUserSpecificAnchor.
 */
package ixrara.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class ChatEffectApply extends MessageNano {
    /**
     * Zero-length array shared by every caller of emptyArray; volatile so the unlocked null check
     * sees a fully published array.
     */
    public static volatile ChatEffectApply[] _emptyArray;
    public String identifier;
    public int effectId;
    public int startTime;
    public int endTime;
    public boolean forever;
    public int srcType;

    public ChatEffectApply() {
        clear();
    }

    public static ChatEffectApply[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new ChatEffectApply[0];
                }
            }
        }
        return _emptyArray;
    }

    public static ChatEffectApply parseFrom(byte[] data)
            throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new ChatEffectApply(), data);
    }

    public static ChatEffectApply parseFrom(CodedInputByteBufferNano input)
            throws IOException {
        return new ChatEffectApply().mergeFrom(input);
    }

    public ChatEffectApply clear() {
        // identifier must stay non-null, because writeTo and computeSerializedSize call equals on
        // it.
        identifier = "";
        effectId = 0;
        startTime = 0;
        endTime = 0;
        forever = false;
        srcType = 0;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output)
            throws IOException {
        // An empty string is skipped, so an empty identifier and a missing one read back the same.
        if (!identifier.equals("")) {
            output.writeString(1, identifier);
        }
        if (effectId != 0) {
            output.writeUInt32(2, effectId);
        }
        if (startTime != 0) {
            output.writeUInt32(3, startTime);
        }
        if (endTime != 0) {
            output.writeUInt32(4, endTime);
        }
        // Only true is written, and it takes one tag byte plus one value byte.
        if (forever != false) {
            output.writeBool(5, forever);
        }
        if (srcType != 0) {
            output.writeUInt32(6, srcType);
        }
        super.writeTo(output);
    }

    @Override
    public int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (!identifier.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(1, identifier);
        }
        if (effectId != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(2, effectId);
        }
        if (startTime != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(3, startTime);
        }
        if (endTime != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(4, endTime);
        }
        if (forever != false) {
            size += CodedOutputByteBufferNano.computeBoolSize(5, forever);
        }
        if (srcType != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(6, srcType);
        }
        return size;
    }

    @Override
    public ChatEffectApply mergeFrom(CodedInputByteBufferNano input)
            throws IOException {
        while (true) {
            int tag = input.readTag();
            // Each case tag is the field number shifted left by three, combined with wire type 0
            // (varint) or 2 (length-delimited). So 10 = 1 << 3 | 2 for the string, and 16 through
            // 48 are fields 2 to 6 << 3 for the integers and the boolean.
            switch (tag) {
                case 0:
                    return this;
                case 10: {
                    identifier = input.readString();
                    break;
                }
                case 16: {
                    effectId = input.readUInt32();
                    break;
                }
                case 24: {
                    startTime = input.readUInt32();
                    break;
                }
                case 32: {
                    endTime = input.readUInt32();
                    break;
                }
                case 40: {
                    forever = input.readBool();
                    break;
                }
                case 48: {
                    srcType = input.readUInt32();
                    break;
                }
                default: {
                    // Fields this message does not know are skipped; parsing stops early only when
                    // the runtime reports a tag it cannot skip.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
            }
        }
    }
}
