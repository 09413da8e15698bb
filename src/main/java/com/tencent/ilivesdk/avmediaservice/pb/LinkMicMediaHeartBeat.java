package com.tencent.ilivesdk.avmediaservice.pb;

import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBytesField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBInt32Field;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;

/**
 * Protobuf micro messages of the media heartbeat (command 0x5002, sub command 1). MediaInfo has
 * the field numbers of its nano twin in audioroommediaservice.nano, and travels as the bytes of
 * SendHeartBeatReq.vinfo.
 */
public final class LinkMicMediaHeartBeat {

    public static final class MediaInfo extends MessageMicro<MediaInfo> {

        public static final int VIDEO_CAP_FPS_FIELD_NUMBER = 1;

        public static final int VIDEO_SEND_FPS_FIELD_NUMBER = 2;

        public static final int AUDIO_CAP_FPS_FIELD_NUMBER = 3;

        public static final int AUDIO_SEND_FPS_FIELD_NUMBER = 4;

        public static final int INTERFACE_IP_FIELD_NUMBER = 5;

        public static final int LOST_RATE_FIELD_NUMBER = 6;

        public static final int CPU_RATE_FIELD_NUMBER = 7;

        public static final int CPU_RATE_DEVICE_FIELD_NUMBER = 8;

        public static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                new int[]{8, 16, 24, 32, 42, 48, 56, 64},
                new String[]{"video_cap_fps", "video_send_fps", "audio_cap_fps", "audio_send_fps", "interface_ip",
                        "lost_rate", "cpu_rate", "cpu_rate_device"},
                new Object[]{Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), "",
                        Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0)}, MediaInfo.class);

        public final PBUInt32Field video_cap_fps = PBField.initUInt32(0);
        public final PBUInt32Field video_send_fps = PBField.initUInt32(0);
        public final PBUInt32Field audio_cap_fps = PBField.initUInt32(0);
        public final PBUInt32Field audio_send_fps = PBField.initUInt32(0);
        public final PBStringField interface_ip = PBField.initString("");
        public final PBUInt32Field lost_rate = PBField.initUInt32(0);
        public final PBUInt32Field cpu_rate = PBField.initUInt32(0);
        public final PBUInt32Field cpu_rate_device = PBField.initUInt32(0);
    }

    public static final class SendHeartBeatReq extends MessageMicro<SendHeartBeatReq> {

        public static final int ROOMID_FIELD_NUMBER = 1;

        public static final int CLIENT_TYPE_FIELD_NUMBER = 2;

        public static final int LIVE_TYPE_FIELD_NUMBER = 3;

        public static final int SDK_TYPE_FIELD_NUMBER = 4;

        public static final int VINFO_FIELD_NUMBER = 5;

        public static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                new int[]{8, 16, 24, 32, 42}, new String[]{"roomid", "client_type", "live_type", "sdk_type", "vinfo"},
                new Object[]{Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0),
                        ByteStringMicro.EMPTY}, SendHeartBeatReq.class);

        public final PBUInt32Field roomid = PBField.initUInt32(0);
        public final PBUInt32Field client_type = PBField.initUInt32(0);
        public final PBUInt32Field live_type = PBField.initUInt32(0);
        public final PBUInt32Field sdk_type = PBField.initUInt32(0);
        public final PBBytesField vinfo = PBField.initBytes(ByteStringMicro.EMPTY);
    }

    /**
     * hb_interval is in seconds; result -404 means the heartbeat is no longer valid.
     */
    public static final class SendHeartBeatRsp extends MessageMicro<SendHeartBeatRsp> {

        public static final int RESULT_FIELD_NUMBER = 1;

        public static final int HB_INTERVAL_FIELD_NUMBER = 2;

        public static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                new int[]{8, 16}, new String[]{"result", "hb_interval"},
                new Object[]{Integer.valueOf(0), Integer.valueOf(0)}, SendHeartBeatRsp.class);

        public final PBInt32Field result = PBField.initInt32(0);
        public final PBUInt32Field hb_interval = PBField.initUInt32(0);
    }
}
