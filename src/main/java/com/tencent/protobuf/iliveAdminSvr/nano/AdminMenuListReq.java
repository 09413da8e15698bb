/*
 * Protocol-buffer nano request carrying one unsigned 32-bit source value as field 1. A zero source
 * is the default and yields an empty message: computeSerializedSize() adds nothing to the base
 * size and writeTo() writes no field. mergeFrom() keeps the last tag-8 value it reads and skips
 * any other tag.
 */
package com.tencent.protobuf.iliveAdminSvr.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class AdminMenuListReq extends MessageNano {
  public static volatile AdminMenuListReq[] _emptyArray;
  public int source;

  /**
   * Returns one shared zero-length array. It is built once under InternalNano.LAZY_INIT_LOCK, with
   * a second null check inside the lock.
   */
  public static AdminMenuListReq[] emptyArray() {
    if (_emptyArray == null) {
      synchronized (
          InternalNano.LAZY_INIT_LOCK) {
        if (_emptyArray == null) {
          _emptyArray = new AdminMenuListReq[0];
        }
      }
    }
    return _emptyArray;
  }

  public AdminMenuListReq() {
    clear();
  }

  public AdminMenuListReq clear() {
    source = 0;
    // Marks the cached size as stale so it is recomputed on the next request.
    cachedSize = -1;
    return this;
  }

  @Override
  public int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (source != 0) {
      size += CodedOutputByteBufferNano.computeUInt32Size(1, source);
    }
    return size;
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output)
      throws IOException {
    if (source != 0) {
      output.writeUInt32(1, source);
    }
    super.writeTo(output);
  }

  @Override
  public AdminMenuListReq mergeFrom(
          CodedInputByteBufferNano input) throws IOException {
    while (true) {
      int tag = input.readTag();
      switch (tag) {
        case 0:
          return this;
        case 8: {
          // Several tag-8 entries simply overwrite one another, so the last one wins.
          source = input.readUInt32();
          break;
        }
        default: {
          // Unknown tags are skipped. A false result stops the loop and returns the message as
          // read so far.
          if (!WireFormatNano.parseUnknownField(input, tag)) {
            return this;
          }
          break;
        }
      }
    }
  }

  public static AdminMenuListReq parseFrom(byte[] data)
      throws InvalidProtocolBufferNanoException {
    return MessageNano.mergeFrom(new AdminMenuListReq(), data);
  }

  public static AdminMenuListReq parseFrom(CodedInputByteBufferNano input)
      throws IOException {
    return new AdminMenuListReq().mergeFrom(input);
  }
}
