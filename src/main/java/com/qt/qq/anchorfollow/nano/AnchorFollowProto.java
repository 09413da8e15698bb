/*
 * Serializes and parses a protobuf-nano envelope message. It carries a subcommand number, a result
 * code, an opaque byte buffer and up to ten nested request or response messages on fields 10 to
 * 19. computeSerializedSize and writeTo walk the same fields in the same order and skip the same
 * defaults, so the size one reports matches the bytes the other emits. mergeFrom reads tags until
 * end of input and fills the matching field. clear resets every field to the default that the
 * writers skip.
 */
package com.qt.qq.anchorfollow.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;
import java.util.Arrays;

public final class AnchorFollowProto extends MessageNano {
    /**
     * Shared zero-length array, created lazily by emptyArray; volatile, so a thread that sees it
     * non-null also sees the finished array.
     */
    public static volatile AnchorFollowProto[] _emptyArray;
    /**
     * Field 1, written as an unsigned varint and omitted when 0.
     */
    public int subcmd;
    /**
     * Field 2, written with zigzag sint32 encoding so small negatives stay short: -1 encodes as 1
     * and takes one byte after the tag.
     */
    public int result;
    /**
     * Field 3, omitted when empty; mergeFrom replaces the whole array rather than appending to it.
     */
    public byte[] echoBuf;

    // 我的关注管理消息
    public ShowMyFollowManagerReq showMyFollowManagerReq;
    public ShowMyFollowManagerRsp showMyFollowManagerRsp;

    // 开播提醒登陆消息
    public AnchorTipsLQTLoginReq anchorTipsLqtLoginReq;
    public AnchorTipsLQTLoginRsp anchorTipsLqtLoginRsp;

    // 主播个人直播间登陆消息
    public AnchorTipsPersonalLiveLoginReq anchorTipsPersonalLiveLoginReq;
    public AnchorTipsPersonalLiveLoginRsp anchorTipsPersonalLiveLoginRsp;

    public SpeedAnchorFollowRankReq speedAnchorFollowRankReq;
    public SpeedAnchorFollowRankRsp speedAnchorFollowRankRsp;

    /**
     * Carried on fields 18 and 19.
     */
    public FollowAnchorConRankReq speedFollowAnchorConRankReq;
    public FollowAnchorConRankRsp speedFollowAnchorConRankRsp;

    /**
     * Starts from the cleared state, so every field holds the default the writers skip and
     * cachedSize is -1.
     */
    public AnchorFollowProto() {
        clear();
    }

    /**
     * Double-checked locking on the library's shared lock: the unlocked check avoids locking once
     * the array exists, and the locked re-check keeps two racing threads from each creating one.
     */
    public static AnchorFollowProto[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new AnchorFollowProto[0];
                }
            }
        }
        return _emptyArray;
    }

    /**
     * Throws InvalidProtocolBufferNanoException when the bytes are malformed or truncated.
     */
    public static AnchorFollowProto parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new AnchorFollowProto(), data);
    }

    /**
     * Reads from the buffer's current position until its end or an end-group tag.
     */
    public static AnchorFollowProto parseFrom(CodedInputByteBufferNano input) throws IOException {
        return (new AnchorFollowProto()).mergeFrom(input);
    }

    @Override
    public int computeSerializedSize() {
        // Starts from the base class's count, which pairs with the super.writeTo call at the end
        // of writeTo.
        int size = super.computeSerializedSize();
        if (this.subcmd != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(1, this.subcmd);
        }

        if (this.result != 0) {
            size += CodedOutputByteBufferNano.computeSInt32Size(2, this.result);
        }

        // Compares contents, not identity, so any zero-length array is skipped, not just the
        // shared EMPTY_BYTES instance.
        if (!Arrays.equals(this.echoBuf, WireFormatNano.EMPTY_BYTES)) {
            size += CodedOutputByteBufferNano.computeBytesSize(3, this.echoBuf);
        }

        // Each nested message adds its tag, a length prefix and its own serialized size; a null
        // field adds nothing.
        if (this.showMyFollowManagerReq != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(10, this.showMyFollowManagerReq);
        }

        if (this.showMyFollowManagerRsp != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(11, this.showMyFollowManagerRsp);
        }

        if (this.anchorTipsLqtLoginReq != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(12, this.anchorTipsLqtLoginReq);
        }

        if (this.anchorTipsLqtLoginRsp != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(13, this.anchorTipsLqtLoginRsp);
        }

        if (this.anchorTipsPersonalLiveLoginReq != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(14, this.anchorTipsPersonalLiveLoginReq);
        }

        if (this.anchorTipsPersonalLiveLoginRsp != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(15, this.anchorTipsPersonalLiveLoginRsp);
        }

        if (this.speedAnchorFollowRankReq != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(16, this.speedAnchorFollowRankReq);
        }

        if (this.speedAnchorFollowRankRsp != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(17, this.speedAnchorFollowRankRsp);
        }

        if (this.speedFollowAnchorConRankReq != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(18, this.speedFollowAnchorConRankReq);
        }

        if (this.speedFollowAnchorConRankRsp != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(19, this.speedFollowAnchorConRankRsp);
        }

        return size;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // Field order and skip conditions here must mirror computeSerializedSize; a field written
        // here but not counted there would make the reported size disagree with the bytes actually
        // written.
        if (this.subcmd != 0) {
            output.writeUInt32(1, this.subcmd);
        }

        if (this.result != 0) {
            output.writeSInt32(2, this.result);
        }

        if (!Arrays.equals(this.echoBuf, WireFormatNano.EMPTY_BYTES)) {
            output.writeBytes(3, this.echoBuf);
        }

        // Several nested messages can be set at once; each non-null one is written, and nothing
        // enforces that only one is present.
        if (this.showMyFollowManagerReq != null) {
            output.writeMessage(10, this.showMyFollowManagerReq);
        }

        if (this.showMyFollowManagerRsp != null) {
            output.writeMessage(11, this.showMyFollowManagerRsp);
        }

        if (this.anchorTipsLqtLoginReq != null) {
            output.writeMessage(12, this.anchorTipsLqtLoginReq);
        }

        if (this.anchorTipsLqtLoginRsp != null) {
            output.writeMessage(13, this.anchorTipsLqtLoginRsp);
        }

        if (this.anchorTipsPersonalLiveLoginReq != null) {
            output.writeMessage(14, this.anchorTipsPersonalLiveLoginReq);
        }

        if (this.anchorTipsPersonalLiveLoginRsp != null) {
            output.writeMessage(15, this.anchorTipsPersonalLiveLoginRsp);
        }

        if (this.speedAnchorFollowRankReq != null) {
            output.writeMessage(16, this.speedAnchorFollowRankReq);
        }

        if (this.speedAnchorFollowRankRsp != null) {
            output.writeMessage(17, this.speedAnchorFollowRankRsp);
        }

        if (this.speedFollowAnchorConRankReq != null) {
            output.writeMessage(18, this.speedFollowAnchorConRankReq);
        }

        if (this.speedFollowAnchorConRankRsp != null) {
            output.writeMessage(19, this.speedFollowAnchorConRankRsp);
        }

        // Base output goes last, after all known fields.
        super.writeTo(output);
    }

    @Override
    public AnchorFollowProto mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            // A tag packs field number and wire type as number*8 + type, so 8 is field 1 as a
            // varint, 26 is field 3 length-delimited and 82 is field 10 length-delimited (10*8 +
            // 2).
            int tag = input.readTag();
            switch (tag) {
                // readTag returns 0 at end of input, which ends the parse.
                case 0:
                    return this;

                case 8:
                    this.subcmd = input.readUInt32();
                    break;

                case 16:
                    // Must stay readSInt32 to match the zigzag writeSInt32; readInt32 would turn
                    // an encoded 1 into 1 instead of -1.
                    this.result = input.readSInt32();
                    break;

                case 26:
                    this.echoBuf = input.readBytes();
                    break;

                // An existing nested message is reused, so a field that appears twice merges the
                // second copy into the first rather than replacing it.
                case 82:
                    if (this.showMyFollowManagerReq == null) {
                        this.showMyFollowManagerReq = new ShowMyFollowManagerReq();
                    }

                    input.readMessage(this.showMyFollowManagerReq);
                    break;

                case 90:
                    if (this.showMyFollowManagerRsp == null) {
                        this.showMyFollowManagerRsp = new ShowMyFollowManagerRsp();
                    }

                    input.readMessage(this.showMyFollowManagerRsp);
                    break;

                case 98:
                    if (this.anchorTipsLqtLoginReq == null) {
                        this.anchorTipsLqtLoginReq = new AnchorTipsLQTLoginReq();
                    }

                    input.readMessage(this.anchorTipsLqtLoginReq);
                    break;

                case 106:
                    if (this.anchorTipsLqtLoginRsp == null) {
                        this.anchorTipsLqtLoginRsp = new AnchorTipsLQTLoginRsp();
                    }

                    input.readMessage(this.anchorTipsLqtLoginRsp);
                    break;

                case 114:
                    if (this.anchorTipsPersonalLiveLoginReq == null) {
                        this.anchorTipsPersonalLiveLoginReq = new AnchorTipsPersonalLiveLoginReq();
                    }

                    input.readMessage(this.anchorTipsPersonalLiveLoginReq);
                    break;

                case 122:
                    if (this.anchorTipsPersonalLiveLoginRsp == null) {
                        this.anchorTipsPersonalLiveLoginRsp = new AnchorTipsPersonalLiveLoginRsp();
                    }

                    input.readMessage(this.anchorTipsPersonalLiveLoginRsp);
                    break;

                // Fields 16 and up need a two-byte tag: 16*8 + 2 = 130, above the one-byte varint
                // limit of 127.
                case 130:
                    if (this.speedAnchorFollowRankReq == null) {
                        this.speedAnchorFollowRankReq = new SpeedAnchorFollowRankReq();
                    }

                    input.readMessage(this.speedAnchorFollowRankReq);
                    break;

                case 138:
                    if (this.speedAnchorFollowRankRsp == null) {
                        this.speedAnchorFollowRankRsp = new SpeedAnchorFollowRankRsp();
                    }

                    input.readMessage(this.speedAnchorFollowRankRsp);
                    break;

                case 146:
                    if (this.speedFollowAnchorConRankReq == null) {
                        this.speedFollowAnchorConRankReq = new FollowAnchorConRankReq();
                    }

                    input.readMessage(this.speedFollowAnchorConRankReq);
                    break;

                case 154:
                    if (this.speedFollowAnchorConRankRsp == null) {
                        this.speedFollowAnchorConRankRsp = new FollowAnchorConRankRsp();
                    }

                    input.readMessage(this.speedFollowAnchorConRankRsp);
                    break;

                // Unknown tags are skipped; parseUnknownField returns false on an end-group tag,
                // which ends this message.
                default:
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    /**
     * Resets to the defaults the writers treat as absent and sets cachedSize to -1 so the next
     * size request recomputes; returns this for chaining.
     */
    public AnchorFollowProto clear() {
        this.subcmd = 0;
        this.result = 0;
        this.echoBuf = WireFormatNano.EMPTY_BYTES;
        this.showMyFollowManagerReq = null;
        this.showMyFollowManagerRsp = null;
        this.anchorTipsLqtLoginReq = null;
        this.anchorTipsLqtLoginRsp = null;
        this.anchorTipsPersonalLiveLoginReq = null;
        this.anchorTipsPersonalLiveLoginRsp = null;
        this.speedAnchorFollowRankReq = null;
        this.speedAnchorFollowRankRsp = null;
        this.speedFollowAnchorConRankReq = null;
        this.speedFollowAnchorConRankRsp = null;
        this.cachedSize = -1;
        return this;
    }
}
