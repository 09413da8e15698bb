/*
 * Declares protobuf message types for gift records, per-user gift counts, charm and popularity
 * figures, and a GiftProto envelope that nests several of them, all built on the MessageMicro
 * runtime. Each nested class pairs a static __fieldMap__ with public PB*Field members. The map
 * lists wire tags, field names and defaults in three parallel arrays, and the members hold the
 * values that are read or written. Messages nest: GiftProto holds one sub-message per request or
 * response shape, responses hold repeated lists such as GiftInfoRsp or rank entries, and
 * GiftInfoRsp itself holds repeated GiftEffect, SpecialNumber and GiftNewEffect lists. No class
 * declares methods, so encoding, decoding and field access all come from the inherited
 * MessageMicro and PBField API.
 */
package com.tencent.ilivesdk.floatheartservice.pb;

import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBoolField;
import com.tencent.mobileqq.pb.PBBytesField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBInt32Field;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBSInt32Field;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

/**
 * Outer holder with no members of its own besides the nested static message classes, which are
 * addressed as pbgiftinfo.Name.
 */
public final class pbgiftinfo {

    /**
     * Two-field message that GiftEffect uses for both its flash_effect and fullscreen_effect
     * slots, so one shape serves both.
     */
    public static final class FlashEffect extends MessageMicro<FlashEffect> {

        /**
         * Each *_FIELD_NUMBER constant is the proto field number, and it must agree with the
         * matching tag in __fieldMap__, which under protobuf encoding is the field number times 8
         * plus the wire type.
         */
        public static final int TYPE_FIELD_NUMBER = 1;

        public static final int URL_FIELD_NUMBER = 2;

        /**
         * Tags follow field number times 8 plus wire type: type is 1*8+0 = 8 (varint), and url is
         * 2*8+2 = 18 (length-delimited). The defaults 0 and EMPTY match the initializers below,
         * and the three arrays must stay aligned index by index with names equal to the member
         * names.
         */
        public static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                new int[]{8, 18}, new String[]{"type", "url"},
                new Object[]{Integer.valueOf(0), ByteStringMicro.EMPTY}, FlashEffect.class);

        public final PBUInt32Field type = PBField.initUInt32(0);
        /**
         * url is raw bytes, not a PBStringField, so callers choose the charset when turning it
         * into text.
         */
        public final PBBytesField url = PBField.initBytes(ByteStringMicro.EMPTY);
    }

    /**
     * Request whose list carries one GiftInfoReq per gift id, alongside source and version
     * varints.
     */
    public static final class GetGiftInfoReq extends MessageMicro<GetGiftInfoReq> {

        public static final int SOURCE_FIELD_NUMBER = 1;

        public static final int GIFT_INFO_REQ_LIST_FIELD_NUMBER = 2;

        public static final int VERSION_FIELD_NUMBER = 3;

        /**
         * The repeated message field has null as its map default because a list has no scalar
         * default; version is field 3, so its varint tag is 3*8+0 = 24.
         */
        public static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                new int[]{8, 18, 24}, new String[]{"source", "gift_info_req_list", "version"},
                new Object[]{Integer.valueOf(0), null, Integer.valueOf(0)}, GetGiftInfoReq.class);

        public final PBUInt32Field source = PBField.initUInt32(0);
        /**
         * Starts empty. Each element is written as its own length-delimited record under tag 18,
         * in list order.
         */
        public final PBRepeatMessageField<GiftInfoReq> gift_info_req_list = PBField
                .initRepeatMessage(GiftInfoReq.class);
        public final PBUInt32Field version = PBField.initUInt32(0);
    }

    /**
     * Response that carries source plus a list of full GiftInfoRsp records, with the list under
     * tag 2*8+2 = 18.
     */
    public static final class GetGiftInfoRsp extends MessageMicro<GetGiftInfoRsp> {

        public static final int SOURCE_FIELD_NUMBER = 1;

        public static final int GIFT_INFO_RSP_LIST_FIELD_NUMBER = 2;

        public static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                new int[]{8, 18}, new String[]{"source", "gift_info_rsp_list"},
                new Object[]{Integer.valueOf(0), null}, GetGiftInfoRsp.class);

        /**
         * Held as a uint32 in a Java int, as with every PBUInt32Field in this file, so a value
         * above 2147483647 reads back negative; for example, 4294967295 reads as -1.
         */
        public final PBUInt32Field source = PBField.initUInt32(0);
        public final PBRepeatMessageField<GiftInfoRsp> gift_info_rsp_list = PBField
                .initRepeatMessage(GiftInfoRsp.class);
    }

    /**
     * Request with two varint fields, source under tag 8 and room_id under tag 16.
     */
    public static final class GetGiftListReq extends MessageMicro<GetGiftListReq> {

        public static final int SOURCE_FIELD_NUMBER = 1;

        public static final int ROOM_ID_FIELD_NUMBER = 2;

        public static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                new int[]{8, 16}, new String[]{"source", "room_id"},
                new Object[]{Integer.valueOf(0), Integer.valueOf(0)}, GetGiftListReq.class);

        public final PBUInt32Field source = PBField.initUInt32(0);
        public final PBUInt32Field room_id = PBField.initUInt32(0);
    }

    /**
     * Response that repeats source and room_id and adds gift_list as field 3, a message list under
     * tag 3*8+2 = 26.
     */
    public static final class GetGiftListRsp extends MessageMicro<GetGiftListRsp> {

        public static final int SOURCE_FIELD_NUMBER = 1;

        public static final int ROOM_ID_FIELD_NUMBER = 2;

        public static final int GIFT_LIST_FIELD_NUMBER = 3;

        public static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                new int[]{8, 16, 26}, new String[]{"source", "room_id", "gift_list"},
                new Object[]{Integer.valueOf(0), Integer.valueOf(0), null}, GetGiftListRsp.class);

        public final PBUInt32Field source = PBField.initUInt32(0);
        public final PBUInt32Field room_id = PBField.initUInt32(0);
        public final PBRepeatMessageField<GiftDisplayInfo> gift_list = PBField
                .initRepeatMessage(GiftDisplayInfo.class);
    }

    /**
     * Entry that carries only a gift_id and two numeric fields. A caller holding these entries can
     * copy their gift_id values into GiftInfoReq elements of a GetGiftInfoReq to ask for full
     * GiftInfoRsp records.
     */
    public static final class GiftDisplayInfo extends MessageMicro<GiftDisplayInfo> {

        public static final int GIFT_ID_FIELD_NUMBER = 1;

        public static final int TIMESTAMP_FIELD_NUMBER = 2;

        public static final int DISPLAY_TYPE_FIELD_NUMBER = 3;

        public static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                new int[]{8, 16, 24}, new String[]{"gift_id", "timestamp", "display_type"},
                new Object[]{Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0)},
                GiftDisplayInfo.class);

        public final PBUInt32Field gift_id = PBField.initUInt32(0);
        public final PBUInt32Field timestamp = PBField.initUInt32(0);
        public final PBUInt32Field display_type = PBField.initUInt32(0);
    }

    /**
     * Pairs a min_num/max_num range with one bytes payload and two FlashEffect sub-messages.
     */
    public static final class GiftEffect extends MessageMicro<GiftEffect> {

        public static final int MIN_NUM_FIELD_NUMBER = 1;

        public static final int MAX_NUM_FIELD_NUMBER = 2;

        public static final int GIF_EFFECT_FIELD_NUMBER = 3;

        public static final int FLASH_EFFECT_FIELD_NUMBER = 4;

        public static final int FULLSCREEN_EFFECT_FIELD_NUMBER = 5;

        /**
         * Tags 26, 34 and 42 are fields 3, 4 and 5 with wire type 2. gif_effect is bytes and the
         * two FlashEffect slots are messages, so all three are length-delimited; the message slots
         * take null as their map default.
         */
        public static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                new int[]{8, 16, 26, 34, 42},
                new String[]{"min_num", "max_num", "gif_effect", "flash_effect",
                        "fullscreen_effect"},
                new Object[]{Integer.valueOf(0), Integer.valueOf(0), ByteStringMicro.EMPTY, null,
                        null}, GiftEffect.class);

        public final PBUInt32Field min_num = PBField.initUInt32(0);
        public final PBUInt32Field max_num = PBField.initUInt32(0);
        public final PBBytesField gif_effect = PBField.initBytes(ByteStringMicro.EMPTY);
        /**
         * Unlike the final PB*Field members, both sub-message members are non-final and start as
         * fresh FlashEffect instances, so reading them does not give null and a caller may assign
         * a replacement.
         */
        public pbgiftinfo.FlashEffect flash_effect = new pbgiftinfo.FlashEffect();
        public pbgiftinfo.FlashEffect fullscreen_effect = new pbgiftinfo.FlashEffect();
    }

    /**
     * Single-field element of GetGiftInfoReq.gift_info_req_list. Its one varint gift_id goes under
     * tag 8.
     */
    public static final class GiftInfoReq extends MessageMicro<GiftInfoReq> {

        public static final int GIFT_ID_FIELD_NUMBER = 1;

        public static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                new int[]{8}, new String[]{"gift_id"}, new Object[]{Integer.valueOf(0)},
                GiftInfoReq.class);

        public final PBUInt32Field gift_id = PBField.initUInt32(0);
    }

    /**
     * The largest message here. GetGiftInfoRsp, PersonGiftListNewRsp.hide_gift_info_list,
     * PersonGetGiftRsp, PersonGiftListRsp and TabAndGiftInfo all use it, so a change to its fields
     * changes all five.
     */
    public static final class GiftInfoRsp extends MessageMicro<GiftInfoRsp> {
        /**
         * Each array holds 34 entries in ascending tag order, which is independent of the Java
         * declaration order below. For example, gift_effect_list is field 12, so its tag 12*8+2 =
         * 98 is the twelfth entry even though the member is declared near the end. Field numbers
         * from 16 up give tags of 128 or more, which take two bytes as a varint; speed is 16*8+0 =
         * 128. The scalar defaults track the member types: Long for gift_scene, "" for the two
         * strings and false for the two booleans.
         */
        public static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                new int[]{8, 18, 24, 32, 40, 48, 56, 64, 74, 82, 90, 98, 106, 114, 120, 128, 138,
                        146, 154, 162, 168, 176, 184, 194, 200, 208, 218, 226, 232, 266, 272, 280,
                        288, 298},
                new String[]{"gift_id", "gift_name", "price", "display_type", "timestamp",
                        "gift_type", "default_num", "priority", "small_icon", "big_icon", "comment",
                        "gift_effect_list", "special_num_list", "resource_pack", "style", "speed",
                        "effect_id", "apng_url", "new_effect_list", "active_icon", "nobel_type",
                        "effect_type", "gift_scene", "gift_comment", "display_icon",
                        "display_gift_name", "diplay_word", "middle_icon", "hide_gift_type",
                        "click_effect_list", "is_locked", "friend_scence", "visible",
                        "display_config"},
                new Object[]{Integer.valueOf(0), ByteStringMicro.EMPTY, Integer.valueOf(0),
                        Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0),
                        Integer.valueOf(0), Integer.valueOf(0), ByteStringMicro.EMPTY,
                        ByteStringMicro.EMPTY, ByteStringMicro.EMPTY, null, null,
                        ByteStringMicro.EMPTY, Integer.valueOf(0), Integer.valueOf(0),
                        ByteStringMicro.EMPTY, ByteStringMicro.EMPTY, null, ByteStringMicro.EMPTY,
                        Integer.valueOf(0), Integer.valueOf(0), Long.valueOf(0),
                        "", Boolean.valueOf(false), Boolean.valueOf(false), "",
                        ByteStringMicro.EMPTY, Integer.valueOf(0), null, Integer.valueOf(0),
                        Integer.valueOf(0), Integer.valueOf(0), ByteStringMicro.EMPTY},
                GiftInfoRsp.class);
        /**
         * Each field-number constant in this class sits directly above its member, except the four
         * repeated lists, whose members are grouped at the end of the class.
         */
        public static final int GIFT_ID_FIELD_NUMBER = 1;
        public final PBUInt32Field gift_id = PBField.initUInt32(0);

        public static final int GIFT_NAME_FIELD_NUMBER = 2;
        /**
         * Bytes, not a string. gift_comment and diplay_word further down are PBStringField, so
         * only those two are handed over as Java Strings.
         */
        public final PBBytesField gift_name = PBField.initBytes(ByteStringMicro.EMPTY);

        public static final int PRICE_FIELD_NUMBER = 3;
        public final PBUInt32Field price = PBField.initUInt32(0);

        public static final int DISPLAY_TYPE_FIELD_NUMBER = 4;
        public final PBUInt32Field display_type = PBField.initUInt32(0);

        public static final int TIMESTAMP_FIELD_NUMBER = 5;
        public final PBUInt32Field timestamp = PBField.initUInt32(0);

        public static final int GIFT_TYPE_FIELD_NUMBER = 6;
        public final PBUInt32Field gift_type = PBField.initUInt32(0);

        public static final int DEFAULT_NUM_FIELD_NUMBER = 7;
        public final PBUInt32Field default_num = PBField.initUInt32(0);

        public static final int PRIORITY_FIELD_NUMBER = 8;
        public final PBUInt32Field priority = PBField.initUInt32(0);

        public static final int SMALL_ICON_FIELD_NUMBER = 9;
        /**
         * small_icon, big_icon, middle_icon and active_icon are all bytes fields with empty
         * defaults, so an unset icon reads as ByteStringMicro.EMPTY, not null.
         */
        public final PBBytesField small_icon = PBField.initBytes(ByteStringMicro.EMPTY);

        public static final int BIG_ICON_FIELD_NUMBER = 10;
        public final PBBytesField big_icon = PBField.initBytes(ByteStringMicro.EMPTY);

        public static final int COMMENT_FIELD_NUMBER = 11;
        public final PBBytesField comment = PBField.initBytes(ByteStringMicro.EMPTY);
        /**
         * Constants for the gift_effect_list and special_num_list repeated fields; their members
         * are declared at the end of the class together with the other lists.
         */
        public static final int GIFT_EFFECT_LIST_FIELD_NUMBER = 12;

        public static final int SPECIAL_NUM_LIST_FIELD_NUMBER = 13;

        public static final int RESOURCE_PACK_FIELD_NUMBER = 14;
        public final PBBytesField resource_pack = PBField.initBytes(ByteStringMicro.EMPTY);

        public static final int STYLE_FIELD_NUMBER = 15;
        public final PBUInt32Field style = PBField.initUInt32(0);

        public static final int SPEED_FIELD_NUMBER = 16;
        public final PBUInt32Field speed = PBField.initUInt32(0);

        public static final int EFFECT_ID_FIELD_NUMBER = 17;
        public final PBBytesField effect_id = PBField.initBytes(ByteStringMicro.EMPTY);

        public static final int APNG_URL_FIELD_NUMBER = 18;
        public final PBBytesField apng_url = PBField.initBytes(ByteStringMicro.EMPTY);

        /**
         * The new_effect_list constant; this list and click_effect_list both hold GiftNewEffect
         * elements.
         */
        public static final int NEW_EFFECT_LIST_FIELD_NUMBER = 19;

        public static final int ACTIVE_ICON_FIELD_NUMBER = 20;
        public final PBBytesField active_icon = PBField.initBytes(ByteStringMicro.EMPTY);

        public static final int NOBEL_TYPE_FIELD_NUMBER = 21;
        public final PBUInt32Field nobel_type = PBField.initUInt32(0);

        public static final int EFFECT_TYPE_FIELD_NUMBER = 22;
        public final PBUInt32Field effect_type = PBField.initUInt32(0);

        public static final int GIFT_SCENE_FIELD_NUMBER = 23;
        /**
         * The only 64-bit field in this message, held as a long. Its map default is
         * Long.valueOf(0), not Integer, to match initUInt64.
         */
        public final PBUInt64Field gift_scene = PBField.initUInt64(0);

        public static final int GIFT_COMMENT_FIELD_NUMBER = 24;
        /**
         * String field with wire type 2: 24*8+2 = 194, the tag listed for gift_comment in the map.
         */
        public final PBStringField gift_comment = PBField.initString("");

        public static final int DISPLAY_ICON_FIELD_NUMBER = 25;
        /**
         * Booleans use the varint wire type, so display_icon gets 25*8+0 = 200 and
         * display_gift_name gets 26*8+0 = 208.
         */
        public final PBBoolField display_icon = PBField.initBool(false);

        public static final int DISPLAY_GIFT_NAME_FIELD_NUMBER = 26;
        public final PBBoolField display_gift_name = PBField.initBool(false);

        public static final int DIPLAY_WORD_FIELD_NUMBER = 27;
        public final PBStringField diplay_word = PBField.initString("");

        public static final int MIDDLE_ICON_FIELD_NUMBER = 28;
        public final PBBytesField middle_icon = PBField.initBytes(ByteStringMicro.EMPTY);

        public static final int HIDE_GIFT_TYPE_FIELD_NUMBER = 29;
        /**
         * hide_gift_type is field 29, tag 29*8+0 = 232, the last tag before click_effect_list's
         * 266.
         */
        public final PBUInt32Field hide_gift_type = PBField.initUInt32(0);

        /**
         * Field 33 gives tag 33*8+2 = 266 for this GiftNewEffect list.
         */
        public static final int CLICK_EFFECT_LIST_FIELD_NUMBER = 33;

        public static final int IS_LOCKED_FIELD_NUMBER = 34;
        /**
         * is_locked, friend_scence and visible are plain uint32 varints with tags 272, 280 and
         * 288.
         */
        public final PBUInt32Field is_locked = PBField.initUInt32(0);

        public static final int FRIEND_SCENCE_FIELD_NUMBER = 35;
        public final PBUInt32Field friend_scence = PBField.initUInt32(0);

        public static final int VISIBLE_FIELD_NUMBER = 36;
        public final PBUInt32Field visible = PBField.initUInt32(0);

        public static final int DISPLAY_CONFIG_FIELD_NUMBER = 37;
        /**
         * Field 37 gives tag 37*8+2 = 298, the last and largest entry in the map.
         */
        public final PBBytesField display_config = PBField.initBytes(ByteStringMicro.EMPTY);

        /**
         * All four lists start empty. Decoding appends one element for each record that arrives
         * under the list's tag, so duplicates are kept in arrival order.
         */
        public final PBRepeatMessageField<pbgiftinfo.GiftEffect> gift_effect_list = PBField
                .initRepeatMessage(pbgiftinfo.GiftEffect.class);

        public final PBRepeatMessageField<pbgiftinfo.SpecialNumber> special_num_list = PBField
                .initRepeatMessage(pbgiftinfo.SpecialNumber.class);

        public final PBRepeatMessageField<pbgiftinfo.GiftNewEffect> new_effect_list = PBField
                .initRepeatMessage(pbgiftinfo.GiftNewEffect.class);

        public final PBRepeatMessageField<pbgiftinfo.GiftNewEffect> click_effect_list = PBField
                .initRepeatMessage(pbgiftinfo.GiftNewEffect.class);
    }

    /**
     * Element type for both GiftInfoRsp.new_effect_list and click_effect_list.
     */
    public static final class GiftNewEffect extends MessageMicro<GiftNewEffect> {

        public static final int EFFECT_NUM_FIELD_NUMBER = 1;

        public static final int EFFECT_ID_FIELD_NUMBER = 2;

        public static final int EFFECT_WORD_FIELD_NUMBER = 3;

        public static final int EFFECT_TYPE_FIELD_NUMBER = 4;

        /**
         * effect_num and effect_type are varints under tags 8 and 32. effect_id and effect_word
         * are bytes under tags 18 and 26.
         */
        public static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                new int[]{8, 18, 26, 32},
                new String[]{"effect_num", "effect_id", "effect_word", "effect_type"},
                new Object[]{Integer.valueOf(0), ByteStringMicro.EMPTY, ByteStringMicro.EMPTY,
                        Integer.valueOf(0)}, GiftNewEffect.class);

        public final PBUInt32Field effect_num = PBField.initUInt32(0);
        public final PBBytesField effect_id = PBField.initBytes(ByteStringMicro.EMPTY);
        public final PBBytesField effect_word = PBField.initBytes(ByteStringMicro.EMPTY);
        public final PBUInt32Field effect_type = PBField.initUInt32(0);
    }

    /**
     * Envelope holding subcmd, result and six sub-messages, each preassigned. Nothing in this
     * class ties a subcmd value to a sub-message; callers fill and read whichever one they need.
     */
    public static final class GiftProto extends MessageMicro<GiftProto> {

        public static final int SUBCMD_FIELD_NUMBER = 1;

        public static final int RESULT_FIELD_NUMBER = 2;

        public static final int PULL_USER_GIFTINFO_REQ_FIELD_NUMBER = 3;

        public static final int PULL_USER_GIFTINFO_RES_FIELD_NUMBER = 4;

        public static final int GIFT_INFO_REQ_FIELD_NUMBER = 7;

        public static final int GIFT_INFO_RSP_FIELD_NUMBER = 8;

        public static final int GIFT_LIST_REQ_FIELD_NUMBER = 9;

        public static final int GIFT_LIST_RSP_FIELD_NUMBER = 10;

        /**
         * Tags 26 and 34 are fields 3 and 4. Tags 58, 66, 74 and 82 are fields 7 to 10, all with
         * wire type 2; for example, 7*8+2 = 58.
         */
        public static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                new int[]{8, 16, 26, 34, 58, 66, 74, 82},
                new String[]{"subcmd", "result", "pull_user_giftinfo_req", "pull_user_giftinfo_res",
                        "gift_info_req", "gift_info_rsp", "gift_list_req", "gift_list_rsp"},
                new Object[]{Integer.valueOf(0), Integer.valueOf(0), null, null, null, null, null,
                        null}, GiftProto.class);

        public final PBUInt32Field subcmd = PBField.initUInt32(0);
        /**
         * sint32 uses zigzag encoding, so -1 goes on the wire as varint 1 and small negative codes
         * stay one byte. The tag is still 2*8+0 = 16 because the wire type is varint.
         */
        public final PBSInt32Field result = PBField.initSInt32(0);
        /**
         * Each sub-message is non-final and starts as a fresh instance, so a reader that touches
         * one the sender left unfilled sees zero scalars and empty lists, not null.
         */
        public pbgiftinfo.PullUserGiftInfoReq pull_user_giftinfo_req = new pbgiftinfo.PullUserGiftInfoReq();
        public pbgiftinfo.PullUserGiftInfoRes pull_user_giftinfo_res = new pbgiftinfo.PullUserGiftInfoRes();
        public pbgiftinfo.GetGiftInfoReq gift_info_req = new pbgiftinfo.GetGiftInfoReq();
        public pbgiftinfo.GetGiftInfoRsp gift_info_rsp = new pbgiftinfo.GetGiftInfoRsp();
        public pbgiftinfo.GetGiftListReq gift_list_req = new pbgiftinfo.GetGiftListReq();
        public pbgiftinfo.GetGiftListRsp gift_list_rsp = new pbgiftinfo.GetGiftListRsp();
    }

    /**
     * Request with two uint32 varints: room_id under tag 8 and sub_room_id under tag 16.
     */
    public static final class PullUserGiftInfoReq extends MessageMicro<PullUserGiftInfoReq> {

        public static final int ROOM_ID_FIELD_NUMBER = 1;

        public static final int SUB_ROOM_ID_FIELD_NUMBER = 2;

        public static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                new int[]{8, 16}, new String[]{"room_id", "sub_room_id"},
                new Object[]{Integer.valueOf(0), Integer.valueOf(0)}, PullUserGiftInfoReq.class);

        public final PBUInt32Field room_id = PBField.initUInt32(0);
        public final PBUInt32Field sub_room_id = PBField.initUInt32(0);
    }

    /**
     * One repeated UserGiftInfo list as field 1, so its tag is 1*8+2 = 10.
     */
    public static final class PullUserGiftInfoRes extends MessageMicro<PullUserGiftInfoRes> {

        public static final int INFO_LIST_FIELD_NUMBER = 1;

        public static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                new int[]{10}, new String[]{"info_list"}, new Object[]{null},
                PullUserGiftInfoRes.class);

        public final PBRepeatMessageField<pbgiftinfo.UserGiftInfo> info_list = PBField
                .initRepeatMessage(pbgiftinfo.UserGiftInfo.class);
    }

    /**
     * Element of GiftInfoRsp.special_num_list that pairs a varint special_number with a bytes
     * special_name.
     */
    public static final class SpecialNumber extends MessageMicro<SpecialNumber> {

        public static final int SPECIAL_NUMBER_FIELD_NUMBER = 1;

        public static final int SPECIAL_NAME_FIELD_NUMBER = 2;

        public static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                new int[]{8, 18}, new String[]{"special_number", "special_name"},
                new Object[]{Integer.valueOf(0), ByteStringMicro.EMPTY}, SpecialNumber.class);

        public final PBUInt32Field special_number = PBField.initUInt32(0);
        public final PBBytesField special_name = PBField.initBytes(ByteStringMicro.EMPTY);
    }

    /**
     * Three uint32 varints under tags 8, 16 and 24; PullUserGiftInfoRes.info_list holds entries of
     * this type.
     */
    public static final class UserGiftInfo extends MessageMicro<UserGiftInfo> {

        public static final int GIFT_ID_FIELD_NUMBER = 1;

        public static final int GIFT_NUM_FIELD_NUMBER = 2;

        public static final int ROOM_ID_FIELD_NUMBER = 3;

        public static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                new int[]{8, 16, 24}, new String[]{"gift_id", "gift_num", "room_id"},
                new Object[]{Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0)},
                UserGiftInfo.class);

        public final PBUInt32Field gift_id = PBField.initUInt32(0);
        public final PBUInt32Field gift_num = PBField.initUInt32(0);
        public final PBUInt32Field room_id = PBField.initUInt32(0);
    }

    /**
     * Three uint32 varints. This code does not define what the two dw*Date values encode; the
     * message only carries them as unsigned 32-bit numbers.
     */
    public static final class GetAnchorLogTotalReq extends MessageMicro<GetAnchorLogTotalReq> {

        public static final int ANCHOR_UIN_FIELD_NUMBER = 1;

        public static final int DWSTARTDATE_FIELD_NUMBER = 2;

        public static final int DWENDDATE_FIELD_NUMBER = 3;

        public static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                new int[]{8, 16, 24}, new String[]{"anchor_uin", "dwStartDate", "dwEndDate"},
                new Object[]{Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0)},
                GetAnchorLogTotalReq.class);

        public final PBUInt32Field anchor_uin = PBField.initUInt32(0);
        public final PBUInt32Field dwStartDate = PBField.initUInt32(0);
        public final PBUInt32Field dwEndDate = PBField.initUInt32(0);
    }

    /**
     * result is uint32 here, while PersonGetGiftRsp, PersonGiftListRsp, PersonGiftListNewRsp,
     * AnchorCharmRes and AnchorPopularityRes use int32 and GiftProto uses sint32; each reader must
     * use the type the message declares.
     */
    public static final class GetAnchorLogTotalRsp extends MessageMicro<GetAnchorLogTotalRsp> {

        public static final int RESULT_FIELD_NUMBER = 1;

        public static final int ANCHOR_UIN_FIELD_NUMBER = 2;

        public static final int T_DOU_FIELD_NUMBER = 3;

        public static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                new int[]{8, 16, 24}, new String[]{"result", "anchor_uin", "t_dou"},
                new Object[]{Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0)},
                GetAnchorLogTotalRsp.class);

        public final PBUInt32Field result = PBField.initUInt32(0);
        public final PBUInt32Field anchor_uin = PBField.initUInt32(0);
        public final PBUInt32Field t_dou = PBField.initUInt32(0);
    }

    /**
     * Four uint32 varints, tags 8 to 32, one per field number 1 to 4.
     */
    public static final class PersonGiftListNewReq extends MessageMicro<PersonGiftListNewReq> {

        public static final int ROOM_ID_FIELD_NUMBER = 1;

        public static final int FROM_FIELD_NUMBER = 2;

        public static final int ROOM_TYPE_FIELD_NUMBER = 3;

        public static final int MSG_TYPE_FIELD_NUMBER = 4;

        public static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                new int[]{8, 16, 24, 32}, new String[]{"room_id", "from", "room_type", "msg_type"},
                new Object[]{Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0),
                        Integer.valueOf(0)}, PersonGiftListNewReq.class);

        public final PBUInt32Field room_id = PBField.initUInt32(0);
        public final PBUInt32Field from = PBField.initUInt32(0);
        public final PBUInt32Field room_type = PBField.initUInt32(0);
        public final PBUInt32Field msg_type = PBField.initUInt32(0);
    }

    /**
     * Response that returns TabAndGiftInfo groups plus a flat GiftInfoRsp list under tags 18 and
     * 26.
     */
    public static final class PersonGiftListNewRsp extends MessageMicro<PersonGiftListNewRsp> {

        public static final int RETSULT_FIELD_NUMBER = 1;

        public static final int GIFT_INFO_LIST_FIELD_NUMBER = 2;

        public static final int HIDE_GIFT_INFO_LIST_FIELD_NUMBER = 3;

        public static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                new int[]{8, 18, 26},
                new String[]{"retsult", "gift_info_list", "hide_gift_info_list"},
                new Object[]{Integer.valueOf(0), null, null}, PersonGiftListNewRsp.class);

        /**
         * int32 sign-extends negative values, so on the wire a negative retsult takes ten bytes,
         * unlike the zigzag sint32 result in GiftProto.
         */
        public final PBInt32Field retsult = PBField.initInt32(0);
        public final PBRepeatMessageField<pbgiftinfo.TabAndGiftInfo> gift_info_list = PBField
                .initRepeatMessage(pbgiftinfo.TabAndGiftInfo.class);
        public final PBRepeatMessageField<pbgiftinfo.GiftInfoRsp> hide_gift_info_list = PBField
                .initRepeatMessage(pbgiftinfo.GiftInfoRsp.class);
    }

    /**
     * Request naming one gift by id together with sub_room_id and room_id, all uint32 varints.
     */
    public static final class PersonGetGiftReq extends MessageMicro<PersonGetGiftReq> {

        public static final int GIFT_ID_FIELD_NUMBER = 1;

        public static final int SUB_ROOM_ID_FIELD_NUMBER = 2;

        public static final int ROOM_ID_FIELD_NUMBER = 3;

        public static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                new int[]{8, 16, 24}, new String[]{"gift_id", "sub_room_id", "room_id"},
                new Object[]{Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0)},
                PersonGetGiftReq.class);

        public final PBUInt32Field gift_id = PBField.initUInt32(0);
        public final PBUInt32Field sub_room_id = PBField.initUInt32(0);
        public final PBUInt32Field room_id = PBField.initUInt32(0);
    }

    /**
     * Response with a signed result, one nested GiftInfoRsp under tag 2*8+2 = 18, and an in_room
     * varint under tag 24.
     */
    public static final class PersonGetGiftRsp extends MessageMicro<PersonGetGiftRsp> {

        public static final int RESULT_FIELD_NUMBER = 1;

        public static final int GIFT_INFO_FIELD_NUMBER = 2;

        public static final int IN_ROOM_FIELD_NUMBER = 3;

        public static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                new int[]{8, 18, 24}, new String[]{"result", "gift_info", "in_room"},
                new Object[]{Integer.valueOf(0), null, Integer.valueOf(0)}, PersonGetGiftRsp.class);

        public final PBInt32Field result = PBField.initInt32(0);
        /**
         * Non-final and preassigned, so gift_info is not null after construction and a caller may
         * swap in another GiftInfoRsp.
         */
        public pbgiftinfo.GiftInfoRsp gift_info = new pbgiftinfo.GiftInfoRsp();
        public final PBUInt32Field in_room = PBField.initUInt32(0);
    }

    /**
     * Request with three uint32 varints: room_id, cur_confirm_id and type.
     */
    public static final class PersonGiftListReq extends MessageMicro<PersonGiftListReq> {

        public static final int ROOM_ID_FIELD_NUMBER = 1;

        public static final int CUR_CONFIRM_ID_FIELD_NUMBER = 2;

        public static final int TYPE_FIELD_NUMBER = 3;

        public static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                new int[]{8, 16, 24}, new String[]{"room_id", "cur_confirm_id", "type"},
                new Object[]{Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0)},
                PersonGiftListReq.class);

        public final PBUInt32Field room_id = PBField.initUInt32(0);
        public final PBUInt32Field cur_confirm_id = PBField.initUInt32(0);
        public final PBUInt32Field type = PBField.initUInt32(0);
    }

    /**
     * Signed result plus a flat GiftInfoRsp list under tag 18.
     */
    public static final class PersonGiftListRsp extends MessageMicro<PersonGiftListRsp> {

        public static final int RESULT_FIELD_NUMBER = 1;

        public static final int GIFT_INFO_LIST_FIELD_NUMBER = 2;

        public static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                new int[]{8, 18}, new String[]{"result", "gift_info_list"},
                new Object[]{Integer.valueOf(0), null}, PersonGiftListRsp.class);

        public final PBInt32Field result = PBField.initInt32(0);
        public final PBRepeatMessageField<pbgiftinfo.GiftInfoRsp> gift_info_list = PBField
                .initRepeatMessage(pbgiftinfo.GiftInfoRsp.class);
    }

    /**
     * One tab group with a numeric tab_type, a string tab_name whose map default is "", and its
     * own GiftInfoRsp list under tag 3*8+2 = 26.
     */
    public static final class TabAndGiftInfo extends MessageMicro<TabAndGiftInfo> {

        public static final int TAB_TYPE_FIELD_NUMBER = 1;

        public static final int TAB_NAME_FIELD_NUMBER = 2;

        public static final int GIFT_INFO_LIST_FIELD_NUMBER = 3;

        public static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                new int[]{8, 18, 26}, new String[]{"tab_type", "tab_name", "gift_info_list"},
                new Object[]{Integer.valueOf(0), "", null}, TabAndGiftInfo.class);

        public final PBUInt32Field tab_type = PBField.initUInt32(0);
        public final PBStringField tab_name = PBField.initString("");
        public final PBRepeatMessageField<pbgiftinfo.GiftInfoRsp> gift_info_list = PBField
                .initRepeatMessage(pbgiftinfo.GiftInfoRsp.class);
    }

    /**
     * uin is uint64, so index 0 of the defaults is Long.valueOf(0); from_type stays a uint32 with
     * an Integer default.
     */
    public static final class UserGiftCharmReq extends MessageMicro<UserGiftCharmReq> {

        public static final int UIN_FIELD_NUMBER = 1;

        public static final int FROM_TYPE_FIELD_NUMBER = 2;

        public static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                new int[]{8, 16}, new String[]{"uin", "from_type"},
                new Object[]{Long.valueOf(0), Integer.valueOf(0)}, UserGiftCharmReq.class);

        public final PBUInt64Field uin = PBField.initUInt64(0);
        public final PBUInt32Field from_type = PBField.initUInt32(0);
    }

    /**
     * Response with one uint64 uin and six uint32 counters. Every counter is held in a Java int,
     * so values above 2147483647 read back negative.
     */
    public static final class UserGiftCharmRsp extends MessageMicro<UserGiftCharmRsp> {

        public static final int UIN_FIELD_NUMBER = 1;

        public static final int GIFT_TOTAL_FIELD_NUMBER = 2;

        public static final int CHARM_FIELD_NUMBER = 3;

        public static final int TODAY_INCOME_FIELD_NUMBER = 4;

        public static final int U64_GIFT_TOTAL_FIELD_NUMBER = 5;

        public static final int U64_CHARM_FIELD_NUMBER = 6;

        public static final int U64_TODAY_INCOME_FIELD_NUMBER = 7;

        /**
         * Seven varint tags, 8 through 56, one per field number 1 to 7. Only index 0 uses a Long
         * default, matching the single PBUInt64Field.
         */
        public static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                new int[]{8, 16, 24, 32, 40, 48, 56},
                new String[]{"uin", "gift_total", "charm", "today_income", "u64_gift_total",
                        "u64_charm", "u64_today_income"},
                new Object[]{Long.valueOf(0), Integer.valueOf(0), Integer.valueOf(0),
                        Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0),
                        Integer.valueOf(0)}, UserGiftCharmRsp.class);

        public final PBUInt64Field uin = PBField.initUInt64(0);
        public final PBUInt32Field gift_total = PBField.initUInt32(0);
        public final PBUInt32Field charm = PBField.initUInt32(0);
        public final PBUInt32Field today_income = PBField.initUInt32(0);
        public final PBUInt32Field u64_gift_total = PBField.initUInt32(0);
        public final PBUInt32Field u64_charm = PBField.initUInt32(0);
        public final PBUInt32Field u64_today_income = PBField.initUInt32(0);
    }

    /**
     * A single repeated AnchorCharmRank list as field 1, tag 10.
     */
    public static final class AnchorCharmRankRsp extends MessageMicro<AnchorCharmRankRsp> {

        public static final int ANCHOR_CHARM_RANK_FIELD_NUMBER = 1;

        public static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                new int[]{10}, new String[]{"anchor_charm_rank"}, new Object[]{null},
                AnchorCharmRankRsp.class);

        public final PBRepeatMessageField<pbgiftinfo.AnchorCharmRank> anchor_charm_rank = PBField
                .initRepeatMessage(pbgiftinfo.AnchorCharmRank.class);
    }

    /**
     * Request with one uint32 game_id under tag 8.
     */
    public static final class AnchorCharmRankReq extends MessageMicro<AnchorCharmRankReq> {

        public static final int GAME_ID_FIELD_NUMBER = 1;

        public static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                new int[]{8}, new String[]{"game_id"}, new Object[]{Integer.valueOf(0)},
                AnchorCharmRankReq.class);

        public final PBUInt32Field game_id = PBField.initUInt32(0);
    }

    /**
     * Here uin is uint32, while UserGiftCharmReq and UserGiftCharmRsp carry uin as uint64, so
     * values moved between them may not fit. qt_name is bytes under tag 18.
     */
    public static final class AnchorCharmRank extends MessageMicro<AnchorCharmRank> {

        public static final int UIN_FIELD_NUMBER = 1;

        public static final int QT_NAME_FIELD_NUMBER = 2;

        public static final int CHARM_FIELD_NUMBER = 3;

        public static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                new int[]{8, 18, 24}, new String[]{"uin", "qt_name", "charm"},
                new Object[]{Integer.valueOf(0), ByteStringMicro.EMPTY, Integer.valueOf(0)},
                AnchorCharmRank.class);

        public final PBUInt32Field uin = PBField.initUInt32(0);
        public final PBBytesField qt_name = PBField.initBytes(ByteStringMicro.EMPTY);
        public final PBUInt32Field charm = PBField.initUInt32(0);
    }

    /**
     * A single repeated AnchorPopularityRank list as field 1, tag 10.
     */
    public static final class AnchorPopularityRankRsp extends MessageMicro<AnchorPopularityRankRsp> {

        public static final int ANCHOR_POPULARITY_RANK_FIELD_NUMBER = 1;

        public static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                new int[]{10}, new String[]{"anchor_popularity_rank"}, new Object[]{null},
                AnchorPopularityRankRsp.class);

        public final PBRepeatMessageField<pbgiftinfo.AnchorPopularityRank> anchor_popularity_rank = PBField
                .initRepeatMessage(pbgiftinfo.AnchorPopularityRank.class);
    }

    /**
     * Request with one uint32 game_id under tag 8, the same shape as AnchorCharmRankReq.
     */
    public static final class AnchorPopularityRankReq extends MessageMicro<AnchorPopularityRankReq> {

        public static final int GAME_ID_FIELD_NUMBER = 1;

        public static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                new int[]{8}, new String[]{"game_id"}, new Object[]{Integer.valueOf(0)},
                AnchorPopularityRankReq.class);

        public final PBUInt32Field game_id = PBField.initUInt32(0);
    }

    /**
     * Same layout as AnchorCharmRank, but popularity replaces charm as field 3 under tag 24.
     */
    public static final class AnchorPopularityRank extends MessageMicro<AnchorPopularityRank> {

        public static final int UIN_FIELD_NUMBER = 1;

        public static final int QT_NAME_FIELD_NUMBER = 2;

        public static final int POPULARITY_FIELD_NUMBER = 3;

        public static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                new int[]{8, 18, 24}, new String[]{"uin", "qt_name", "popularity"},
                new Object[]{Integer.valueOf(0), ByteStringMicro.EMPTY, Integer.valueOf(0)},
                AnchorPopularityRank.class);

        public final PBUInt32Field uin = PBField.initUInt32(0);
        public final PBBytesField qt_name = PBField.initBytes(ByteStringMicro.EMPTY);
        public final PBUInt32Field popularity = PBField.initUInt32(0);
    }

    /**
     * Signed int32 result followed by three uint32 varints under tags 16, 24 and 32.
     */
    public static final class AnchorCharmRes extends MessageMicro<AnchorCharmRes> {

        public static final int RESULT_FIELD_NUMBER = 1;

        public static final int UIN_FIELD_NUMBER = 2;

        public static final int ROOM_ID_FIELD_NUMBER = 3;

        public static final int CHARM_FIELD_NUMBER = 4;

        public static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                new int[]{8, 16, 24, 32}, new String[]{"result", "uin", "room_id", "charm"},
                new Object[]{Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0),
                        Integer.valueOf(0)}, AnchorCharmRes.class);

        public final PBInt32Field result = PBField.initInt32(0);
        public final PBUInt32Field uin = PBField.initUInt32(0);
        public final PBUInt32Field room_id = PBField.initUInt32(0);
        public final PBUInt32Field charm = PBField.initUInt32(0);
    }

    /**
     * Request with three uint32 varints (uin, room_id, room_mode) under tags 8, 16 and 24.
     */
    public static final class AnchorCharmReq extends MessageMicro<AnchorCharmReq> {

        public static final int UIN_FIELD_NUMBER = 1;

        public static final int ROOM_ID_FIELD_NUMBER = 2;

        public static final int ROOM_MODE_FIELD_NUMBER = 3;

        public static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                new int[]{8, 16, 24}, new String[]{"uin", "room_id", "room_mode"},
                new Object[]{Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0)},
                AnchorCharmReq.class);

        public final PBUInt32Field uin = PBField.initUInt32(0);
        public final PBUInt32Field room_id = PBField.initUInt32(0);
        public final PBUInt32Field room_mode = PBField.initUInt32(0);
    }

    /**
     * Same layout as AnchorCharmRes, but popularity replaces charm as field 4.
     */
    public static final class AnchorPopularityRes extends MessageMicro<AnchorPopularityRes> {

        public static final int RESULT_FIELD_NUMBER = 1;

        public static final int UIN_FIELD_NUMBER = 2;

        public static final int ROOM_ID_FIELD_NUMBER = 3;

        public static final int POPULARITY_FIELD_NUMBER = 4;

        public static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                new int[]{8, 16, 24, 32}, new String[]{"result", "uin", "room_id", "popularity"},
                new Object[]{Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0),
                        Integer.valueOf(0)}, AnchorPopularityRes.class);

        public final PBInt32Field result = PBField.initInt32(0);
        public final PBUInt32Field uin = PBField.initUInt32(0);
        public final PBUInt32Field room_id = PBField.initUInt32(0);
        public final PBUInt32Field popularity = PBField.initUInt32(0);
    }

    /**
     * Same three-field layout as AnchorCharmReq, with identical tags and defaults.
     */
    public static final class AnchorPopularityReq extends MessageMicro<AnchorPopularityReq> {

        public static final int UIN_FIELD_NUMBER = 1;

        public static final int ROOM_ID_FIELD_NUMBER = 2;

        public static final int ROOM_MODE_FIELD_NUMBER = 3;

        public static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                new int[]{8, 16, 24}, new String[]{"uin", "room_id", "room_mode"},
                new Object[]{Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0)},
                AnchorPopularityReq.class);

        public final PBUInt32Field uin = PBField.initUInt32(0);
        public final PBUInt32Field room_id = PBField.initUInt32(0);
        public final PBUInt32Field room_mode = PBField.initUInt32(0);
    }
}
