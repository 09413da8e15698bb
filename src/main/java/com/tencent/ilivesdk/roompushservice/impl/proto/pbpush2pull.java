package com.tencent.ilivesdk.roompushservice.impl.proto;

import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBoolField;
import com.tencent.mobileqq.pb.PBBytesField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

/**
 * Room push pull protocol (commands 29956/1 and 30208/1): the client asks for the messages of a
 * channel after last_msg_seq and gets them with the new max_msg_seq and the next pull interval.
 */
public final class pbpush2pull {

    public static final class PullMsgReq extends MessageMicro<PullMsgReq> {
        public final PBUInt32Field channel_id = PBField.initUInt32(0);

        public final PBUInt64Field last_msg_seq = PBField.initUInt64(0);

        public final PBUInt32Field max_msg_num = PBField.initUInt32(0);

        public final PBBoolField fetch_single_msg = PBField.initBool(false);

        public final PBBytesField cookie = PBField.initBytes(ByteStringMicro.EMPTY);

        public static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24, 32, 42 },
                new String[] { "channel_id", "last_msg_seq", "max_msg_num", "fetch_single_msg", "cookie" },
                new Object[] { Integer.valueOf(0), Long.valueOf(0), Integer.valueOf(0), Boolean.FALSE, ByteStringMicro.EMPTY }, PullMsgReq.class);
    }

    public static final class MsgInfo extends MessageMicro<MsgInfo> {
        public final PBUInt32Field msg_id = PBField.initUInt32(0);

        public final PBUInt64Field msg_seq = PBField.initUInt64(0);

        public final PBBytesField msg_data = PBField.initBytes(ByteStringMicro.EMPTY);

        public static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 26 },
                new String[] { "msg_id", "msg_seq", "msg_data" },
                new Object[] { Integer.valueOf(0), Long.valueOf(0), ByteStringMicro.EMPTY }, MsgInfo.class);
    }

    public static final class PullMsgRsp extends MessageMicro<PullMsgRsp> {
        public final PBUInt32Field channel_id = PBField.initUInt32(0);

        public final PBRepeatMessageField<MsgInfo> msg_info = PBField.initRepeatMessage(MsgInfo.class);

        public final PBUInt64Field max_msg_seq = PBField.initUInt64(0);

        public final PBUInt32Field pull_interval = PBField.initUInt32(0);

        public final PBUInt32Field max_msg_num = PBField.initUInt32(0);

        public final PBBytesField cookie = PBField.initBytes(ByteStringMicro.EMPTY);

        public static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 24, 32, 40, 50 },
                new String[] { "channel_id", "msg_info", "max_msg_seq", "pull_interval", "max_msg_num", "cookie" },
                new Object[] { Integer.valueOf(0), null, Long.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), ByteStringMicro.EMPTY }, PullMsgRsp.class);
    }
}
