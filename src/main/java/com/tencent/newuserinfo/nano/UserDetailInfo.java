/*
 * Holds a user's profile record as a protocol buffer nano message and converts it to and from the
 * protobuf wire format. clear sets every field to its default. computeSerializedSize and writeTo
 * walk the fields in ascending field-number order and skip any field still at its default.
 * mergeFrom reads tags until the end of input and appends repeated entries to the arrays already
 * held. Nested InterestTag and PhotoAlbums messages are sized, written and read through their own
 * MessageNano methods. computeSerializedSize must count exactly the bytes writeTo emits, so a
 * field added to one needs the same condition and number in the other and a matching case in
 * mergeFrom.
 */
package com.tencent.newuserinfo.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;
import java.util.Arrays;

/**
 * Callers read and set the public fields directly. A field left at zero, an empty string, an empty
 * array or null is omitted when written, so after a round trip it reads back as that same default.
 */
public final class UserDetailInfo extends MessageNano {
    /**
     * Shared zero-length array, built on the first call to emptyArray and reused after that;
     * volatile so a thread that sees it non-null also sees it fully built.
     */
    public static volatile UserDetailInfo[] _emptyArray;
    public String age;
    public byte[] bytesBirthday;
    public int checkStatus;
    public String company;
    public int constellation;
    public String hometown;
    public InterestTag[] interestTags;
    public String latitude;
    public String longitude;
    public int makeFriendCareer;
    public int makeFriendMood;
    public int nowStatus;
    public String[] personalTags;
    public byte[] personalTags1V1;
    public PhotoAlbums photoAlbums;
    public String[] picUrls;
    public String qqHomeTown;
    public String school;
    public byte[] whoIsSpy;

    /**
     * Double-checked lazy init: the unlocked test skips the lock once the array exists, and the
     * second test inside the lock stops two racing threads from each creating one.
     */
    public static UserDetailInfo[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new UserDetailInfo[0];
                }
            }
        }
        return _emptyArray;
    }

    /**
     * Starts from clear so the strings and arrays hold empty values rather than Java's null, since
     * the size and write methods call equals on them.
     */
    public UserDetailInfo() {
        clear();
    }

    /**
     * Resets every field to its default and returns this so the call can be chained.
     */
    public UserDetailInfo clear() {
        this.age = "";
        this.makeFriendMood = 0;
        this.constellation = 0;
        this.makeFriendCareer = 0;
        this.hometown = "";
        this.school = "";
        this.personalTags = WireFormatNano.EMPTY_STRING_ARRAY;
        this.interestTags = InterestTag.emptyArray();
        this.picUrls = WireFormatNano.EMPTY_STRING_ARRAY;
        this.longitude = "";
        this.latitude = "";
        this.whoIsSpy = WireFormatNano.EMPTY_BYTES;
        this.personalTags1V1 = WireFormatNano.EMPTY_BYTES;
        this.photoAlbums = null;
        this.nowStatus = 0;
        this.checkStatus = 0;
        this.company = "";
        this.qqHomeTown = "";
        this.bytesBirthday = WireFormatNano.EMPTY_BYTES;
        // -1 marks the cached serialized size as stale, so MessageNano recomputes it on the next
        // request instead of reusing a size from before the reset.
        this.cachedSize = -1;
        return this;
    }

    @Override // MessageNano
    public int computeSerializedSize() {
        // Starts from the superclass count and adds each non-default field. This must mirror
        // writeTo condition for condition, because MessageNano sizes the output from this total.
        int computeSerializedSize = super.computeSerializedSize();
        if (!this.age.equals("")) {
            // computeStringSize adds the tag, a length prefix and the UTF-8 bytes. Field 1 with
            // wire type 2 gives tag 10, which is one byte, so "ab" costs 1 + 1 + 2 = 4 bytes.
            computeSerializedSize += CodedOutputByteBufferNano.computeStringSize(1, this.age);
        }
        int makeFriendMood = this.makeFriendMood;
        if (makeFriendMood != 0) {
            // A uint32 field costs a one-byte tag plus a varint of the value, so a makeFriendMood
            // of 300 costs 1 + 2 = 3 bytes.
            computeSerializedSize += CodedOutputByteBufferNano.computeUInt32Size(2, makeFriendMood);
        }
        int constellation = this.constellation;
        if (constellation != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeUInt32Size(3, constellation);
        }
        int makeFriendCareer = this.makeFriendCareer;
        if (makeFriendCareer != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeUInt32Size(4, makeFriendCareer);
        }
        if (!this.hometown.equals("")) {
            computeSerializedSize += CodedOutputByteBufferNano.computeStringSize(5, this.hometown);
        }
        if (!this.school.equals("")) {
            computeSerializedSize += CodedOutputByteBufferNano.computeStringSize(6, this.school);
        }
        String[] personalTags = this.personalTags;
        int picUrlIndex = 0;
        if (personalTags != null && personalTags.length > 0) {
            int tagIndex = 0;
            int dataSize = 0;
            int count = 0;
            while (true) {
                String[] tags = this.personalTags;
                if (tagIndex >= tags.length) {
                    break;
                }
                String tag = tags[tagIndex];
                if (tag != null) {
                    count++;
                    dataSize += CodedOutputByteBufferNano.computeStringSizeNoTag(tag);
                }
                tagIndex++;
            }
            // Each non-null tag costs its length-prefixed bytes plus one tag byte, because field 7
            // with wire type 2 gives tag 58, which fits in one byte. Null entries are skipped here
            // and in writeTo alike. For "a" and "bc", dataSize is (1+1)+(1+2) = 5 and count is 2,
            // so 7 bytes are added.
            computeSerializedSize = computeSerializedSize + dataSize + (count * 1);
        }
        InterestTag[] interestTags = this.interestTags;
        if (interestTags != null && interestTags.length > 0) {
            int index = 0;
            while (true) {
                InterestTag[] currentTags = this.interestTags;
                if (index >= currentTags.length) {
                    break;
                }
                InterestTag interestTag = currentTags[index];
                if (interestTag != null) {
                    // computeMessageSize counts the tag, the length prefix and the nested
                    // message's own serialized size; null slots are skipped.
                    computeSerializedSize += CodedOutputByteBufferNano.computeMessageSize(8, interestTag);
                }
                index++;
            }
        }
        // picUrlIndex is declared above the personalTags block but is still 0 here, because only
        // this loop advances it.
        String[] picUrls = this.picUrls;
        if (picUrls != null && picUrls.length > 0) {
            int dataSize = 0;
            int count = 0;
            while (true) {
                String[] urls = this.picUrls;
                if (picUrlIndex >= urls.length) {
                    break;
                }
                String url = urls[picUrlIndex];
                if (url != null) {
                    count++;
                    dataSize += CodedOutputByteBufferNano.computeStringSizeNoTag(url);
                }
                picUrlIndex++;
            }
            // Sized the same way as personalTags: field 9 gives tag 74, so each entry adds one tag
            // byte.
            computeSerializedSize = computeSerializedSize + dataSize + (count * 1);
        }
        if (!this.longitude.equals("")) {
            computeSerializedSize += CodedOutputByteBufferNano.computeStringSize(10, this.longitude);
        }
        if (!this.latitude.equals("")) {
            computeSerializedSize += CodedOutputByteBufferNano.computeStringSize(11, this.latitude);
        }
        // A bytes field is skipped only when its content is empty. Arrays.equals compares
        // contents, not identity, so any zero-length array counts as the default.
        if (!Arrays.equals(this.whoIsSpy, WireFormatNano.EMPTY_BYTES)) {
            computeSerializedSize += CodedOutputByteBufferNano.computeBytesSize(12, this.whoIsSpy);
        }
        if (!Arrays.equals(this.personalTags1V1, WireFormatNano.EMPTY_BYTES)) {
            computeSerializedSize += CodedOutputByteBufferNano.computeBytesSize(13, this.personalTags1V1);
        }
        PhotoAlbums photoAlbums = this.photoAlbums;
        if (photoAlbums != null) {
            // A present PhotoAlbums is always counted, even if all its own fields are defaults,
            // and then costs at least a tag byte and a zero length byte.
            computeSerializedSize += CodedOutputByteBufferNano.computeMessageSize(14, photoAlbums);
        }
        int nowStatus = this.nowStatus;
        if (nowStatus != 0) {
            // Field 15 gives tag 120, which is still one byte. From field 16 on (tag 128) the tag
            // varint takes two bytes, and computeUInt32Size accounts for that.
            computeSerializedSize += CodedOutputByteBufferNano.computeUInt32Size(15, nowStatus);
        }
        int checkStatus = this.checkStatus;
        if (checkStatus != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeUInt32Size(16, checkStatus);
        }
        if (!this.company.equals("")) {
            computeSerializedSize += CodedOutputByteBufferNano.computeStringSize(17, this.company);
        }
        if (!this.qqHomeTown.equals("")) {
            computeSerializedSize += CodedOutputByteBufferNano.computeStringSize(18, this.qqHomeTown);
        }
        // The last field is folded into the return. With every field at its default, the result is
        // just the superclass count.
        return !Arrays.equals(this.bytesBirthday, WireFormatNano.EMPTY_BYTES) ? computeSerializedSize + CodedOutputByteBufferNano.computeBytesSize(19, this.bytesBirthday) : computeSerializedSize;
    }

    @Override // MessageNano
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // Fields are written in ascending field number with the same skip conditions as
        // computeSerializedSize; any mismatch makes the written length disagree with the computed
        // size.
        if (!this.age.equals("")) {
            output.writeString(1, this.age);
        }
        int makeFriendMood = this.makeFriendMood;
        if (makeFriendMood != 0) {
            output.writeUInt32(2, makeFriendMood);
        }
        int constellation = this.constellation;
        if (constellation != 0) {
            output.writeUInt32(3, constellation);
        }
        int makeFriendCareer = this.makeFriendCareer;
        if (makeFriendCareer != 0) {
            output.writeUInt32(4, makeFriendCareer);
        }
        if (!this.hometown.equals("")) {
            output.writeString(5, this.hometown);
        }
        if (!this.school.equals("")) {
            output.writeString(6, this.school);
        }
        String[] personalTags = this.personalTags;
        int picUrlIndex = 0;
        if (personalTags != null && personalTags.length > 0) {
            int tagIndex = 0;
            while (true) {
                String[] tags = this.personalTags;
                if (tagIndex >= tags.length) {
                    break;
                }
                String tag = tags[tagIndex];
                if (tag != null) {
                    // Each non-null entry is written as its own field-7 record rather than packed,
                    // and mergeFrom reads them back as a run of tag 58.
                    output.writeString(7, tag);
                }
                tagIndex++;
            }
        }
        InterestTag[] interestTags = this.interestTags;
        if (interestTags != null && interestTags.length > 0) {
            int index = 0;
            while (true) {
                InterestTag[] currentTags = this.interestTags;
                if (index >= currentTags.length) {
                    break;
                }
                InterestTag interestTag = currentTags[index];
                if (interestTag != null) {
                    output.writeMessage(8, interestTag);
                }
                index++;
            }
        }
        String[] picUrls = this.picUrls;
        if (picUrls != null && picUrls.length > 0) {
            while (true) {
                String[] urls = this.picUrls;
                if (picUrlIndex >= urls.length) {
                    break;
                }
                String url = urls[picUrlIndex];
                if (url != null) {
                    output.writeString(9, url);
                }
                picUrlIndex++;
            }
        }
        if (!this.longitude.equals("")) {
            output.writeString(10, this.longitude);
        }
        if (!this.latitude.equals("")) {
            output.writeString(11, this.latitude);
        }
        if (!Arrays.equals(this.whoIsSpy, WireFormatNano.EMPTY_BYTES)) {
            output.writeBytes(12, this.whoIsSpy);
        }
        if (!Arrays.equals(this.personalTags1V1, WireFormatNano.EMPTY_BYTES)) {
            output.writeBytes(13, this.personalTags1V1);
        }
        PhotoAlbums photoAlbums = this.photoAlbums;
        if (photoAlbums != null) {
            output.writeMessage(14, photoAlbums);
        }
        int nowStatus = this.nowStatus;
        if (nowStatus != 0) {
            output.writeUInt32(15, nowStatus);
        }
        int checkStatus = this.checkStatus;
        if (checkStatus != 0) {
            output.writeUInt32(16, checkStatus);
        }
        if (!this.company.equals("")) {
            output.writeString(17, this.company);
        }
        if (!this.qqHomeTown.equals("")) {
            output.writeString(18, this.qqHomeTown);
        }
        if (!Arrays.equals(this.bytesBirthday, WireFormatNano.EMPTY_BYTES)) {
            output.writeBytes(19, this.bytesBirthday);
        }
        // Superclass output goes last, after all known fields.
        super.writeTo(output);
    }

    @Override // MessageNano
    public UserDetailInfo mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            // readTag returns 0 at the end of input. Each tag is the field number shifted left
            // three bits plus the wire type; for example, hometown's tag is 42 = 5<<3 | 2.
            int readTag = input.readTag();
            switch (readTag) {
                case 0:
                    return this;
                case 10:
                    // A scalar field whose tag repeats keeps the last value read.
                    this.age = input.readString();
                    break;
                case 16:
                    this.makeFriendMood = input.readUInt32();
                    break;
                case 24:
                    this.constellation = input.readUInt32();
                    break;
                case 32:
                    this.makeFriendCareer = input.readUInt32();
                    break;
                case 42:
                    this.hometown = input.readString();
                    break;
                case 50:
                    this.school = input.readString();
                    break;
                case 58: {
                    // getRepeatedFieldArrayLength counts the run of consecutive tag-58 entries
                    // starting at the current one and leaves the input where it was. arrayLength
                    // therefore includes the entry whose tag was just read.
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 58);
                    String[] oldTags = this.personalTags;
                    // New entries go after any already held, so merging two inputs joins their
                    // lists.
                    int index = oldTags == null ? 0 : oldTags.length;
                    String[] newTags = new String[arrayLength + index];
                    if (index != 0) {
                        System.arraycopy(this.personalTags, 0, newTags, 0, index);
                    }
                    // every element but the last is followed by its repeated tag
                    while (index < newTags.length - 1) {
                        newTags[index] = input.readString();
                        input.readTag();
                        index++;
                    }
                    // The last entry is read without a following readTag, so the next tag is left
                    // for the outer loop. With 2 entries held and a run of 3, the length is 5:
                    // indexes 2 and 3 are read in the loop and index 4 here.
                    newTags[index] = input.readString();
                    this.personalTags = newTags;
                    break;
                }
                case 66: {
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 66);
                    InterestTag[] oldTags = this.interestTags;
                    int index = oldTags == null ? 0 : oldTags.length;
                    InterestTag[] newTags = new InterestTag[arrayLength + index];
                    if (index != 0) {
                        System.arraycopy(this.interestTags, 0, newTags, 0, index);
                    }
                    // Same append scheme as personalTags, but each entry is parsed as a nested
                    // message.
                    while (index < newTags.length - 1) {
                        // Each slot gets a fresh InterestTag; readMessage reads the length prefix
                        // and fills the message from that many bytes.
                        newTags[index] = new InterestTag();
                        input.readMessage(newTags[index]);
                        input.readTag();
                        index++;
                    }
                    newTags[index] = new InterestTag();
                    input.readMessage(newTags[index]);
                    this.interestTags = newTags;
                    break;
                }
                case 74: {
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 74);
                    String[] oldUrls = this.picUrls;
                    int index = oldUrls == null ? 0 : oldUrls.length;
                    String[] newUrls = new String[arrayLength + index];
                    if (index != 0) {
                        System.arraycopy(this.picUrls, 0, newUrls, 0, index);
                    }
                    // Same append scheme for the field-9 picture URLs.
                    while (index < newUrls.length - 1) {
                        newUrls[index] = input.readString();
                        input.readTag();
                        index++;
                    }
                    newUrls[index] = input.readString();
                    this.picUrls = newUrls;
                    break;
                }
                case 82:
                    this.longitude = input.readString();
                    break;
                case 90:
                    this.latitude = input.readString();
                    break;
                case 98:
                    this.whoIsSpy = input.readBytes();
                    break;
                case 106:
                    this.personalTags1V1 = input.readBytes();
                    break;
                case 114:
                    // A second occurrence of field 14 merges into the existing PhotoAlbums instead
                    // of replacing it, as protobuf does for embedded messages; only clear sets it
                    // back to null.
                    if (this.photoAlbums == null) {
                        this.photoAlbums = new PhotoAlbums();
                    }
                    input.readMessage(this.photoAlbums);
                    break;
                case 120:
                    this.nowStatus = input.readUInt32();
                    break;
                // Tag 128 is field 16 with wire type 0, the first tag here that takes a two-byte
                // varint.
                case 128:
                    this.checkStatus = input.readUInt32();
                    break;
                case 138:
                    this.company = input.readString();
                    break;
                case 146:
                    this.qqHomeTown = input.readString();
                    break;
                case 154:
                    this.bytesBirthday = input.readBytes();
                    break;
                default:
                    // parseUnknownField skips an unknown field. A false result, which it gives for
                    // an end-group tag, ends parsing and returns what has been read so far.
                    if (!WireFormatNano.parseUnknownField(input, readTag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    public static UserDetailInfo parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        // Parses a whole byte array into a new instance; malformed input surfaces as
        // InvalidProtocolBufferNanoException.
        return MessageNano.mergeFrom(new UserDetailInfo(), data);
    }

    public static UserDetailInfo parseFrom(CodedInputByteBufferNano input) throws IOException {
        // Reads from the stream's current position until tag 0 or an end-group tag ends the loop.
        return new UserDetailInfo().mergeFrom(input);
    }
}
