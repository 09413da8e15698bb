/*
 * Encodes a stage operation request as a protobuf nano message: a room, an optional nested UserId,
 * a seat and an operation code. Fields 1 to 4 are written in ascending order, each only when it
 * differs from the value clear sets. computeSerializedSize repeats the same checks so its count
 * matches the bytes writeTo produces. mergeFrom fills fields by tag, merges into an existing
 * UserId and keeps only the seven operation codes the class declares.
 */
package com.tencent.ilivesdk.audioroommediaservice.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class ReqStageOperate extends MessageNano {

	public volatile static ReqStageOperate[] _emptyArray = null;

	public long roomId;
	public UserId userId;
	public long seatId;
	public int type;

    public static ReqStageOperate[] emptyArray() {
		if (_emptyArray == null) {
			synchronized (InternalNano.LAZY_INIT_LOCK) {
				if (_emptyArray == null) {
					_emptyArray = new ReqStageOperate[0];
				}
			}
		}
		return _emptyArray;
	}

	/**
	 * Codes for type; because a zero type is never written, PLACE_HOLDER never appears on the wire
	 * and is only ever the default.
	 */
	public static final int PLACE_HOLDER = 0;
	public static final int GET_ON_STAGE = 1;
	public static final int GET_OFF_STAGE = 2;
	public static final int INVITE_STAGE = 3;
	public static final int APPLY_ON_STAGE = 4;
	public static final int AGREE_ON_STAGE = 5;
	public static final int CANCEL_APPLY_ON_STAGE = 6;


	public ReqStageOperate() {
		clear();
	}

	public ReqStageOperate clear() {
		roomId = 0L;
		userId = null;
		seatId = 0L;
		type = 0;
		cachedSize = -1;
		return this;
	}

	@Override
	public int computeSerializedSize() {
		int size = super.computeSerializedSize();
		if (this.roomId != 0L) {
			size += CodedOutputByteBufferNano.computeUInt64Size(1, this.roomId);
		}
		if (this.userId != null) {
			// Counts the tag, the length prefix and the nested UserId's own size.
			size += CodedOutputByteBufferNano.computeMessageSize(2, this.userId);
		}
		if (this.seatId != 0L) {
			size += CodedOutputByteBufferNano.computeUInt64Size(3, this.seatId);
		}
		if (this.type != 0) {
			// Example: type GET_OFF_STAGE (2) adds one tag byte and one value byte, 2 bytes in
			// all.
			size += CodedOutputByteBufferNano.computeInt32Size(4, this.type);
		}
		return size;
	}

	@Override
	public void writeTo(CodedOutputByteBufferNano output) throws IOException {
		if (this.roomId != 0L) {
			output.writeUInt64(1, this.roomId);
		}
		if (this.userId != null) {
			output.writeMessage(2, this.userId);
		}
		if (this.seatId != 0L) {
			output.writeUInt64(3, this.seatId);
		}
		if (this.type != 0) {
			output.writeInt32(4, this.type);
		}
		super.writeTo(output);
	}

	@Override
	public ReqStageOperate mergeFrom(CodedInputByteBufferNano input) throws IOException {
		int lastTag = 0;
		while ((lastTag = input.readTag()) != 0) {
			switch (lastTag) {
			default:
				if (!WireFormatNano.parseUnknownField(input, lastTag)) {
					return this;
				}
				break;
			case 8:
				this.roomId = input.readUInt64();
				break;
			case 18:
				// A second field 2 in the same input merges into the existing UserId rather than
				// replacing it.
				if (this.userId == null) {
					this.userId = new UserId();
				}
				input.readMessage(this.userId);
				break;
			case 24:
				this.seatId = input.readUInt64();
				break;
			case 32:
				int value = input.readInt32();
				// Codes outside 0 to 6 are dropped silently, so type keeps whatever it held
				// before, such as 0 after clear.
				switch (value) {
				case 0:
				case 1:
				case 2:
				case 3:
				case 4:
				case 5:
				case 6:
					this.type = value;
					break;
				default:
					break;
				}
				break;
			}
		}
		return this;
	}

	public static ReqStageOperate parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
		return MessageNano.mergeFrom(new ReqStageOperate(), data);
	}

	public static ReqStageOperate parseFrom(CodedInputByteBufferNano input) throws IOException {
		return new ReqStageOperate().mergeFrom(input);
	}
}
