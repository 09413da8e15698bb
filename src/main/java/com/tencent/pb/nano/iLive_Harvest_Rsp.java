/*
 * Holds the response fields (counters, strings, byte arrays, a 64-bit id, two nested messages and
 * a repeated RecmdLive list) and converts them to and from protobuf wire format with the nano
 * runtime. clear() sets every default. computeSerializedSize() and writeTo() walk the fields in
 * the same ascending order and skip any field at its default, so the two must change together.
 * mergeFrom() dispatches on each tag, creates nested messages on demand and grows the recmdLive
 * array once for each run of consecutive entries.
 */
package com.tencent.pb.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;
import java.util.Arrays;

public final class iLive_Harvest_Rsp extends MessageNano {
   /**
    * Shared zero-length array, created once on first use. Being volatile lets the unlocked check
    * in emptyArray() see a fully built array.
    */
   public static volatile iLive_Harvest_Rsp[] _emptyArray;
   public int retcode;
   public int subcmd;
   public int totalPeople;
   public int totalMoney;
   public int totalTime;
   public String nickName;
   public byte[] userLogoUrl;
   public long uid;
   public int endtime;
   public byte[] videoId;
   public byte[] firstFrameUrl;
   public byte[] recordedShareUrl;
   public int sendflowFlag;
   public int recordedValid;
   public int recordedTooLongFlag;
   public String recordedTooLongWording;
   public String logoFullUrl;
   public EndPageMsg endPageMsg;
   public Achievement achievement;
   public RecmdLive[] recmdLive;

   /**
    * Double-checked locking. The second null test under the lock keeps threads that raced past the
    * first from creating separate arrays.
    */
   public static iLive_Harvest_Rsp[] emptyArray() {
      if(_emptyArray == null) {
         synchronized(InternalNano.LAZY_INIT_LOCK) {
            if(_emptyArray == null) {
               _emptyArray = new iLive_Harvest_Rsp[0];
            }
         }
      }

      return _emptyArray;
   }

   public iLive_Harvest_Rsp() {
      this.clear();
   }

   public iLive_Harvest_Rsp clear() {
      this.retcode = 0;
      this.subcmd = 0;
      this.totalPeople = 0;
      this.totalMoney = 0;
      this.totalTime = 0;
      // Strings start as "" and byte arrays as the shared EMPTY_BYTES. After clear(), the equality
      // checks in sizing and writing therefore compare against real objects and not null.
      this.nickName = "";
      this.userLogoUrl = WireFormatNano.EMPTY_BYTES;
      this.uid = 0L;
      this.endtime = 0;
      this.videoId = WireFormatNano.EMPTY_BYTES;
      this.firstFrameUrl = WireFormatNano.EMPTY_BYTES;
      this.recordedShareUrl = WireFormatNano.EMPTY_BYTES;
      this.sendflowFlag = 0;
      this.recordedValid = 0;
      this.recordedTooLongFlag = 0;
      this.recordedTooLongWording = "";
      this.logoFullUrl = "";
      // Nested messages default to null, which is how sizing and writing tell them absent. An
      // empty nested instance would still be written as a zero-length field.
      this.endPageMsg = null;
      this.achievement = null;
      this.recmdLive = RecmdLive.emptyArray();
      // -1 marks the cached size as stale, so it is recomputed after a reset.
      this.cachedSize = -1;
      return this;
   }

   /**
    * Length-delimited fields count a tag, a length prefix and the content. For example, nickName
    * "ab" takes 1 tag byte, 1 length byte and 2 UTF-8 bytes, 4 bytes in all.
    */
   public int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if(this.retcode != 0) {
         size += CodedOutputByteBufferNano.computeUInt32Size(1, this.retcode);
      }

      if(this.subcmd != 0) {
         size += CodedOutputByteBufferNano.computeUInt32Size(2, this.subcmd);
      }

      if(this.totalPeople != 0) {
         size += CodedOutputByteBufferNano.computeUInt32Size(3, this.totalPeople);
      }

      if(this.totalMoney != 0) {
         size += CodedOutputByteBufferNano.computeUInt32Size(4, this.totalMoney);
      }

      if(this.totalTime != 0) {
         size += CodedOutputByteBufferNano.computeUInt32Size(5, this.totalTime);
      }

      if(!this.nickName.equals("")) {
         size += CodedOutputByteBufferNano.computeStringSize(6, this.nickName);
      }

      // Arrays.equals compares contents, so any zero-length array is treated as absent, not only
      // the shared EMPTY_BYTES instance.
      if(!Arrays.equals(this.userLogoUrl, WireFormatNano.EMPTY_BYTES)) {
         size += CodedOutputByteBufferNano.computeBytesSize(7, this.userLogoUrl);
      }

      // uid is written as an unsigned 64-bit varint, so a negative long takes the full 10 bytes.
      if(this.uid != 0L) {
         size += CodedOutputByteBufferNano.computeUInt64Size(8, this.uid);
      }

      if(this.endtime != 0) {
         size += CodedOutputByteBufferNano.computeUInt32Size(9, this.endtime);
      }

      if(!Arrays.equals(this.videoId, WireFormatNano.EMPTY_BYTES)) {
         size += CodedOutputByteBufferNano.computeBytesSize(10, this.videoId);
      }

      if(!Arrays.equals(this.firstFrameUrl, WireFormatNano.EMPTY_BYTES)) {
         size += CodedOutputByteBufferNano.computeBytesSize(11, this.firstFrameUrl);
      }

      if(!Arrays.equals(this.recordedShareUrl, WireFormatNano.EMPTY_BYTES)) {
         size += CodedOutputByteBufferNano.computeBytesSize(12, this.recordedShareUrl);
      }

      if(this.sendflowFlag != 0) {
         size += CodedOutputByteBufferNano.computeUInt32Size(13, this.sendflowFlag);
      }

      if(this.recordedValid != 0) {
         size += CodedOutputByteBufferNano.computeUInt32Size(14, this.recordedValid);
      }

      if(this.recordedTooLongFlag != 0) {
         size += CodedOutputByteBufferNano.computeUInt32Size(15, this.recordedTooLongFlag);
      }

      if(!this.recordedTooLongWording.equals("")) {
         size += CodedOutputByteBufferNano.computeStringSize(16, this.recordedTooLongWording);
      }

      if(!this.logoFullUrl.equals("")) {
         size += CodedOutputByteBufferNano.computeStringSize(17, this.logoFullUrl);
      }

      // A nested message's size covers its tag, its length prefix and its own
      // computeSerializedSize().
      if(this.endPageMsg != null) {
         size += CodedOutputByteBufferNano.computeMessageSize(18, this.endPageMsg);
      }

      if(this.achievement != null) {
         size += CodedOutputByteBufferNano.computeMessageSize(19, this.achievement);
      }

      // Each non-null element becomes its own field-20 entry. Null slots are skipped without error
      // here and in writeTo(), so the two stay consistent.
      if(this.recmdLive != null && this.recmdLive.length > 0) {
         for(int i = 0; i < this.recmdLive.length; ++i) {
            RecmdLive live = this.recmdLive[i];
            if(live != null) {
               size += CodedOutputByteBufferNano.computeMessageSize(20, live);
            }
         }
      }

      return size;
   }

   /**
    * Fields go out in ascending field number, in the same order and under the same skip conditions
    * as computeSerializedSize().
    */
   public void writeTo(CodedOutputByteBufferNano output) throws IOException {
      if(this.retcode != 0) {
         output.writeUInt32(1, this.retcode);
      }

      if(this.subcmd != 0) {
         output.writeUInt32(2, this.subcmd);
      }

      if(this.totalPeople != 0) {
         output.writeUInt32(3, this.totalPeople);
      }

      if(this.totalMoney != 0) {
         output.writeUInt32(4, this.totalMoney);
      }

      if(this.totalTime != 0) {
         output.writeUInt32(5, this.totalTime);
      }

      if(!this.nickName.equals("")) {
         output.writeString(6, this.nickName);
      }

      if(!Arrays.equals(this.userLogoUrl, WireFormatNano.EMPTY_BYTES)) {
         output.writeBytes(7, this.userLogoUrl);
      }

      if(this.uid != 0L) {
         output.writeUInt64(8, this.uid);
      }

      if(this.endtime != 0) {
         output.writeUInt32(9, this.endtime);
      }

      if(!Arrays.equals(this.videoId, WireFormatNano.EMPTY_BYTES)) {
         output.writeBytes(10, this.videoId);
      }

      if(!Arrays.equals(this.firstFrameUrl, WireFormatNano.EMPTY_BYTES)) {
         output.writeBytes(11, this.firstFrameUrl);
      }

      if(!Arrays.equals(this.recordedShareUrl, WireFormatNano.EMPTY_BYTES)) {
         output.writeBytes(12, this.recordedShareUrl);
      }

      if(this.sendflowFlag != 0) {
         output.writeUInt32(13, this.sendflowFlag);
      }

      if(this.recordedValid != 0) {
         output.writeUInt32(14, this.recordedValid);
      }

      if(this.recordedTooLongFlag != 0) {
         output.writeUInt32(15, this.recordedTooLongFlag);
      }

      if(!this.recordedTooLongWording.equals("")) {
         output.writeString(16, this.recordedTooLongWording);
      }

      if(!this.logoFullUrl.equals("")) {
         output.writeString(17, this.logoFullUrl);
      }

      if(this.endPageMsg != null) {
         output.writeMessage(18, this.endPageMsg);
      }

      if(this.achievement != null) {
         output.writeMessage(19, this.achievement);
      }

      if(this.recmdLive != null && this.recmdLive.length > 0) {
         for(int i = 0; i < this.recmdLive.length; ++i) {
            RecmdLive live = this.recmdLive[i];
            if(live != null) {
               output.writeMessage(20, live);
            }
         }
      }

      super.writeTo(output);
   }

   /**
    * Merges into the current values without clearing first. Scalars take the last value read,
    * nested messages merge into the existing instance, and recmdLive entries are appended.
    */
   public iLive_Harvest_Rsp mergeFrom(CodedInputByteBufferNano input) throws IOException {
      while(true) {
         int tag = input.readTag();
         int arrayLength;
         int index;
         switch(tag) {
         case 0:
            return this;
         case 8:
            this.retcode = input.readUInt32();
            break;
         case 16:
            this.subcmd = input.readUInt32();
            break;
         case 24:
            this.totalPeople = input.readUInt32();
            break;
         case 32:
            this.totalMoney = input.readUInt32();
            break;
         case 40:
            this.totalTime = input.readUInt32();
            break;
         case 50:
            this.nickName = input.readString();
            break;
         case 58:
            this.userLogoUrl = input.readBytes();
            break;
         case 64:
            this.uid = input.readUInt64();
            break;
         case 72:
            this.endtime = input.readUInt32();
            break;
         case 82:
            this.videoId = input.readBytes();
            break;
         case 90:
            this.firstFrameUrl = input.readBytes();
            break;
         case 98:
            this.recordedShareUrl = input.readBytes();
            break;
         case 104:
            this.sendflowFlag = input.readUInt32();
            break;
         case 112:
            this.recordedValid = input.readUInt32();
            break;
         case 120:
            this.recordedTooLongFlag = input.readUInt32();
            break;
         // Field numbers from 16 up produce tags above 127. For example, field 16 with wire type 2
         // gives 16<<3 | 2 = 130, stored as a two-byte varint that readTag() returns decoded.
         case 130:
            this.recordedTooLongWording = input.readString();
            break;
         case 138:
            this.logoFullUrl = input.readString();
            break;
         case 146:
            // Reusing an existing instance makes repeated occurrences of field 18 merge into one
            // message instead of replacing it.
            if(this.endPageMsg == null) {
               this.endPageMsg = new EndPageMsg();
            }

            input.readMessage(this.endPageMsg);
            break;
         case 154:
            if(this.achievement == null) {
               this.achievement = new Achievement();
            }

            input.readMessage(this.achievement);
            break;
         case 162:
            // Counts how many field-20 entries follow back to back from the current tag, then
            // rewinds, so the array grows once for the whole run. For example, with 2 existing
            // entries and a run of 3, newArray has length 5: the old entries are copied to slots 0
            // and 1, and the new ones are read into slots 2 to 4.
            arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 162);
            int oldLength;
            if(this.recmdLive == null) {
               oldLength = 0;
            } else {
               oldLength = this.recmdLive.length;
            }

            RecmdLive[] newArray = new RecmdLive[oldLength + arrayLength];
            if(oldLength != 0) {
               System.arraycopy(this.recmdLive, 0, newArray, 0, oldLength);
            }

            index = oldLength;
            RecmdLive[] lives;
            // Each pass reads one element and then consumes the next element's tag, so the next
            // readMessage() starts at that element's body. The loop stops one short so that the
            // tag after the run is left for the outer readTag().
            for(lives = newArray; index < lives.length - 1; ++index) {
               lives[index] = new RecmdLive();
               input.readMessage(lives[index]);
               input.readTag();
            }

            // last element: its tag is not followed by another one to consume
            lives[index] = new RecmdLive();
            input.readMessage(lives[index]);
            // Runs of field 20 separated by other fields each append to the array built so far.
            this.recmdLive = lives;
            break;
         default:
            // Unknown tags are skipped. An end-group tag makes parseUnknownField() return false
            // and ends this message.
            if(!WireFormatNano.parseUnknownField(input, tag)) {
               return this;
            }
         }
      }
   }

   /**
    * Parses a complete byte array into a fresh instance, throwing
    * InvalidProtocolBufferNanoException when the data does not form a valid message.
    */
   public static iLive_Harvest_Rsp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new iLive_Harvest_Rsp(), data);
   }

   public static iLive_Harvest_Rsp parseFrom(CodedInputByteBufferNano input) throws IOException {
      return (new iLive_Harvest_Rsp()).mergeFrom(input);
   }
}
