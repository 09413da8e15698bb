/*
 * Message classes for a MessageMicro protobuf runtime that describe live-status queries: a request
 * and response for listing live users, a request and response for querying status, and the
 * per-room status records VideoChangeStatus and VideoChangeBroadcast. Each message holds public
 * field objects created through PBField, plus a static __fieldMap__ that binds wire tags, field
 * names and default values to the class. The three arrays in each map line up by index.
 * QueryLiveStatusRsp carries its results as repeated VideoChangeStatus entries. Two runs of
 * top-level int constants, 1 to 5 and 1 to 6, sit beside the messages.
 */
package com.tencent.ttcaige.module.liveroom.room.pb;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBFixed32Field;
import com.tencent.mobileqq.pb.PBRepeatField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

public final class pbQueryLiveStatus {
    public static final int ENUM_ONE = 1;

    public static final int ENUM_TWO = 2;

    public static final int ENUM_THREE = 3;

    public static final int ENUM_FOUR = 4;

    public static final int ENUM_FIVE = 5;

    /**
     * A single repeated uint64 field, uin, at field number 1.
     */
    public static final class QueryLiveUsersRsp extends MessageMicro<QueryLiveUsersRsp> {
        public static final int UIN_FIELD_NUMBER = 1;

        public final PBRepeatField<Long> uin = PBField.initRepeat(PBUInt64Field.__repeatHelper__);

        /**
         * Wire tag 8 is field 1 shifted left three bits with wire type 0 (varint): (1<<3)|0. The
         * default Long matches the uint64 element type.
         */
        public static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8 }, new String[] { "uin" }, new Object[] { Long.valueOf(0) }, QueryLiveUsersRsp.class);
    }

    public static final class QueryLiveUsersReq extends MessageMicro<QueryLiveUsersReq> {
        public static final int LIVE_TYPE_FIELD_NUMBER = 1;

        /**
         * live_type is a uint32 that defaults to 0, so a request that never sets it still holds 0.
         */
        public final PBUInt32Field live_type = PBField.initUInt32(0);

        public static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8 }, new String[] { "live_type" }, new Object[] { Integer.valueOf(0) }, QueryLiveUsersReq.class);
    }

    public static final int ENUM_B_ONE = 1;

    public static final int ENUM_B_TWO = 2;

    public static final int ENUM_B_THREE = 3;

    public static final int ENUM_B_FOUR = 4;

    public static final int ENUM_B_FIVE = 5;

    public static final int ENUM_B_SIX = 6;

    public static final class QueryLiveStatusRsp extends MessageMicro<QueryLiveStatusRsp> {
        public static final int VIDEO_STATUS_FIELD_NUMBER = 1;

        public final PBRepeatMessageField<VideoChangeStatus> video_status = PBField.initRepeatMessage(VideoChangeStatus.class);

        /**
         * Tag 10 is (1<<3)|2: wire type 2 (length-delimited) is how embedded messages are encoded.
         * The default is null because a message field has no scalar default.
         */
        public static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10 }, new String[] { "video_status" }, new Object[] { null }, QueryLiveStatusRsp.class);
    }

    public static final class QueryLiveStatusReq extends MessageMicro<QueryLiveStatusReq> {
        /**
         * The *_FIELD_NUMBER constants are declared out of numeric order, but the field map below
         * lists fields by number: room_id 1, src_flow 2, query_type 3, uin 4, live_type 5.
         */
        public static final int QUERY_TYPE_FIELD_NUMBER = 3;

        public static final int ROOM_ID_FIELD_NUMBER = 1;

        public static final int SRC_FLOW_FIELD_NUMBER = 2;

        public static final int LIVE_TYPE_FIELD_NUMBER = 5;

        public static final int UIN_FIELD_NUMBER = 4;

        /**
         * room_id and uin are repeated, so a single request can name several rooms and several
         * users, while the three uint32 fields hold one value each.
         */
        public final PBRepeatField<Integer> room_id = PBField.initRepeat(PBUInt32Field.__repeatHelper__);

        public final PBUInt32Field src_flow = PBField.initUInt32(0);

        public final PBUInt32Field query_type = PBField.initUInt32(0);

        public final PBUInt32Field live_type = PBField.initUInt32(0);

        public final PBRepeatField<Long> uin = PBField.initRepeat(PBUInt64Field.__repeatHelper__);

        /**
         * The tags 8 to 40 are fields 1 to 5, each with varint wire type 0. The names array
         * follows field-number order, not the Java declaration order, so uin comes before
         * live_type.
         */
        public static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24, 32, 40 }, new String[] { "room_id", "src_flow", "query_type", "uin", "live_type" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Long.valueOf(0), Integer.valueOf(0) }, QueryLiveStatusReq.class);
    }

    /**
     * One status entry, as returned inside QueryLiveStatusRsp.video_status.
     */
    public static final class VideoChangeStatus extends MessageMicro<VideoChangeStatus> {
        public static final int ROOM_ID_FIELD_NUMBER = 1;

        public static final int ROOT_ROOM_ID_FIELD_NUMBER = 2;

        public static final int STAT_FIELD_NUMBER = 3;

        public static final int LIVE_TYPE_FIELD_NUMBER = 4;

        public static final int TIMESTAMP_FIELD_NUMBER = 5;

        public static final int CLIENT_TYPE_FIELD_NUMBER = 6;

        public static final int UIN_FIELD_NUMBER = 7;

        public static final int VIDEO_BEGIN_TIMESTAMP_FIELD_NUMBER = 8;

        public final PBUInt32Field room_id = PBField.initUInt32(0);

        public final PBUInt32Field root_room_id = PBField.initUInt32(0);

        public final PBUInt32Field stat = PBField.initUInt32(0);

        public final PBUInt32Field live_type = PBField.initUInt32(0);

        /**
         * timestamp is a varint uint32, while video_begin_timestamp below is fixed32, so the two
         * are encoded differently on the wire even though both read as ints.
         */
        public final PBUInt32Field timestamp = PBField.initUInt32(0);

        public final PBUInt32Field client_type = PBField.initUInt32(0);

        public final PBUInt64Field uin = PBField.initUInt64(0);

        /**
         * fixed32 always takes four bytes, whatever the value.
         */
        public final PBFixed32Field video_begin_timestamp = PBField.initFixed32(0);

        /**
         * 56 is (7<<3)|0 for the uint64 uin. 69 is (8<<3)|5, where 5 is the fixed32 wire type; if
         * a tag and its field type did not agree, the field's bytes would be read incorrectly.
         */
        public static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24, 32, 40, 48, 56, 69 }, new String[] { "room_id", "root_room_id", "stat", "live_type", "timestamp", "client_type", "uin", "video_begin_timestamp" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Long.valueOf(0), Integer.valueOf(0) }, VideoChangeStatus.class);
    }

    /**
     * Has the same layout as VideoChangeStatus up to field 6, except that field 5 is
     * cur_timestamp. It has no uin, so video_begin_timestamp moves up to field 7.
     */
    public static final class VideoChangeBroadcast extends MessageMicro<VideoChangeBroadcast> {
        public static final int ROOM_ID_FIELD_NUMBER = 1;

        public static final int ROOT_ROOM_ID_FIELD_NUMBER = 2;

        public static final int STAT_FIELD_NUMBER = 3;

        public static final int LIVE_TYPE_FIELD_NUMBER = 4;

        public static final int CUR_TIMESTAMP_FIELD_NUMBER = 5;

        public static final int CLIENT_TYPE_FIELD_NUMBER = 6;

        public static final int VIDEO_BEGIN_TIMESTAMP_FIELD_NUMBER = 7;

        public final PBUInt32Field room_id = PBField.initUInt32(0);

        public final PBUInt32Field root_room_id = PBField.initUInt32(0);

        public final PBUInt32Field stat = PBField.initUInt32(0);

        public final PBUInt32Field live_type = PBField.initUInt32(0);

        public final PBUInt32Field cur_timestamp = PBField.initUInt32(0);

        public final PBUInt32Field client_type = PBField.initUInt32(0);

        public final PBFixed32Field video_begin_timestamp = PBField.initFixed32(0);

        /**
         * 61 is (7<<3)|5, the fixed32 tag for field 7. The other six tags are varint fields 1 to
         * 6.
         */
        public static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24, 32, 40, 48, 61 }, new String[] { "room_id", "root_room_id", "stat", "live_type", "cur_timestamp", "client_type", "video_begin_timestamp" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0) }, VideoChangeBroadcast.class);
    }
}
