/*
 * Protocol buffer message types for a proxied request and its response, built on the micro
 * protobuf runtime. ReqBody names a servant and function, nests PhoneBaseInfo device details and
 * LoginSig session credentials, and carries string request data. RespBody returns a code, a
 * message, string data and a server timestamp. Each class registers its wire layout in a static
 * FieldMap.
 */
package com.tencent.mirana.wns.pb;

import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBytesField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBInt32Field;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

@Deprecated
public final class WnsProxy {

    public static final class RespBody extends MessageMicro<RespBody> {
        public static final MessageMicro.FieldMap __fieldMap__;

        public final PBInt32Field retcode = PBField.initInt32(0);

        public final PBStringField errmsg = PBField.initString("");

        public final PBStringField respData = PBField.initString("");

        public final PBBytesField reserved = PBField.initBytes(ByteStringMicro.EMPTY);

        public final PBUInt32Field serverTs = PBField.initUInt32(0);

        // Wire tags, field names and default values of the message
        static {
            // Each tag is the field number times eight plus the wire type: 8 is field 1 as a
            // varint, 18 is field 2 length-delimited, and 40 is field 5 as a varint. The three
            // arrays must stay aligned index by index.
            int[] tags = {8, 18, 26, 34, 40};
            String[] names = {"retcode", "errmsg", "respData", "reserved", "serverTs"};
            Object[] defaults = {0, "", "", ByteStringMicro.EMPTY, 0};
            __fieldMap__ = MessageMicro.initFieldMap(tags, names, defaults, RespBody.class);
        }
    }

    public static final class ReqBody extends MessageMicro<ReqBody> {
        /**
         * Tags 10 to 50 are fields 1 to 6, all length-delimited; the null defaults sit at the two
         * nested-message slots, phoneBI and session.
         */
        public static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 18, 26, 34, 42, 50}, new String[]{"servantName", "funcName", "phoneBI", "session", "reqData", "reserved"}, new Object[]{"", "", null, null, "", ByteStringMicro.EMPTY}, ReqBody.class);

        public final PBStringField servantName = PBField.initString("");

        public final PBStringField funcName = PBField.initString("");

        /**
         * Not final, unlike the scalar fields, so a caller may swap in a whole nested message.
         */
        public PhoneBaseInfo phoneBI = new PhoneBaseInfo();

        public LoginSig session = new LoginSig();

        public final PBStringField reqData = PBField.initString("");

        public final PBBytesField reserved = PBField.initBytes(ByteStringMicro.EMPTY);
    }

    public static final class PhoneBaseInfo extends MessageMicro<PhoneBaseInfo> {
        public static final MessageMicro.FieldMap __fieldMap__;

        public final PBUInt32Field platform = PBField.initUInt32(0);

        public final PBStringField os = PBField.initString("");

        public final PBStringField modelType = PBField.initString("");

        public final PBStringField clientImei = PBField.initString("");

        public final PBUInt32Field clientVersion = PBField.initUInt32(0);

        public final PBStringField versionName = PBField.initString("");

        public final PBStringField network = PBField.initString("");

        public final PBStringField ext_info = PBField.initString("");

        // Wire tags, field names and default values of the message
        static {
            // Tags 8 and 40 mark platform and clientVersion as varints in fields 1 and 5; the
            // other six fields are length-delimited strings.
            int[] tags = {8, 18, 26, 34, 40, 50, 58, 66};
            String[] names = {"platform", "os", "modelType", "clientImei", "clientVersion", "versionName", "network", "ext_info"};
            Object[] defaults = {0, "", "", "", 0, "", "", ""};
            __fieldMap__ = MessageMicro.initFieldMap(tags, names, defaults, PhoneBaseInfo.class);
        }
    }

    public static final class LoginSig extends MessageMicro<LoginSig> {
        public static final MessageMicro.FieldMap __fieldMap__;

        public final PBUInt32Field userChannel = PBField.initUInt32(0);

        public final PBStringField userId = PBField.initString("");

        public final PBUInt64Field uin = PBField.initUInt64(0L);

        public final PBStringField openId = PBField.initString("");

        public final PBStringField sessionKey = PBField.initString("");

        public final PBUInt64Field ts = PBField.initUInt64(0L);

        public final PBStringField sign = PBField.initString("");

        // Wire tags, field names and default values of the message
        static {
            // uin at 24 and ts at 48 are varints in fields 3 and 6; their defaults are written as
            // 0L, matching the long values held by PBUInt64Field.
            int[] tags = {8, 18, 24, 34, 42, 48, 58};
            String[] names = {"userChannel", "userId", "uin", "openId", "sessionKey", "ts", "sign"};
            Object[] defaults = {0, "", 0L, "", "", 0L, ""};
            __fieldMap__ = MessageMicro.initFieldMap(tags, names, defaults, LoginSig.class);
        }
    }
}
