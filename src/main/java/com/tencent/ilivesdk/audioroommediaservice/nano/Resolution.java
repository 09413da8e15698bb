/*
 * Holds a height and width pair as a protobuf nano message, one unsigned varint each in fields 1
 * and 2. A zero dimension is omitted on write, so a cleared Resolution encodes to no bytes, and
 * mergeFrom sets whichever of the two tags it finds.
 */
package com.tencent.ilivesdk.audioroommediaservice.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class Resolution extends MessageNano {
	public volatile static Resolution[] _emptyArray = null;

	public int height;
	public int width;

    public static Resolution[] emptyArray() {
		if (_emptyArray == null) {
			synchronized (InternalNano.LAZY_INIT_LOCK) {
				if (_emptyArray == null) {
					_emptyArray = new Resolution[0];
				}
			}
		}
		return _emptyArray;
	}

	public Resolution() {
		clear();
	}

	public Resolution clear() {
		height = 0;
		width = 0;
		cachedSize = -1;
		return this;
	}

	@Override
	public int computeSerializedSize() {
		int size = super.computeSerializedSize();
		if (this.height != 0) {
			// Example: height 1080 and width 1920 each need a two-byte varint plus a tag byte, 6
			// bytes for the whole message.
			size += CodedOutputByteBufferNano.computeUInt32Size(1, this.height);
		}
		if (this.width != 0) {
			size += CodedOutputByteBufferNano.computeUInt32Size(2, this.width);
		}
		return size;
	}

	@Override
	public void writeTo(CodedOutputByteBufferNano output) throws IOException {
		if (this.height != 0) {
			output.writeUInt32(1, this.height);
		}
		if (this.width != 0) {
			output.writeUInt32(2, this.width);
		}
		super.writeTo(output);
	}

	@Override
	public Resolution mergeFrom(CodedInputByteBufferNano input) throws IOException {
		int lastTag = 0;
		// A dimension missing from the input keeps its current value, 0 for a new instance, and a
		// repeated tag overwrites the earlier value.
		while ((lastTag = input.readTag()) != 0) {
			switch (lastTag) {
			default:
				if (!WireFormatNano.parseUnknownField(input, lastTag)) {
					return this;
				}
				break;
			case 8:
				this.height = input.readUInt32();
				break;
			case 16:
				this.width = input.readUInt32();
				break;
			}
		}
		return this;
	}

	/**
	 * Malformed bytes raise InvalidProtocolBufferNanoException instead of returning a partly
	 * filled Resolution.
	 */
	public static Resolution parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
		return MessageNano.mergeFrom(new Resolution(), data);
	}

	public static Resolution parseFrom(CodedInputByteBufferNano input) throws IOException {
		return new Resolution().mergeFrom(input);
	}
}
