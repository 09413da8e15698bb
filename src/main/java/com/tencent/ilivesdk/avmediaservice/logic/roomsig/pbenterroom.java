package com.tencent.ilivesdk.avmediaservice.logic.roomsig;

import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBytesField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBInt32Field;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;

/**
 * Protobuf micro messages of the room signature request (command 16423, sub command 7).
 */
public final class pbenterroom {

    public static final class GetSigReq extends MessageMicro<GetSigReq> {

        public static final int ROOMID_FIELD_NUMBER = 1;

        public static final int TYPE_FIELD_NUMBER = 2;

        public static final int EXT_FIELD_NUMBER = 3;

        public static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                new int[]{8, 16, 26}, new String[]{"roomid", "type", "ext"},
                new Object[]{Integer.valueOf(0), Integer.valueOf(0), ByteStringMicro.EMPTY}, GetSigReq.class);

        public final PBUInt32Field roomid = PBField.initUInt32(0);
        public final PBUInt32Field type = PBField.initUInt32(0);
        public final PBBytesField ext = PBField.initBytes(ByteStringMicro.EMPTY);
    }

    /**
     * ret is signed: 0 is success, any other value is the server's error code, with err its text.
     */
    public static final class GetSigRsp extends MessageMicro<GetSigRsp> {

        public static final int RET_FIELD_NUMBER = 1;

        public static final int ERR_FIELD_NUMBER = 2;

        public static final int SIG_FIELD_NUMBER = 3;

        public static final int TIMEOUT_FIELD_NUMBER = 4;

        public static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                new int[]{8, 18, 26, 32}, new String[]{"ret", "err", "sig", "timeout"},
                new Object[]{Integer.valueOf(0), "", ByteStringMicro.EMPTY, Integer.valueOf(0)}, GetSigRsp.class);

        public final PBInt32Field ret = PBField.initInt32(0);
        public final PBStringField err = PBField.initString("");
        public final PBBytesField sig = PBField.initBytes(ByteStringMicro.EMPTY);
        public final PBUInt32Field timeout = PBField.initUInt32(0);
    }
}
