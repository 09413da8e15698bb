/*
 * Holds seven integer values and one string and converts them to and from the protocol buffer wire
 * format using the nano runtime. writeTo and computeSerializedSize walk the same fields in
 * field-number order under identical non-default checks, so the size computed ahead of time
 * matches the bytes actually written. mergeFrom reads tags back into the same fields until the
 * input ends. clear, which the constructor runs, resets every field to its default, so a fresh or
 * cleared instance contributes no bytes of its own fields.
 */
package com.tencent.protobuf.iliveWordSvrMod.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class TextHead extends MessageNano {
    /**
     * Shared zero-length array created lazily by emptyArray; volatile so a thread that sees it
     * non-null also sees the finished array.
     */
    public static volatile TextHead[] _emptyArray;
    public int charSet;
    public String fontName;
    public int pitchAndFamily;
    public int codePage;
    public int time;
    public int color;
    public int size;
    public int effect;
    
    public static TextHead[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                // The second null check inside the lock stops two threads that both passed the
                // first check from each creating an array.
                if (_emptyArray == null) {
                    _emptyArray = new TextHead[0];
                }
            }
        }
        return _emptyArray;
    }
    
    public TextHead() {
        this.clear();
    }
    
    public TextHead clear() {
        this.codePage = 0;
        this.time = 0;
        this.color = 0;
        this.size = 0;
        this.effect = 0;
        this.charSet = 0;
        this.pitchAndFamily = 0;
        // Empty string rather than null, because writeTo and computeSerializedSize call equals on
        // this field.
        this.fontName = "";
        // -1 marks the cached serialized size as unknown, so the next size query recomputes it
        // instead of reusing a stale value.
        this.cachedSize = -1;
        return this;
    }
    
    @Override
    public void writeTo(final CodedOutputByteBufferNano output) throws IOException {
        // A field holding its default (0 or "") is omitted, so a reader cannot tell a zero from an
        // absent field.
        if (this.codePage != 0) {
            // Only codePage uses zigzag sint32: -1 encodes as varint 1, which is 2 bytes with the
            // tag, whereas writeUInt32 of -1 takes 5 value bytes.
            output.writeSInt32(1, this.codePage);
        }
        if (this.time != 0) {
            output.writeUInt32(2, this.time);
        }
        if (this.color != 0) {
            output.writeUInt32(3, this.color);
        }
        if (this.size != 0) {
            output.writeUInt32(4, this.size);
        }
        if (this.effect != 0) {
            output.writeUInt32(5, this.effect);
        }
        if (this.charSet != 0) {
            output.writeUInt32(6, this.charSet);
        }
        if (this.pitchAndFamily != 0) {
            output.writeUInt32(7, this.pitchAndFamily);
        }
        if (!this.fontName.equals("")) {
            output.writeString(8, this.fontName);
        }
        super.writeTo(output);
    }
    
    @Override
    public int computeSerializedSize() {
        int size = super.computeSerializedSize();
        // Each check must mirror writeTo exactly, or the cached size stops matching the output.
        // Example: codePage 1 costs 2 bytes, and fontName "Arial" costs 1 tag + 1 length + 5 = 7,
        // for 9 in total.
        if (this.codePage != 0) {
            size += CodedOutputByteBufferNano.computeSInt32Size(1, this.codePage);
        }
        if (this.time != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(2, this.time);
        }
        if (this.color != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(3, this.color);
        }
        if (this.size != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(4, this.size);
        }
        if (this.effect != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(5, this.effect);
        }
        if (this.charSet != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(6, this.charSet);
        }
        if (this.pitchAndFamily != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(7, this.pitchAndFamily);
        }
        if (!this.fontName.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(8, this.fontName);
        }
        return size;
    }
    
    @Override
    public TextHead mergeFrom(final CodedInputByteBufferNano input) throws IOException {
        while (true) {
            // A tag is fieldNumber << 3 | wireType; readTag returns 0 at the end of input.
            final int tag = input.readTag();
            switch (tag) {
                case 0: {
                    return this;
                }
                default: {
                    // Unknown fields are skipped and not kept; a false return means an end-group
                    // tag closed this message.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    continue;
                }
                // Tags 8 through 56 are fields 1 to 7 with wire type 0 (varint). Tag 66 is field 8
                // with wire type 2 (length-delimited). Absent fields keep their current values,
                // and a repeated tag overwrites, so the last value wins.
                case 8: {
                    this.codePage = input.readSInt32();
                    continue;
                }
                case 16: {
                    // readUInt32 returns a Java int, so stored values of 2^31 or more appear
                    // negative here.
                    this.time = input.readUInt32();
                    continue;
                }
                case 24: {
                    this.color = input.readUInt32();
                    continue;
                }
                case 32: {
                    this.size = input.readUInt32();
                    continue;
                }
                case 40: {
                    this.effect = input.readUInt32();
                    continue;
                }
                case 48: {
                    this.charSet = input.readUInt32();
                    continue;
                }
                case 56: {
                    this.pitchAndFamily = input.readUInt32();
                    continue;
                }
                case 66: {
                    this.fontName = input.readString();
                    continue;
                }
            }
        }
    }
    
    /**
     * Throws InvalidProtocolBufferNanoException when the bytes are malformed or truncated.
     */
    public static TextHead parseFrom(final byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new TextHead(), data);
    }
    
    public static TextHead parseFrom(final CodedInputByteBufferNano input) throws IOException {
        return new TextHead().mergeFrom(input);
    }
}
