/*
 * Holds one response message for the protobuf nano runtime and converts it to and from the wire
 * format. It carries an error code plus twelve message-typed fields, one of them repeated. Callers
 * build an instance, whose constructor runs clear, and fill the public fields. The runtime sizes
 * the output with computeSerializedSize before writeTo emits the fields in ascending field-number
 * order, so the two methods must stay in step field by field. Parsing goes through parseFrom,
 * which creates a fresh instance and lets mergeFrom consume tags until the input ends; null
 * sub-messages and a zero errCode are never put on the wire.
 */
package com.tencent.newuserinfo.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class GetPersonalInfoRsp extends MessageNano {
    /**
     * Shared zero-length array created lazily by emptyArray; volatile so the unlocked first check
     * sees a fully built array.
     */
    public static volatile GetPersonalInfoRsp[] _emptyArray;
    public ActivityMedalInfo activityMedalInfo;
    public AttachmentService attchmentService;
    /**
     * Field 1, an unsigned 32-bit varint held in a Java int, so values above 2147483647 read back
     * negative; 0 is the default and is never written, so a zero code and an absent one decode the
     * same.
     */
    public int errCode;
    public FanGroupInfo fanGroupInfo;
    public FollowRelation followRelation;
    public GiftCharmInfo giftCharm;
    /**
     * Repeated field 4; clear sets it to a shared empty array rather than null, and null entries
     * are skipped both when sizing and when writing.
     */
    public JoinedFansGroup[] joinedFanGroup;
    public NobelLevel nobelLevel;
    public MedalInfo nobilityMedalInfo;
    public Treasure treasure;
    public UserBasicInfo userBasicInfo;
    public UserDetailInfo userDetailInfo;
    public UserLevel userLevel;

    /**
     * Double-checked locking on the runtime's shared lock publishes at most one array, and later
     * calls return it without taking the lock.
     */
    public static GetPersonalInfoRsp[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new GetPersonalInfoRsp[0];
                }
            }
        }
        return _emptyArray;
    }

    public GetPersonalInfoRsp() {
        clear();
    }

    /**
     * Resets every field to its wire default and returns this so calls can be chained; setting
     * cachedSize to -1 makes the runtime recompute the size on the next request instead of reusing
     * a stale value.
     */
    public GetPersonalInfoRsp clear() {
        this.errCode = 0;
        this.userBasicInfo = null;
        this.fanGroupInfo = null;
        // Empty array, not null, so callers can iterate it directly and mergeFrom starts from a
        // length of 0.
        this.joinedFanGroup = JoinedFansGroup.emptyArray();
        this.followRelation = null;
        this.nobilityMedalInfo = null;
        this.activityMedalInfo = null;
        this.giftCharm = null;
        this.treasure = null;
        this.attchmentService = null;
        this.userLevel = null;
        this.nobelLevel = null;
        this.userDetailInfo = null;
        this.cachedSize = -1;
        return this;
    }

    /**
     * Sums tag, length prefix and payload for each present field; it must count exactly what
     * writeTo emits, since the runtime sizes the output from it.
     */
    public int computeSerializedSize() {
        int size = super.computeSerializedSize();
        int errCode = this.errCode;
        if (errCode != 0) {
            // Example: errCode 5 costs one tag byte plus one varint byte, 2 bytes; errCode 300
            // needs a two-byte varint, 3 bytes in all.
            size += CodedOutputByteBufferNano.computeUInt32Size(1, errCode);
        }
        UserBasicInfo userBasicInfo = this.userBasicInfo;
        if (userBasicInfo != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(2, userBasicInfo);
        }
        FanGroupInfo fanGroupInfo = this.fanGroupInfo;
        if (fanGroupInfo != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(3, fanGroupInfo);
        }
        JoinedFansGroup[] joinedFanGroup = this.joinedFanGroup;
        // Each non-null element adds its own tag-4 header and length, because repeated messages go
        // on the wire one entry per field occurrence.
        if (joinedFanGroup != null && joinedFanGroup.length > 0) {
            int index = 0;
            while (true) {
                JoinedFansGroup[] groups = this.joinedFanGroup;
                if (index >= groups.length) {
                    break;
                }
                JoinedFansGroup group = groups[index];
                if (group != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(4, group);
                }
                index++;
            }
        }
        FollowRelation followRelation = this.followRelation;
        if (followRelation != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(5, followRelation);
        }
        MedalInfo medalInfo = this.nobilityMedalInfo;
        if (medalInfo != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(6, medalInfo);
        }
        ActivityMedalInfo activityMedalInfo = this.activityMedalInfo;
        if (activityMedalInfo != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(7, activityMedalInfo);
        }
        GiftCharmInfo giftCharmInfo = this.giftCharm;
        if (giftCharmInfo != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(8, giftCharmInfo);
        }
        Treasure treasure = this.treasure;
        if (treasure != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(9, treasure);
        }
        AttachmentService attachmentService = this.attchmentService;
        if (attachmentService != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(10, attachmentService);
        }
        UserLevel userLevel = this.userLevel;
        if (userLevel != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(11, userLevel);
        }
        NobelLevel nobelLevel = this.nobelLevel;
        if (nobelLevel != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(12, nobelLevel);
        }
        UserDetailInfo userDetailInfo = this.userDetailInfo;
        return userDetailInfo != null ? size + CodedOutputByteBufferNano.computeMessageSize(13, userDetailInfo) : size;
    }

    /**
     * Emits fields in the same order and under the same skip rules as computeSerializedSize; any
     * change to one method must be mirrored in the other.
     */
    public void writeTo(CodedOutputByteBufferNano codedOutputByteBufferNano) throws IOException {
        int errCode = this.errCode;
        if (errCode != 0) {
            codedOutputByteBufferNano.writeUInt32(1, errCode);
        }
        UserBasicInfo userBasicInfo = this.userBasicInfo;
        if (userBasicInfo != null) {
            codedOutputByteBufferNano.writeMessage(2, userBasicInfo);
        }
        FanGroupInfo fanGroupInfo = this.fanGroupInfo;
        if (fanGroupInfo != null) {
            codedOutputByteBufferNano.writeMessage(3, fanGroupInfo);
        }
        JoinedFansGroup[] joinedFanGroup = this.joinedFanGroup;
        if (joinedFanGroup != null && joinedFanGroup.length > 0) {
            int index = 0;
            while (true) {
                JoinedFansGroup[] groups = this.joinedFanGroup;
                if (index >= groups.length) {
                    break;
                }
                JoinedFansGroup group = groups[index];
                if (group != null) {
                    codedOutputByteBufferNano.writeMessage(4, group);
                }
                index++;
            }
        }
        FollowRelation followRelation = this.followRelation;
        if (followRelation != null) {
            codedOutputByteBufferNano.writeMessage(5, followRelation);
        }
        MedalInfo medalInfo = this.nobilityMedalInfo;
        if (medalInfo != null) {
            codedOutputByteBufferNano.writeMessage(6, medalInfo);
        }
        ActivityMedalInfo activityMedalInfo = this.activityMedalInfo;
        if (activityMedalInfo != null) {
            codedOutputByteBufferNano.writeMessage(7, activityMedalInfo);
        }
        GiftCharmInfo giftCharmInfo = this.giftCharm;
        if (giftCharmInfo != null) {
            codedOutputByteBufferNano.writeMessage(8, giftCharmInfo);
        }
        Treasure treasure = this.treasure;
        if (treasure != null) {
            codedOutputByteBufferNano.writeMessage(9, treasure);
        }
        AttachmentService attachmentService = this.attchmentService;
        if (attachmentService != null) {
            codedOutputByteBufferNano.writeMessage(10, attachmentService);
        }
        UserLevel userLevel = this.userLevel;
        if (userLevel != null) {
            codedOutputByteBufferNano.writeMessage(11, userLevel);
        }
        NobelLevel nobelLevel = this.nobelLevel;
        if (nobelLevel != null) {
            codedOutputByteBufferNano.writeMessage(12, nobelLevel);
        }
        UserDetailInfo userDetailInfo = this.userDetailInfo;
        if (userDetailInfo != null) {
            codedOutputByteBufferNano.writeMessage(13, userDetailInfo);
        }
        super.writeTo(codedOutputByteBufferNano);
    }

    /**
     * Reads tags until readTag returns 0 at end of input, dispatching on the full tag value, which
     * is field number times 8 plus wire type. 8 is field 1 as a varint, 18 is field 2
     * length-delimited (2*8+2), and so on up to 106 for field 13 (13*8+2). Fields the input does
     * not carry keep their current values, so calling this on an instance that was not cleared
     * merges into it.
     */
    public GetPersonalInfoRsp mergeFrom(CodedInputByteBufferNano codedInputByteBufferNano) throws IOException {
        while (true) {
            int readTag = codedInputByteBufferNano.readTag();
            switch (readTag) {
                case 0:
                    return this;
                case 8:
                    this.errCode = codedInputByteBufferNano.readUInt32();
                    break;
                case 18:
                    // An existing sub-message is merged into, not replaced, so two tag-18
                    // occurrences combine their contents.
                    if (this.userBasicInfo == null) {
                        this.userBasicInfo = new UserBasicInfo();
                    }
                    codedInputByteBufferNano.readMessage(this.userBasicInfo);
                    break;
                case 26:
                    if (this.fanGroupInfo == null) {
                        this.fanGroupInfo = new FanGroupInfo();
                    }
                    codedInputByteBufferNano.readMessage(this.fanGroupInfo);
                    break;
                case 34:
                    // Counts how many tag-34 entries follow back to back, starting with the
                    // current one, without consuming them, so the array grows once per run instead
                    // of once per entry.
                    int repeatedFieldArrayLength = WireFormatNano.getRepeatedFieldArrayLength(codedInputByteBufferNano, 34);
                    JoinedFansGroup[] currentGroups = this.joinedFanGroup;
                    int length = currentGroups == null ? 0 : currentGroups.length;
                    // Example: 2 existing entries and a run of 3 on the wire give newLength 5;
                    // indices 0-1 are copied and indices 2-4 are parsed.
                    int newLength = repeatedFieldArrayLength + length;
                    JoinedFansGroup[] groups = new JoinedFansGroup[newLength];
                    if (length != 0) {
                        System.arraycopy(this.joinedFanGroup, 0, groups, 0, length);
                    }
                    // Every entry but the last consumes the tag after it, which is the next tag 34
                    // of the run. The last entry is read outside the loop, so the tag that follows
                    // the run is left for the outer readTag.
                    while (length < newLength - 1) {
                        groups[length] = new JoinedFansGroup();
                        codedInputByteBufferNano.readMessage(groups[length]);
                        codedInputByteBufferNano.readTag();
                        length++;
                    }
                    groups[length] = new JoinedFansGroup();
                    codedInputByteBufferNano.readMessage(groups[length]);
                    // Assigned only after the whole run is parsed; an exception partway through
                    // leaves the previous array in place.
                    this.joinedFanGroup = groups;
                    break;
                case 42:
                    if (this.followRelation == null) {
                        this.followRelation = new FollowRelation();
                    }
                    codedInputByteBufferNano.readMessage(this.followRelation);
                    break;
                case 50:
                    if (this.nobilityMedalInfo == null) {
                        this.nobilityMedalInfo = new MedalInfo();
                    }
                    codedInputByteBufferNano.readMessage(this.nobilityMedalInfo);
                    break;
                case 58:
                    if (this.activityMedalInfo == null) {
                        this.activityMedalInfo = new ActivityMedalInfo();
                    }
                    codedInputByteBufferNano.readMessage(this.activityMedalInfo);
                    break;
                case 66:
                    if (this.giftCharm == null) {
                        this.giftCharm = new GiftCharmInfo();
                    }
                    codedInputByteBufferNano.readMessage(this.giftCharm);
                    break;
                case 74:
                    if (this.treasure == null) {
                        this.treasure = new Treasure();
                    }
                    codedInputByteBufferNano.readMessage(this.treasure);
                    break;
                case 82:
                    if (this.attchmentService == null) {
                        this.attchmentService = new AttachmentService();
                    }
                    codedInputByteBufferNano.readMessage(this.attchmentService);
                    break;
                case 90:
                    if (this.userLevel == null) {
                        this.userLevel = new UserLevel();
                    }
                    codedInputByteBufferNano.readMessage(this.userLevel);
                    break;
                case 98:
                    if (this.nobelLevel == null) {
                        this.nobelLevel = new NobelLevel();
                    }
                    codedInputByteBufferNano.readMessage(this.nobelLevel);
                    break;
                case 106:
                    if (this.userDetailInfo == null) {
                        this.userDetailInfo = new UserDetailInfo();
                    }
                    codedInputByteBufferNano.readMessage(this.userDetailInfo);
                    break;
                default:
                    // Skips fields this class does not define, so messages with extra fields still
                    // parse; a false result, as for an end-group tag, ends parsing early and
                    // returns what was read so far.
                    if (WireFormatNano.parseUnknownField(codedInputByteBufferNano, readTag)) {
                        break;
                    } else {
                        return this;
                    }
            }
        }
    }

    /**
     * Parses a complete byte array into a new instance through the runtime, which reports
     * malformed data as InvalidProtocolBufferNanoException.
     */
    public static GetPersonalInfoRsp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return (GetPersonalInfoRsp) MessageNano.mergeFrom(new GetPersonalInfoRsp(), data);
    }

    /**
     * Reads until the buffer's end or limit, so the caller must bound the input to this one
     * message.
     */
    public static GetPersonalInfoRsp parseFrom(CodedInputByteBufferNano codedInputByteBufferNano) throws IOException {
        return new GetPersonalInfoRsp().mergeFrom(codedInputByteBufferNano);
    }
}
