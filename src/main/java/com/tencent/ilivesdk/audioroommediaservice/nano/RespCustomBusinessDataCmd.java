/*
 * Pairs a nested ServerResponse header with an opaque byte payload in a protobuf nano message. The
 * header is written as field 1 only when set, and the payload as field 2 only when it holds at
 * least one byte; computeSerializedSize applies the same tests. mergeFrom merges a repeated header
 * into one instance but replaces the payload outright each time tag 18 appears.
 */
package com.tencent.ilivesdk.audioroommediaservice.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;
import java.util.Arrays;

public final class RespCustomBusinessDataCmd extends MessageNano {
	public volatile static RespCustomBusinessDataCmd[] _emptyArray = null;

	public ServerResponse head;
	public byte[] businessResp;

    public static RespCustomBusinessDataCmd[] emptyArray() {
		if (_emptyArray == null) {
			synchronized (InternalNano.LAZY_INIT_LOCK) {
				if (_emptyArray == null) {
					_emptyArray = new RespCustomBusinessDataCmd[0];
				}
			}
		}
		return _emptyArray;
	}


	public RespCustomBusinessDataCmd() {
		clear();
	}

	public RespCustomBusinessDataCmd clear() {
		head = null;
		// Starts from the shared empty-bytes constant; the emptiness checks compare contents, so
		// any zero-length payload is left off the wire the same way.
		businessResp = WireFormatNano.EMPTY_BYTES;
		cachedSize = -1;
		return this;
	}

	@Override
	public int computeSerializedSize() {
		int size = super.computeSerializedSize();
		if (this.head != null) {
			size += CodedOutputByteBufferNano.computeMessageSize(1, this.head);
		}
		if (!Arrays.equals(this.businessResp, WireFormatNano.EMPTY_BYTES)) {
			// Example: a 5-byte payload costs one tag byte, one length byte and the 5 bytes, 7
			// bytes in all.
			size += CodedOutputByteBufferNano.computeBytesSize(2, this.businessResp);
		}
		return size;
	}

	@Override
	public void writeTo(CodedOutputByteBufferNano output) throws IOException {
		if (this.head != null) {
			output.writeMessage(1, this.head);
		}
		if (!Arrays.equals(this.businessResp, WireFormatNano.EMPTY_BYTES)) {
			output.writeBytes(2, this.businessResp);
		}
		super.writeTo(output);
	}

	@Override
	public RespCustomBusinessDataCmd mergeFrom(CodedInputByteBufferNano input) throws IOException {
		int lastTag = 0;
		while ((lastTag = input.readTag()) != 0) {
			switch (lastTag) {
			default:
				if (!WireFormatNano.parseUnknownField(input, lastTag)) {
					return this;
				}
				break;
			case 10:
				// The header is created only on first sight, so a second field 1 merges into it
				// instead of discarding the first.
				if (this.head == null) {
					this.head = new ServerResponse();
				}
				input.readMessage(this.head);
				break;
			case 18:
				// Each occurrence replaces the previous payload; bytes from repeated fields are
				// not concatenated.
				this.businessResp = input.readBytes();
				break;
			}
		}
		return this;
	}

	public static RespCustomBusinessDataCmd parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
		return MessageNano.mergeFrom(new RespCustomBusinessDataCmd(), data);
	}

	public static RespCustomBusinessDataCmd parseFrom(CodedInputByteBufferNano input) throws IOException {
		return new RespCustomBusinessDataCmd().mergeFrom(input);
	}
}
