/*
 * Carries nine numeric fields as a protobuf nano message, each an unsigned varint. Fields 1 to 4
 * are always written, even when zero, while fields 7 to 11 are written only when nonzero.
 * computeSerializedSize makes exactly the same split, so the cached size agrees with what writeTo
 * emits. mergeFrom maps each known tag back to its field, and field numbers 5 and 6 are not used.
 */
package com.tencent.ilivesdk.audioroommediaservice.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class ReqVideoAccessInfo extends MessageNano {
	public volatile static ReqVideoAccessInfo[] _emptyArray = null;

	/**
	 * These fields are read as uint32, so wire values of 2^31 and above appear negative in a Java
	 * int, though their bits are kept.
	 */
	public int clientIp;
	public int setId;
	public int mainRoomId;
	public int subRoomId;
	public int clientType;
	public int liveType;
	public int notReuseVid;
	public long anchorUin;
	public int version;

    public static ReqVideoAccessInfo[] emptyArray() {
		if (_emptyArray == null) {
			synchronized (InternalNano.LAZY_INIT_LOCK) {
				if (_emptyArray == null) {
					_emptyArray = new ReqVideoAccessInfo[0];
				}
			}
		}
		return _emptyArray;
	}


	public ReqVideoAccessInfo() {
		clear();
	}

	public ReqVideoAccessInfo clear() {
		clientIp = 0;
		setId = 0;
		mainRoomId = 0;
		subRoomId = 0;
		clientType = 0;
		liveType = 0;
		notReuseVid = 0;
		anchorUin = 0L;
		version = 0;
		cachedSize = -1;
		return this;
	}

	@Override
	public int computeSerializedSize() {
		int size = super.computeSerializedSize();
		// These four are always counted: with every field zero the message still takes 8 bytes,
		// one tag byte and one value byte for each of fields 1 to 4.
		size += CodedOutputByteBufferNano.computeUInt32Size(1, this.clientIp);
		size += CodedOutputByteBufferNano.computeUInt32Size(2, this.setId);
		size += CodedOutputByteBufferNano.computeUInt32Size(3, this.mainRoomId);
		size += CodedOutputByteBufferNano.computeUInt32Size(4, this.subRoomId);
		// From here on, a zero value is left out, so a reader cannot tell a zero from an absent
		// field.
		if (this.clientType != 0) {
			size += CodedOutputByteBufferNano.computeUInt32Size(7, this.clientType);
		}
		if (this.liveType != 0) {
			size += CodedOutputByteBufferNano.computeUInt32Size(8, this.liveType);
		}
		if (this.notReuseVid != 0) {
			size += CodedOutputByteBufferNano.computeUInt32Size(9, this.notReuseVid);
		}
		if (this.anchorUin != 0L) {
			size += CodedOutputByteBufferNano.computeUInt64Size(10, this.anchorUin);
		}
		if (this.version != 0) {
			size += CodedOutputByteBufferNano.computeUInt32Size(11, this.version);
		}
		return size;
	}

	@Override
	public void writeTo(CodedOutputByteBufferNano output) throws IOException {
		// Must stay in step with the unconditional sizing above; adding or removing a guard on
		// only one side makes the computed size and the written bytes disagree.
		output.writeUInt32(1, this.clientIp);
		output.writeUInt32(2, this.setId);
		output.writeUInt32(3, this.mainRoomId);
		output.writeUInt32(4, this.subRoomId);
		if (this.clientType != 0) {
			output.writeUInt32(7, this.clientType);
		}
		if (this.liveType != 0) {
			output.writeUInt32(8, this.liveType);
		}
		if (this.notReuseVid != 0) {
			output.writeUInt32(9, this.notReuseVid);
		}
		if (this.anchorUin != 0L) {
			output.writeUInt64(10, this.anchorUin);
		}
		if (this.version != 0) {
			output.writeUInt32(11, this.version);
		}
		super.writeTo(output);
	}

	@Override
	public ReqVideoAccessInfo mergeFrom(CodedInputByteBufferNano input) throws IOException {
		int lastTag = 0;
		// For varints the tag is the field number times 8, so tags 56 to 88 are fields 7 to 11;
		// any other tag, including fields 5 and 6, is skipped.
		while ((lastTag = input.readTag()) != 0) {
			switch (lastTag) {
			default:
				if (!WireFormatNano.parseUnknownField(input, lastTag)) {
					return this;
				}
				break;
			case 8:
				this.clientIp = input.readUInt32();
				break;
			case 16:
				this.setId = input.readUInt32();
				break;
			case 24:
				this.mainRoomId = input.readUInt32();
				break;
			case 32:
				this.subRoomId = input.readUInt32();
				break;
			case 56:
				this.clientType = input.readUInt32();
				break;
			case 64:
				this.liveType = input.readUInt32();
				break;
			case 72:
				this.notReuseVid = input.readUInt32();
				break;
			case 80:
				this.anchorUin = input.readUInt64();
				break;
			case 88:
				this.version = input.readUInt32();
				break;
			}
		}
		return this;
	}

	public static ReqVideoAccessInfo parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
		return MessageNano.mergeFrom(new ReqVideoAccessInfo(), data);
	}

	public static ReqVideoAccessInfo parseFrom(CodedInputByteBufferNano input) throws IOException {
		return new ReqVideoAccessInfo().mergeFrom(input);
	}
}
