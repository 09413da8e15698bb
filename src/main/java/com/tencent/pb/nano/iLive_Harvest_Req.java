/*
 * Holds six numeric request fields and converts them to and from protobuf wire format with the
 * nano runtime. clear() resets every field to its default. computeSerializedSize() and writeTo()
 * skip any field still at its default, so a zero field is simply absent on the wire. mergeFrom()
 * reads tags until input ends, so an absent field reads back as zero.
 */
package com.tencent.pb.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class iLive_Harvest_Req extends MessageNano {
   /**
    * Shared zero-length array, created once on first use. It is volatile so a thread that passes
    * the unlocked null test in emptyArray() sees a fully built array.
    */
   public static volatile iLive_Harvest_Req[] _emptyArray;
   public float latitude;
   public float longitude;
   public int isAnchor;
   public int needAnchorInfo;
   public int roomid;
   public int subcmd;

   /**
    * Double-checked locking on the library's lazy-init lock. The second null test stops two
    * threads that both passed the first from each creating an array.
    */
   public static iLive_Harvest_Req[] emptyArray() {
      if(_emptyArray == null) {
         synchronized(InternalNano.LAZY_INIT_LOCK) {
            if(_emptyArray == null) {
               _emptyArray = new iLive_Harvest_Req[0];
            }
         }
      }

      return _emptyArray;
   }

   public iLive_Harvest_Req() {
      this.clear();
   }

   public iLive_Harvest_Req clear() {
      this.subcmd = 0;
      this.roomid = 0;
      this.needAnchorInfo = 0;
      this.isAnchor = 0;
      this.longitude = 0.0F;
      this.latitude = 0.0F;
      // -1 marks the serialized size as not yet computed, so a reused instance is not sized from
      // stale values.
      this.cachedSize = -1;
      return this;
   }

   /**
    * Adds up the size of every non-default field and must test the same conditions as writeTo().
    * For example, subcmd = 1 alone costs one tag byte plus one varint byte, 2 bytes in all.
    */
   public int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if(this.subcmd != 0) {
         size += CodedOutputByteBufferNano.computeUInt32Size(1, this.subcmd);
      }

      if(this.roomid != 0) {
         size += CodedOutputByteBufferNano.computeUInt32Size(2, this.roomid);
      }

      if(this.needAnchorInfo != 0) {
         size += CodedOutputByteBufferNano.computeUInt32Size(3, this.needAnchorInfo);
      }

      if(this.isAnchor != 0) {
         size += CodedOutputByteBufferNano.computeUInt32Size(4, this.isAnchor);
      }

      // Comparing bit patterns instead of using != means -0.0F and NaN count as set and are
      // written; only +0.0F is skipped.
      if(Float.floatToIntBits(this.longitude) != Float.floatToIntBits(0.0F)) {
         size += CodedOutputByteBufferNano.computeFloatSize(5, this.longitude);
      }

      if(Float.floatToIntBits(this.latitude) != Float.floatToIntBits(0.0F)) {
         size += CodedOutputByteBufferNano.computeFloatSize(6, this.latitude);
      }

      return size;
   }

   public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if(this.subcmd != 0) {
         output.writeUInt32(1, this.subcmd);
      }

      if(this.roomid != 0) {
         output.writeUInt32(2, this.roomid);
      }

      if(this.needAnchorInfo != 0) {
         output.writeUInt32(3, this.needAnchorInfo);
      }

      if(this.isAnchor != 0) {
         output.writeUInt32(4, this.isAnchor);
      }

      if(Float.floatToIntBits(this.longitude) != Float.floatToIntBits(0.0F)) {
         output.writeFloat(5, this.longitude);
      }

      if(Float.floatToIntBits(this.latitude) != Float.floatToIntBits(0.0F)) {
         output.writeFloat(6, this.latitude);
      }

      super.writeTo(output);
   }

   /**
    * Merges into the current values without clearing them first, so a field that appears twice
    * keeps the last value read.
    */
   public iLive_Harvest_Req mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while(true) {
         // A tag is the field number shifted left three bits plus the wire type. 8 is field 1 as a
         // varint, and 45 is field 5 as a fixed 32-bit value (5<<3 | 5).
         int tag = input.readTag();
         switch(tag) {
         // A tag of 0 means the input has ended.
         case 0:
            return this;
         case 8:
            this.subcmd = input.readUInt32();
            break;
         case 16:
            this.roomid = input.readUInt32();
            break;
         case 24:
            this.needAnchorInfo = input.readUInt32();
            break;
         case 32:
            this.isAnchor = input.readUInt32();
            break;
         case 45:
            this.longitude = input.readFloat();
            break;
         case 53:
            this.latitude = input.readFloat();
            break;
         default:
            // Unknown fields are skipped. False comes back at an end-group tag, which ends parsing
            // of this message.
            if(!WireFormatNano.parseUnknownField(input, tag)) {
               return this;
            }
         }
      }
   }

   public static iLive_Harvest_Req parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new iLive_Harvest_Req(), data);
   }

   public static iLive_Harvest_Req parseFrom(CodedInputByteBufferNano input) throws IOException {
      return (new iLive_Harvest_Req()).mergeFrom(input);
   }
}
