/*
 * Declares protobuf message types on the micro protobuf runtime for pushing video on, querying a
 * room's video info, switching video, syncing play state and broadcasting a room's video state.
 * Each message class holds one PB field object per wire field. Each class also registers a static
 * field map that ties every field name to its encoded tag and default value, and the runtime reads
 * that map to serialize and parse instances. VideoProcessProto wraps the push and room-info
 * request and response messages next to a SubCmd number. The response and broadcast types nest
 * VideoLiveInfo, VideoStageInfo, VideoBufingInfo and VideoResInfo as sub-messages, and
 * VideoLiveInfo in turn nests a list of VideoResInfo.
 */
package com.tencent.ilivesdk.avmediaservice.push;

import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBytesField;
import com.tencent.mobileqq.pb.PBEnumField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBInt32Field;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBUInt32Field;

/**
 * Only a holder: it keeps no state of its own, and every class nested in it is static.
 */
public final class ProtocolVideoState {
    /**
     * These plain int constants are separate from the wire tags below, so editing them does not
     * change how any message here encodes.
     */
    public static final int BUFFER_SIZE = 512;
    public static final int COMMAND_ID = 72;
    public static final int RETRY_COUNT = 10;
    /**
     * STATE_ON and STATE_OFF are both non-zero, so the zero that an unset uint32 field reads as
     * matches neither of them.
     */
    public static final int STATE_OFF = 2;
    public static final int STATE_ON = 1;
    public static final int TIMEOUT_MS = 390;

    /**
     * All three fields start at their defaults, zero or an empty byte string, until a caller sets
     * them.
     */
    public static final class GetRoomVideoInfoReq extends MessageMicro<GetRoomVideoInfoReq> {
        public static final int ROOMID_FIELD_NUMBER = 2;
        public static final int SIG_FIELD_NUMBER = 3;
        public static final int UIN_FIELD_NUMBER = 1;
        /**
         * Built once in the static block below; the runtime consults it to encode and decode every
         * instance of this class.
         */
        public static final FieldMap __fieldMap__;
        public final PBUInt32Field Uin = PBField.initUInt32(0);
        public final PBUInt32Field RoomID = PBField.initUInt32(0);
        public final PBBytesField Sig = PBField.initBytes(ByteStringMicro.EMPTY);

        static {
            // The names, defaults and tag arrays are parallel: index i of each describes the same
            // field, so a new field has to be appended at the same position in all three.
            String[] fieldNames = new String[]{"Uin", "RoomID", "Sig"};
            Object[] defaultValues = new Object[]{Integer.valueOf(0), Integer.valueOf(0), ByteStringMicro.EMPTY};
            // Each tag is the field number shifted left three bits, ORed with the wire type: Uin 1
            // gives 8 as a varint, RoomID 2 gives 16, and Sig 3 as a length-delimited byte string
            // gives 3*8+2 = 26. Changing a *_FIELD_NUMBER constant alone does not move the literal
            // tag here.
            __fieldMap__ = initFieldMap(new int[]{8, 16, 26}, fieldNames, defaultValues, GetRoomVideoInfoReq.class);
        }
    }

    /**
     * Besides two unsigned scalars, this holds three lists of sub-messages, one each of
     * VideoLiveInfo, VideoStageInfo and VideoBufingInfo.
     */
    public static final class GetRoomVideoInfoRes extends MessageMicro<GetRoomVideoInfoRes> {
        public static final int STAGEREADYINFOS_FIELD_NUMBER = 3;
        public static final int VIDEOBUFINGINFOS_FIELD_NUMBER = 4;
        public static final int VIDEOPLAYINGINFOS_FIELD_NUMBER = 2;
        public static final int VIDEO_STATUS_FIELD_NUMBER = 5;
        public static final int WHITEROOMFLAG_FIELD_NUMBER = 1;
        public static final FieldMap __fieldMap__;
        public final PBUInt32Field WhiteRoomFlag = PBField.initUInt32(0);
        public final PBRepeatMessageField<VideoLiveInfo> VideoPlayingInfos = PBField.initRepeatMessage(VideoLiveInfo.class);
        public final PBRepeatMessageField<VideoStageInfo> StageReadyInfos = PBField.initRepeatMessage(VideoStageInfo.class);
        public final PBRepeatMessageField<VideoBufingInfo> VideoBufingInfos = PBField.initRepeatMessage(VideoBufingInfo.class);
        public final PBUInt32Field video_status = PBField.initUInt32(0);

        static {
            String[] fieldNames = new String[]{"WhiteRoomFlag", "VideoPlayingInfos", "StageReadyInfos", "VideoBufingInfos", "video_status"};
            // Repeated-message fields get null here instead of a value; only the two scalar fields
            // carry a real default of zero.
            Object[] defaultValues = new Object[]{Integer.valueOf(0), null, null, null, Integer.valueOf(0)};
            // Tags 18, 26 and 34 are fields 2, 3 and 4 with wire type 2, since each list element
            // is written as its own length-delimited sub-message; 40 is field 5 as a varint.
            __fieldMap__ = initFieldMap(new int[]{8, 18, 26, 34, 40}, fieldNames, defaultValues, GetRoomVideoInfoRes.class);
        }
    }

    /**
     * Nine unsigned scalar fields and one byte string. This is the request message that
     * VideoProcessProto carries as field 2.
     */
    public static final class PushOnVideoReq extends MessageMicro<PushOnVideoReq> {
        public static final int DSTUIN_FIELD_NUMBER = 6;
        public static final int OPERTYPE_FIELD_NUMBER = 1;
        public static final int ROOMID_FIELD_NUMBER = 4;
        public static final int ROOMSVRIP_FIELD_NUMBER = 8;
        public static final int ROOMTYPE_FIELD_NUMBER = 5;
        public static final int SIG_FIELD_NUMBER = 7;
        public static final int SRCUIN_FIELD_NUMBER = 2;
        public static final int SRCUSERTYPE_FIELD_NUMBER = 3;
        public static final int VIDEOCHANEL_FIELD_NUMBER = 9;
        public static final FieldMap __fieldMap__;
        public final PBUInt32Field OperType = PBField.initUInt32(0);
        public final PBUInt32Field SrcUin = PBField.initUInt32(0);
        public final PBUInt32Field SrcUserType = PBField.initUInt32(0);
        public final PBUInt32Field RoomID = PBField.initUInt32(0);
        public final PBUInt32Field RoomType = PBField.initUInt32(0);
        public final PBUInt32Field DstUin = PBField.initUInt32(0);
        public final PBBytesField Sig = PBField.initBytes(ByteStringMicro.EMPTY);
        public final PBUInt32Field RoomSvrIP = PBField.initUInt32(0);
        public final PBUInt32Field VideoChanel = PBField.initUInt32(0);

        static {
            String[] fieldNames = new String[]{"OperType", "SrcUin", "SrcUserType", "RoomID", "RoomType", "DstUin", "Sig", "RoomSvrIP", "VideoChanel"};
            Object[] defaultValues = new Object[]{Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), ByteStringMicro.EMPTY, Integer.valueOf(0), Integer.valueOf(0)};
            // Field numbers 1 to 9 follow declaration order, so the tags climb by 8 per field from
            // 8 to 72. Sig, field 7, is the exception: its length-delimited wire type adds 2,
            // giving 58 instead of 56.
            __fieldMap__ = initFieldMap(new int[]{8, 16, 24, 32, 40, 48, 58, 64, 72}, fieldNames, defaultValues, PushOnVideoReq.class);
        }
    }

    /**
     * Carries a Result number alongside the OperType, SrcUin, DstUin and VideoChanel values that
     * PushOnVideoReq also has, all as unsigned varints with tags 8 through 40.
     */
    public static final class PushOnVideoRes extends MessageMicro<PushOnVideoRes> {
        public static final int DSTUIN_FIELD_NUMBER = 4;
        public static final int OPERTYPE_FIELD_NUMBER = 2;
        public static final int RESULT_FIELD_NUMBER = 1;
        public static final int SRCUIN_FIELD_NUMBER = 3;
        public static final int VIDEOCHANEL_FIELD_NUMBER = 5;
        public static final FieldMap __fieldMap__;
        public final PBUInt32Field Result = PBField.initUInt32(0);
        public final PBUInt32Field OperType = PBField.initUInt32(0);
        public final PBUInt32Field SrcUin = PBField.initUInt32(0);
        public final PBUInt32Field DstUin = PBField.initUInt32(0);
        public final PBUInt32Field VideoChanel = PBField.initUInt32(0);

        static {
            String[] fieldNames = new String[]{"Result", "OperType", "SrcUin", "DstUin", "VideoChanel"};
            Object[] defaultValues = new Object[]{Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0)};
            __fieldMap__ = initFieldMap(new int[]{8, 16, 24, 32, 40}, fieldNames, defaultValues, PushOnVideoRes.class);
        }
    }

    /**
     * Mixes unsigned, signed, enum, byte-string and nested-message fields, and so uses the widest
     * range of wire types in this file.
     */
    public static final class RoomVideoStateBroadcast extends MessageMicro<RoomVideoStateBroadcast> {
        public static final int AV_TYPE_CHANGE_FIELD_NUMBER = 10;
        public static final int CLOSEDESCRIPTION_FIELD_NUMBER = 9;
        public static final int CLOSETYPE_FIELD_NUMBER = 8;
        public static final int LIVETYPE_FIELD_NUMBER = 5;
        public static final int OPERTYPE_FIELD_NUMBER = 4;
        public static final int PLAYINGINFOS_FIELD_NUMBER = 6;
        public static final int ROOMID_FIELD_NUMBER = 2;
        public static final int UIN_FIELD_NUMBER = 1;
        public static final int USERTYPE_FIELD_NUMBER = 3;
        public static final int VIDEOCHANEL_FIELD_NUMBER = 7;
        public static final FieldMap __fieldMap__;
        public final PBUInt32Field Uin = PBField.initUInt32(0);
        public final PBUInt32Field RoomID = PBField.initUInt32(0);
        /**
         * UserType, OperType and LiveType are signed int32 fields while the other numbers here are
         * unsigned; both kinds still use varint tags, here 24, 32 and 40.
         */
        public final PBInt32Field UserType = PBField.initInt32(0);
        public final PBInt32Field OperType = PBField.initInt32(0);
        public final PBInt32Field LiveType = PBField.initInt32(0);
        /**
         * Not final and starts as a fresh empty VideoLiveInfo, so it can be filled in place or
         * replaced whole; its tag 50 is field 6 with wire type 2.
         */
        public VideoLiveInfo PlayingInfos = new VideoLiveInfo();
        public final PBUInt32Field VideoChanel = PBField.initUInt32(0);
        /**
         * The enum default is 10, not 0, and the defaults array repeats that Integer 10 at the
         * same index.
         */
        public final PBEnumField CloseType = PBField.initEnum(10);
        public final PBBytesField CloseDescription = PBField.initBytes(ByteStringMicro.EMPTY);
        public final PBUInt32Field av_type_change = PBField.initUInt32(0);

        static {
            String[] fieldNames = new String[]{"Uin", "RoomID", "UserType", "OperType", "LiveType", "PlayingInfos", "VideoChanel", "CloseType", "CloseDescription", "av_type_change"};
            Object[] defaultValues = new Object[]{Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), null, Integer.valueOf(0), Integer.valueOf(10), ByteStringMicro.EMPTY, Integer.valueOf(0)};
            // CloseDescription is field 9 as a byte string, so its tag is 9*8+2 = 74;
            // av_type_change is field 10 as a varint, giving 80.
            __fieldMap__ = initFieldMap(new int[]{8, 16, 24, 32, 40, 50, 56, 64, 74, 80}, fieldNames, defaultValues, RoomVideoStateBroadcast.class);
        }
    }

    /**
     * Ten fields: eight unsigned scalars followed by two byte strings.
     */
    public static final class SetVideoSwitchReq extends MessageMicro<SetVideoSwitchReq> {
        public static final int LIVETYPE_FIELD_NUMBER = 7;
        public static final int OPERTYPE_FIELD_NUMBER = 6;
        public static final int RESERVE_FIELD_NUMBER = 10;
        public static final int ROOMID_FIELD_NUMBER = 3;
        public static final int ROOMSERVERIP_FIELD_NUMBER = 8;
        public static final int SIG_FIELD_NUMBER = 9;
        public static final int SUBCMD_FIELD_NUMBER = 1;
        public static final int UIN_FIELD_NUMBER = 2;
        public static final int USERPERMISSION_FIELD_NUMBER = 5;
        public static final int USERTYPE_FIELD_NUMBER = 4;
        public static final FieldMap __fieldMap__;
        /**
         * Has its own SubCmd, apart from the one in VideoProcessProto, because this message is not
         * a member of that wrapper.
         */
        public final PBUInt32Field SubCmd = PBField.initUInt32(0);
        public final PBUInt32Field Uin = PBField.initUInt32(0);
        public final PBUInt32Field RoomID = PBField.initUInt32(0);
        public final PBUInt32Field UserType = PBField.initUInt32(0);
        public final PBUInt32Field UserPermission = PBField.initUInt32(0);
        public final PBUInt32Field OperType = PBField.initUInt32(0);
        public final PBUInt32Field LiveType = PBField.initUInt32(0);
        public final PBUInt32Field RoomServerIP = PBField.initUInt32(0);
        public final PBBytesField Sig = PBField.initBytes(ByteStringMicro.EMPTY);
        public final PBBytesField Reserve = PBField.initBytes(ByteStringMicro.EMPTY);

        static {
            String[] fieldNames = new String[]{"SubCmd", "Uin", "RoomID", "UserType", "UserPermission", "OperType", "LiveType", "RoomServerIP", "Sig", "Reserve"};
            Object[] defaultValues = new Object[]{Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), ByteStringMicro.EMPTY, ByteStringMicro.EMPTY};
            // Fields 1 to 8 are varints with tags 8 to 64; Sig and Reserve are byte strings, so
            // fields 9 and 10 take wire type 2 and give 74 and 82.
            __fieldMap__ = initFieldMap(new int[]{8, 16, 24, 32, 40, 48, 56, 64, 74, 82}, fieldNames, defaultValues, SetVideoSwitchReq.class);
        }
    }

    /**
     * Four unsigned fields: Uin, RoomID, RoomType and PlayState.
     */
    public static final class SyncVideoPlayStat2RoomReq extends MessageMicro<SyncVideoPlayStat2RoomReq> {
        public static final int PLAYSTATE_FIELD_NUMBER = 4;
        public static final int ROOMID_FIELD_NUMBER = 2;
        public static final int ROOMTYPE_FIELD_NUMBER = 3;
        public static final int UIN_FIELD_NUMBER = 1;
        public static final FieldMap __fieldMap__;
        public final PBUInt32Field Uin = PBField.initUInt32(0);
        public final PBUInt32Field RoomID = PBField.initUInt32(0);
        public final PBUInt32Field RoomType = PBField.initUInt32(0);
        public final PBUInt32Field PlayState = PBField.initUInt32(0);

        static {
            String[] fieldNames = new String[]{"Uin", "RoomID", "RoomType", "PlayState"};
            Object[] defaultValues = new Object[]{Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0)};
            // All four fields are unsigned varints, so each tag is just its field number times 8:
            // 8, 16, 24 and 32.
            __fieldMap__ = initFieldMap(new int[]{8, 16, 24, 32}, fieldNames, defaultValues, SyncVideoPlayStat2RoomReq.class);
        }
    }

    /**
     * Element type of GetRoomVideoInfoRes.VideoBufingInfos; both of its fields are varints,
     * numbered 1 and 2.
     */
    public static final class VideoBufingInfo extends MessageMicro<VideoBufingInfo> {
        public static final int UIN_FIELD_NUMBER = 1;
        public static final int VIDEOCHANEL_FIELD_NUMBER = 2;
        public static final FieldMap __fieldMap__;
        public final PBUInt32Field Uin = PBField.initUInt32(0);
        public final PBUInt32Field VideoChanel = PBField.initUInt32(0);

        static {
            String[] fieldNames = new String[]{"Uin", "VideoChanel"};
            Object[] defaultValues = new Object[]{Integer.valueOf(0), Integer.valueOf(0)};
            __fieldMap__ = initFieldMap(new int[]{8, 16}, fieldNames, defaultValues, VideoBufingInfo.class);
        }
    }

    /**
     * Serves both as the element type of GetRoomVideoInfoRes.VideoPlayingInfos and as the single
     * PlayingInfos message inside RoomVideoStateBroadcast.
     */
    public static final class VideoLiveInfo extends MessageMicro<VideoLiveInfo> {
        public static final int GAMEID_FIELD_NUMBER = 6;
        public static final int GENDER_FIELD_NUMBER = 2;
        public static final int LOGOTIMESTAMP_FIELD_NUMBER = 3;
        public static final int NICK_FIELD_NUMBER = 4;
        public static final int NOWTIME_FIELD_NUMBER = 5;
        public static final int UIN_FIELD_NUMBER = 8;
        public static final int VIDEOCHANEL_FIELD_NUMBER = 1;
        public static final int VIDEORESLIST_FIELD_NUMBER = 7;
        public static final FieldMap __fieldMap__;
        public final PBUInt32Field VideoChanel = PBField.initUInt32(0);
        public final PBUInt32Field Gender = PBField.initUInt32(0);
        public final PBUInt32Field LogoTimeStamp = PBField.initUInt32(0);
        public final PBBytesField Nick = PBField.initBytes(ByteStringMicro.EMPTY);
        public final PBUInt32Field NowTime = PBField.initUInt32(0);
        public final PBUInt32Field GameID = PBField.initUInt32(0);
        /**
         * A list of VideoResInfo entries; its tag 58 is field 7 with wire type 2, and its default
         * in the array below is null.
         */
        public final PBRepeatMessageField<VideoResInfo> VideoResList = PBField.initRepeatMessage(VideoResInfo.class);
        public final PBUInt32Field Uin = PBField.initUInt32(0);

        static {
            String[] fieldNames = new String[]{"VideoChanel", "Gender", "LogoTimeStamp", "Nick", "NowTime", "GameID", "VideoResList", "Uin"};
            Object[] defaultValues = new Object[]{Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), ByteStringMicro.EMPTY, Integer.valueOf(0), Integer.valueOf(0), null, Integer.valueOf(0)};
            // Nick, field 4, is a byte string, so its tag is 4*8+2 = 34 instead of 32; every other
            // scalar here is a varint.
            __fieldMap__ = initFieldMap(new int[]{8, 16, 24, 34, 40, 48, 58, 64}, fieldNames, defaultValues, VideoLiveInfo.class);
        }
    }

    /**
     * Wraps four sub-messages next to SubCmd, which is field 1. Each request and response slot
     * holds its own instance.
     */
    public static final class VideoProcessProto extends MessageMicro<VideoProcessProto> {
        public static final int MSGGETROOMVIDEOINFOREQ_FIELD_NUMBER = 4;
        public static final int MSGGETROOMVIDEOINFORES_FIELD_NUMBER = 5;
        public static final int MSGPUSHONVIDEOREQ_FIELD_NUMBER = 2;
        public static final int MSGPUSHONVIDEORES_FIELD_NUMBER = 3;
        public static final int SUBCMD_FIELD_NUMBER = 1;
        /**
         * The map is set in the field initializer rather than a static block. Tags 18 to 42 are
         * fields 2 to 5 with wire type 2 because each one carries a nested message, and their
         * defaults are null.
         */
        public static final FieldMap __fieldMap__ = initFieldMap(new int[]{8, 18, 26, 34, 42}, new String[]{"SubCmd", "MsgPushOnVideoReq", "MsgPushOnVideoRes", "MsgGetRoomVideoInfoReq", "MsgGetRoomVideoInfoRes"}, new Object[]{Integer.valueOf(0), null, null, null, null}, VideoProcessProto.class);
        public final PBUInt32Field SubCmd = PBField.initUInt32(0);
        /**
         * These four fields are not final and start as fresh empty messages, so callers can either
         * fill them in place or assign new ones.
         */
        public PushOnVideoReq MsgPushOnVideoReq = new PushOnVideoReq();
        public PushOnVideoRes MsgPushOnVideoRes = new PushOnVideoRes();
        public GetRoomVideoInfoReq MsgGetRoomVideoInfoReq = new GetRoomVideoInfoReq();
        public GetRoomVideoInfoRes MsgGetRoomVideoInfoRes = new GetRoomVideoInfoRes();
    }

    /**
     * Element type of VideoLiveInfo.VideoResList: four unsigned fields with tags 8, 16, 24 and 32.
     */
    public static final class VideoResInfo extends MessageMicro<VideoResInfo> {
        public static final int BITRATE_FIELD_NUMBER = 4;
        public static final int HEIGHT_FIELD_NUMBER = 3;
        public static final int VIDEOID_FIELD_NUMBER = 1;
        public static final int WIDTH_FIELD_NUMBER = 2;
        public static final FieldMap __fieldMap__;
        public final PBUInt32Field VideoID = PBField.initUInt32(0);
        public final PBUInt32Field Width = PBField.initUInt32(0);
        public final PBUInt32Field Height = PBField.initUInt32(0);
        public final PBUInt32Field Bitrate = PBField.initUInt32(0);

        static {
            String[] fieldNames = new String[]{"VideoID", "Width", "Height", "Bitrate"};
            // One boxed zero is shared by all four defaults. Integer.valueOf(0) returns a cached
            // instance anyway, so the map gets the same defaults as in the other classes.
            Integer zero = Integer.valueOf(0);
            __fieldMap__ = initFieldMap(new int[]{8, 16, 24, 32}, fieldNames, new Object[]{zero, zero, zero, zero}, VideoResInfo.class);
        }
    }

    /**
     * Element type of GetRoomVideoInfoRes.StageReadyInfos; it holds two varint fields, VideoChanel
     * as field 1 and StageUin as field 2.
     */
    public static final class VideoStageInfo extends MessageMicro<VideoStageInfo> {
        public static final int STAGEUIN_FIELD_NUMBER = 2;
        public static final int VIDEOCHANEL_FIELD_NUMBER = 1;
        public static final FieldMap __fieldMap__;
        public final PBUInt32Field VideoChanel = PBField.initUInt32(0);
        public final PBUInt32Field StageUin = PBField.initUInt32(0);

        static {
            String[] fieldNames = new String[]{"VideoChanel", "StageUin"};
            Object[] defaultValues = new Object[]{Integer.valueOf(0), Integer.valueOf(0)};
            __fieldMap__ = initFieldMap(new int[]{8, 16}, fieldNames, defaultValues, VideoStageInfo.class);
        }
    }
}
