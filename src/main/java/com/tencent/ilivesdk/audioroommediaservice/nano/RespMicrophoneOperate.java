/*
 * Wraps only a ServerResponse header in a protobuf nano message, written as field 1 when it is not
 * null. Without a header the encoding is empty, and parsing empty input leaves head null, so
 * readers must check for null before using it.
 */
package com.tencent.ilivesdk.audioroommediaservice.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class RespMicrophoneOperate extends MessageNano {
	public volatile static RespMicrophoneOperate[] _emptyArray = null;

	/**
	 * Null means the header is absent, both after clear and after parsing input without tag 10.
	 */
	public ServerResponse head;

	public static RespMicrophoneOperate[] emptyArray() {
		if (_emptyArray == null) {
			synchronized (InternalNano.LAZY_INIT_LOCK) {
				if (_emptyArray == null) {
					_emptyArray = new RespMicrophoneOperate[0];
				}
			}
		}
		return _emptyArray;
	}


	public RespMicrophoneOperate() {
		clear();
	}

	public RespMicrophoneOperate clear() {
		head = null;
		cachedSize = -1;
		return this;
	}

	@Override
	public int computeSerializedSize() {
		int size = super.computeSerializedSize();
		if (this.head != null) {
			// Counts the tag, the length prefix and the header's own serialized bytes.
			size += CodedOutputByteBufferNano.computeMessageSize(1, this.head);
		}
		return size;
	}

	@Override
	public void writeTo(CodedOutputByteBufferNano output) throws IOException {
		if (this.head != null) {
			output.writeMessage(1, this.head);
		}
		super.writeTo(output);
	}

	@Override
	public RespMicrophoneOperate mergeFrom(CodedInputByteBufferNano input) throws IOException {
		int lastTag = 0;
		while ((lastTag = input.readTag()) != 0) {
			switch (lastTag) {
			default:
				if (!WireFormatNano.parseUnknownField(input, lastTag)) {
					return this;
				}
				break;
			case 10:
				// The header is created lazily, so a repeated field 1 merges into the existing
				// header.
				if (this.head == null) {
					this.head = new ServerResponse();
				}
				input.readMessage(this.head);
				break;
			}
		}
		return this;
	}

	public static RespMicrophoneOperate parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
		return MessageNano.mergeFrom(new RespMicrophoneOperate(), data);
	}

	/**
	 * Reads until the input reports end of data, then returns the new message, with head null if
	 * no header was found.
	 */
	public static RespMicrophoneOperate parseFrom(CodedInputByteBufferNano input) throws IOException {
		return new RespMicrophoneOperate().mergeFrom(input);
	}
}
