/*
 * Groups the constants the service shares into nested interfaces, plus one enum: access and push
 * preference keys, thread log tags, IPC keys and timeouts, login codes, state values, startup
 * sources, log settings and bit flags. Interface fields are implicitly public static final. Most
 * are compile-time constants that javac copies into each caller, so changing one means recompiling
 * its users. The exceptions are ACCESS_NULL_KEY and the two Push action strings, which are read at
 * run time. BusinessType is the only member with behaviour: it maps itself to and from its ordinal
 * for parcels and for the text form that Client builds and parses.
 */
package com.tencent.wns.data;

import android.os.Parcel;

import com.tencent.base.Global;

import java.io.File;

/**
 * 包含Wns所支持的常量
 * <br>
 */
public final class Const {

    /**
     * 操作系统版本（Android SDK版本号）
     */
    public interface AndroidVersionCode {

        /**
         * Each constant's value is the number in its name, so SDK_8 is 8 and SDK_23 is 23.
         */
        int SDK_1 = 1;
        int SDK_2 = 2;
        int SDK_3 = 3;
        int SDK_4 = 4;
        int SDK_5 = 5;
        int SDK_6 = 6;
        int SDK_7 = 7;
        int SDK_8 = 8;
        int SDK_9 = 9;
        int SDK_10 = 10;
        int SDK_11 = 11;
        int SDK_12 = 12;
        int SDK_13 = 13;
        int SDK_14 = 14;
        int SDK_15 = 15;
        int SDK_16 = 16;
        int SDK_17 = 17;
        int SDK_18 = 18;
        int SDK_19 = 19;
        int SDK_20 = 20;
        int SDK_21 = 21;
        /**
         * SDK_21_ALIAS holds the same value as SDK_21, so one switch cannot use both as case
         * labels; the compiler rejects the duplicate.
         */
        int SDK_21_ALIAS = 21;
        int SDK_22 = 22;
        int SDK_23 = 23;
    }

    public interface Access {
        /**
         * A null initializer is not a constant expression, so this field is read at run time. Code
         * that uses it as a map key or compares against it must handle null.
         */
        String ACCESS_NULL_KEY = null;
        String LOGIN_WT_ACCESS = "wns.internal.login.wt";
        String LOGIN_WT_FAST_ACCESS = "wns.internal.login.wt.fast";
        String LOGIN_B2_ACCESS = "wns.internal.login.b2";
        String HANDSHAKE_ACCESS = "wns.internal.handshake";
        String HEARTBEAT_ACCESS = "wns.internal.heartbeat";
        String CONNECT_ACCESS = "wns.internal.connect";
        String OPEN_SESSION_ACCESS = "wns.internal.opensession";
        String DNS_RESOLVE_ACCESS = "wns.internal.dnsresolve";
        String NET_MATCH_ACCESS = "wns.internal.netmatchinfo";

        String QQ_SUFFIX = ".qq";
        String REFRESH_SUFFIX = ".refresh";

        String SAMPLE_RATE_KEY = "access.samplerate";
        String DATA_COUNT_KEY = "access.data.count";
        String TIME_INTERVAL_KEY = "access.time.interval";
        String SERVER_BACKUP_KEY = "access.server.backup";

        String PUSH_COUNT_KEY = "wns.push.count";
        String PUSH_MOBILEQQ_KEY = "wns.push.mobileqq";
        String PUSH_LOGOFF_KEY = "wns.push.logoff";
        String PUSH_CLOSE_KEY = "wns.push.close";
        String PUSH_CACHE_KEY = "wns.push.cache";
        String PUSH_CACHE_EXPIRE_KEY = "wns.push.cache.expire";

        String PUSH_ACT_COUNT_KEY = "wns.push.act.count";
        String PUSH_ACT_DATA_COUNT_KEY = "wns.push.act.data.count";
        String PUSH_ACT_DATA_INVALID_KEY = "wns.push.act.data.invalid";

        /**
         * ACCESS_TIMEOUT_MS is computed in int as 10*60*1000 = 600,000 ms (ten minutes) and then
         * widened to long; the product fits in an int.
         */
        int ACCESS_MAX_RETRY = 10;
        int ACCESS_MAX_COUNT = 50;      //最大接入数据数量
        long ACCESS_TIMEOUT_MS = 10 * 60 * 1000;   //接入数据Flush的时间间隔
        String PUSH_BROAD_KEY = "wns.push.broad";
        String PUSH_FAIL_KEY = "wns.push.fail";
    }

    //线程Tag
    public interface Tag {
        String TAG_MAIN = "WnsMain";
        String TAG_LOGIN = "WtLogin";
        String TAG_CLIENT = "WnsClient";
        String TAG_BINDER = "WnsBinder";
        String TAG_ALARM = "WnsAlarm";
        String TAG_BIZ_PREFIX = "Biz.";
        String TAG_REPORTER = "Reporter";
        String TAG_TICKET_ACCOUNT = "Ticket/Account";
    }

    //IPC
    public interface IPC {
        String CLIENT_INFO_KEY = "ipc.client.info";
        String CLIENT_NOTIFIER_KEY = "ipc.client.notifier";
        String CLIENT_PROC_NAME_KEY = "ipc.client.proc_name";
        String SERVER_INFO_KEY = "ipc.server.info";

        String WNS_SERVICE_NAME = "com.tencent.wns.service.WnsMain";

        /**
         * Both ends of the IPC link compile this number in, so changing it alters only the side
         * that is rebuilt.
         */
        int IPC_VERSION = 3;

        /**
         * 请求类型
         */
        int MSG_TYPE_1 = 0x1;
        /**
         * Message types run from 1 to 10 with no gaps; 0xa is 10.
         */
        int MSG_TYPE_2 = 0x2;
        int MSG_TYPE_3 = 0x3;
        int MSG_TYPE_4 = 0x4;
        int MSG_TYPE_5 = 0x5;
        int MSG_TYPE_6 = 0x6;
        int MSG_TYPE_7 = 0x7;
        int MSG_TYPE_8 = 0x8;
        int MSG_TYPE_9 = 0x9;
        int MSG_TYPE_10 = 0xa;

        /**
         * 超时150秒
         */
        long LONG_TIMEOUT_MS = 150 * 1000;
        //超时90秒
        long MEDIUM_TIMEOUT_MS = 90 * 1000;
        //超时15秒
        long SHORT_TIMEOUT_MS = 15 * 1000;
        //超时20秒
        long TINY_TIMEOUT_MS = 20 * 1000;
    }

    //WtLogin配置
    public interface WtLogin {
        /**
         * Typed long, unlike LOGIN_TIMEOUT_MS just below, which is an int.
         */
        long LOGIN_FLAG_NONE = 0x00;

        /**
         * 15,000 ms, the same as IPC.SHORT_TIMEOUT_MS but declared as int rather than long.
         */
        int LOGIN_TIMEOUT_MS = 15 * 1000;
        long LOGIN_ONE_LONG = 1;
        long LOGIN_ZERO_LONG = 0;
        long LOGIN_APP_ID_A = 549000910;
        long LOGIN_APP_ID_B = 715019303;
        long LOGIN_SUB_VERSION = 0x10;

        /**
         * The decimal in each name matches its hex value: 0x66 is 102, 0x6a is 106, 0x6e is 110
         * and 0x70 is 112.
         */
        int LOGIN_CMD_102 = 0x66;
        int LOGIN_CMD_103 = 0x67;
        int LOGIN_CMD_104 = 0x68;
        int LOGIN_CMD_105 = 0x69;
        int LOGIN_CMD_106 = 0x6a;
        int LOGIN_CMD_107 = 0x6b;
        int LOGIN_CMD_110 = 0x6e;
        int LOGIN_CMD_112 = 0x70;

        /**
         * Steps 0, 1 and 3 are defined; there is no step 2.
         */
        int LOGIN_STEP_0 = 0;
        int LOGIN_STEP_1 = 1;
        int LOGIN_STEP_3 = 3;

        int LOGIN_CODE_200 = 200;
        int LOGIN_CODE_210 = 210;
        int LOGIN_CODE_211 = 211;
        int LOGIN_CODE_212 = 212;
        int LOGIN_CODE_213 = 213;
        int LOGIN_CODE_214 = 214;
        int LOGIN_CODE_220 = 220;
        int LOGIN_CODE_230 = 230;
        int LOGIN_CODE_240 = 240;
        int LOGIN_CODE_250 = 250;
        int LOGIN_CODE_300 = 300;
        int LOGIN_CODE_301 = 301;
    }

    //WNS Service状态机
    public interface ServerState {
        /**
         * The three states rise in order from 0 to 2, so an ordered comparison such as state >=
         * STATE_CONNECTING covers both connecting and connected.
         */
        int STATE_DISCONNECTED = 0;
        int STATE_CONNECTING = 1;
        int STATE_CONNECTED = 2;
    }

    /**
     * 登录的参数
     */
    public interface Login {
        //string登录账户
        String GUEST_UIN_STR = "999";
        /** long型登录账户 */
        long GUEST_UIN = 999;
        //string登录账户
        String GUEST_UIN_ALT_STR = "998";
        /** long型登录账户 */
        long GUEST_UIN_ALT = 998;

        /** 登录状态 */
        int LOGIN_STATE_TWO = 2;
        /** 登录状态 */
        int LOGIN_STATE_ZERO = 0;
        /** 登录状态 */
        int LOGIN_STATE_NONE = -1;
    }

    /** 账号登陆类型 */
    public interface LoginType {
        /** 登录类型(默认) */
        int LOGIN_TYPE_NONE = -1;
        int LOGIN_TYPE_0 = 0;
        int LOGIN_TYPE_1 = 1;
        int LOGIN_TYPE_2 = 2;
        int LOGIN_TYPE_3 = 3;
        int LOGIN_TYPE_4 = 4;
        int LOGIN_TYPE_5 = 5;
        int LOGIN_TYPE_6 = 6;
        int LOGIN_TYPE_7 = 7;
        int LOGIN_TYPE_8 = 8;
    }

    /** 业务类型 */
    public enum BusinessType {
        /**
         * Parcels and Client.toString carry the ordinal, not the name, so SIMPLE must stay 0 and
         * IM 1. Reordering or inserting constants changes how existing strings and parcels decode.
         */
        SIMPLE("SIMPLE"), IM("IM");

        /**
         * Reads exactly one int. It must sit at the same position in the parcel as the int that
         * writeToParcel wrote.
         */
        public static BusinessType fromParcel(Parcel parcel) {
            return fromOrdinal(parcel.readInt());
        }
        /**
         * Returns null rather than throwing when the ordinal is out of range; with two constants,
         * -1 and 2 both give null. Client.parseString passes -1 when the field is not a number, so
         * it can set a null business type, and callers must allow for that.
         */
        public static BusinessType fromOrdinal(int ordinal) {
            BusinessType[] types = BusinessType.values();
            if (ordinal < 0 || ordinal >= types.length) {
                return null;
            }
            return types[ordinal];
        }
        public String type;
        BusinessType(String type) {
            this.type = type;
        }
        public String getType() {
            return type;
        }
        /**
         * Writes the ordinal as a single int; fromParcel reads it back.
         */
        public void writeToParcel(Parcel parcel) {
            parcel.writeInt(this.ordinal());
        }
        @Override
        public String toString() {
            return getType();
        }
    }

    /**
     * 应用层协议的实现策略
     */
    public interface Service {
        /** 默认心跳间隔 */
        long HEARTBEAT_INTERVAL_MS = 30 * 1000;
        /**
         * HEARTBEAT_LONG_MS is 180,000 ms (3 minutes) and HEARTBEAT_MEDIUM_MS is 1,200,000 ms (20
         * minutes), so MEDIUM is the longer of the two.
         */
        long HEARTBEAT_LONG_MS = 3 * 60 * 1000;
        long HEARTBEAT_MEDIUM_MS = 20 * 60 * 1000;
        int HEARTBEAT_RETRY_COUNT = 3;

        /** 心跳键值 */
        String HEARTBEAT_KEY = "wns.heartbeat";
    }

    /** OAuth 鉴权协议 */
    public interface OAuth {
        /** OAuth的Session类型 */
        int OAUTH_TYPE_0 = 0;
        int OAUTH_TYPE_1 = 1;
    }

    /**
     * WNS Service信息
     */
    public interface ServiceInfo {
        /** Service 网络信息（用于广播） */
        String NET_INFO_KEY = "wns.net.info";

    }

    /**
     * Service 网络信息
     */
    public interface ServiceNetInfo {
        /** 网络类型参数 */
        public interface NetType {

            /** 没有网络或不可用 */
            int NET_NONE = 0;
            /** WiFi */
            int NET_WIFI = 1;
            /** 移动网络 */
            int NET_MOBILE = 2;
            /** 其它网络 */
            int NET_OTHER = 3;

        }

        /** Service 网络信息中的网络类型键值 */
        String NET_TYPE_KEY = "net.type";
    }

    /**
     * 内部使用的参数
     */
    public interface Extra {
        /** 设备信息 */
        String DEVICE_INFOS_KEY = "extra.deviceinfos";
        /** 自杀功能 */
        String SUICIDE_ENABLED_KEY = "suicide.enabled";
        /** 自杀功能 */
        String SUICIDE_STARTUP_KEY = "suicide.time.startup";

        /** 上报日志的标题 */
        String REPORT_LOG_TITLE_KEY = "report_log_title";
        /** 上报日志的内容 */
        String REPORT_LOG_CONTENT_KEY = "report_log_content";
        /** Guest登录的后缀 */
        String GUEST_POSTFIX_KEY = "guest.postfix";
        /** 调试IP */
        String DEBUG_IP_KEY = "wns.debug.ip";
        String WTLOGIN_DEBUG_IP_KEY = "wtlogin.debug.ip";
        String FREE_FLOW_IP_KEY = "wns.free.flow.ip";
        String FREE_FLOW_DOMAIN_KEY = "wns.free.flow.domain";
        /**
         * 是否提前清除登录信息
         */
        String WTLOGIN_CLEAR_LOGIN_KEY = "wtlogin.clear.login";

        /**
         * SESSION_TIMEOUT_MS below is 12*60*60*1000 = 43,200,000 ms, computed in int within range
         * and then widened to long.
         */
        boolean EXTRA_ENABLED = true;
        /** 一般的延迟(15min=15*60*1000) */
        long SHORT_TIMEOUT_MS = 15 * 60 * 1000;
        /** 一般的延迟(12hours=12*60*60*1000) */
        long SESSION_TIMEOUT_MS = 12 * 60 * 60 * 1000;
        /** 空闲时长 */
        String IDLE_TIMESPAN_KEY = "idle.timespan";

    }

    /**
     * 保护参数
     */
    public interface Protection {

        /** 处理客户端保护 */
        String CLIENT_PROTECT_KEY = "protect.client";
        /** 处理业务端的保护 */
        String BIZ_PROTECT_KEY = "protect.biz";

    }

    /**
     * 数据库的参数
     */
    public interface Database {
        /** 数据库的新版本 */
        int DB_VERSION_NEW = 19;

        /** 数据库的旧版本 */
        int DB_VERSION_OLD = 17;

    }

    /**
     * 推送Push的参数
     */
    public interface Push {
        /** 推送到 */
        String PUSH_TO_FORMAT = "wns.push.to.%s";

        /**
         * These are key names; the Push fields from TYPE_NONE on hold the matching values, so
         * TYPE_KEY pairs with TYPE_NONE through TYPE_SILENT (0 to 3).
         */
        String TYPE_KEY = "push.type";
        String COUNT_KEY = "push.count";
        String TIME_KEY = "push.time";
        String DATA_KEY = "push.data";
        String ADD_TIME_KEY = "push.addTime";
        String EXPIRED_KEY = "push.expired";
        String SRC_KEY = "push.src";
        String FLAG_KEY = "push.flag";
        String UIN_KEY = "uin";
        /**
         * RESULT_ERROR is -1, which a byte stores directly; the other results are 0 to 2.
         */
        byte RESULT_ERROR = -1;
        byte RESULT_SUCCESS = 0;
        byte RESULT_ONE = 1;
        byte RESULT_TWO = 2;

        /**
         * Computed when the Push interface is first initialized, by calling
         * Global.getPackageName2(), so the value depends on the running app. For a package name
         * "a.b" the receive action is "a.b.wns.push.recv".
         */
        String PUSH_RECEIVE_ACTION = Global.getPackageName2() + ".wns.push.recv";
        String PUSH_ACT_ACTION = Global.getPackageName2() + ".wns.push.act";

        int TYPE_NONE = 0;
        int TYPE_MESSAGE = 1;
        int TYPE_NOTIFY = 2;
        int TYPE_SILENT = 3;
    }

    /**
     * APPID来源
     */
    public interface AppidSource {
        int APPID_SOURCE_DEFAULT = 0;
        int APPID_SOURCE_CUSTOM = 1;
    }

    /**
     * 推送注册场景
     */
    public interface PushRegScene {
        /**
         * Scenes are stored as shorts numbered 0 to 3.
         */
        short SCENE_FIRST = 0;
        short SCENE_SECOND = 1;
        short SCENE_THIRD = 2;
        short SCENE_FOURTH = 3;
    }

    /**
     * 启动的参数
     */
    public interface Startup {
        String SOURCE_PROPERTY = "wns.start.source";
        String SOURCE_ALL_PROPERTY = "wns.start.source.all";
        String SOURCE_KEY = "start_source";
        /**
         * The negative values mark no source (-1) and an invalid one (-2). Real sources run from 0
         * to 10 and then jump to 12; 11 is unused.
         */
        int SOURCE_NONE = -1;
        int SOURCE_INVALID = -2;
        int SOURCE_DEFAULT = 0;
        int SOURCE_APP_START = 1;
        int SOURCE_PUSH = 2;
        int SOURCE_BOOT = 3;
        int SOURCE_ALARM = 4;
        int SOURCE_SYNC = 5;
        int SOURCE_NETWORK = 6;
        int SOURCE_LOGIN = 7;
        int SOURCE_RESTART = 8;
        int SOURCE_WAKEUP = 9;
        int SOURCE_OTHER = 10;
        int SOURCE_LATE = 12;

        /**
         * Service的生命周期
         */
        String LIFETIME_PROPERTY = "wns.start.lifetime";

        /**
         * 没有Daemon守护的生命周期
         */
        String LIFETIME_NO_DAEMON_PROPERTY = "wns.start.lifetime.nodaemon";
        String LIFETIME_KEY = "key_lifetime";

        String EMPTY_SERVICE_NAME = "com.tencent.wns.export.EmptyService";
    }

    /**
     * 调试参数
     */
    public interface Debug {
        String APP_LOG_SUFFIX = ".app.log";
        String WNS_LOG_SUFFIX = ".wns.log";
        String CLIENT_FILE_TRACER_TAG = "Wns.Client.File.Tracer";
        String FILE_TRACER_TAG = "Wns.File.Tracer";
        /**
         * A relative path of three segments, joined with the platform separator ('/' on Android).
         */
        String LOG_DIR = "ExampleCo" + File.separator + "wns" + File.separator + "Logs";
        String DEBUG_SERVER_IP = "203.0.113.10";

        boolean DEBUG_ENABLED = true;
        boolean DEBUG_VERBOSE = false;
        boolean DEBUG_TRACE = true;
        boolean DEBUG_FILE = true;
        boolean DEBUG_DUMP = false;
        boolean DEBUG_STRICT = false;
        /**
         * LOG_MAX_BYTES is 8,388,608 and LOG_BLOCK_SIZE is 262,144, so one log file's limit holds
         * exactly 32 blocks. The write buffer is 8,192 bytes.
         */
        long LOG_MAX_BYTES = 8 * 1024 * 1024;
        int LOG_BLOCK_SIZE = 256 * 1024;
        int LOG_BUFFER_SIZE = 8 * 1024;
        /**
         * 7*24*60*60*1000 = 604,800,000 ms (seven days) is computed in int arithmetic. It stays
         * below Integer.MAX_VALUE (2,147,483,647) and only then widens to long.
         */
        long LOG_KEEP_MS = 7 * 24 * 60 * 60 * 1000;
        /**
         * 0x3f is 63, with the low six bits all set.
         */
        int LOG_MASK = 0x3f;
        int LOG_HOURS = 24;
        int LOG_MAX_COUNT = 10000;
        String DEBUG_BLOCK_COUNT_KEY = "debug.file.blockcount";
        String DEBUG_KEEP_PERIOD_KEY = "debug.file.keepperiod";
        String DEBUG_TRACE_LEVEL_KEY = "debug.file.tracelevel";
    }

    /**
     * 事件参数
     */
    public interface Event {
        String EXTRA_KEY = "event.extra";
        String EXTRA2_KEY = "event.extra2";

        /**
         * Event codes skip 3.
         */
        int EVENT_1 = 1;
        int EVENT_2 = 2;
        int EVENT_4 = 4;
        int EVENT_5 = 5;
        int EVENT_6 = 6;
        int EVENT_7 = 7;
        int EVENT_8 = 8;
        int EVENT_9 = 9;
        int EVENT_10 = 10;
        int EVENT_11 = 11;
        int EVENT_12 = 12;
        int EVENT_13 = 13;
        int EVENT_14 = 14;
    }

    /**
     * 上报参数
     */
    public interface ZZReport {
        int REPORT_FIRST = 4;
        int REPORT_SECOND = 5;
    }

    /**
     * 版本参数
     */
    public interface Build {
        /**
         * VERSION_CODE is a byte and VERSION_NAME a string; the two are separate constants and
         * neither is derived from the other.
         */
        byte VERSION_CODE = 2;
        String VERSION_NAME = "3.5.0";
    }


    public interface SafeMode {
        /**
         * Each flag is a single power of two, so flags combine with OR and are tested with AND.
         * For example, SAFE_FLAG_1 | SAFE_FLAG_8 is 9, and (9 & SAFE_FLAG_8) != 0 is true. The
         * values cover bits 0 to 10, then bits 16 to 20; bits 11 to 15 are unused.
         */
        int SAFE_FLAG_1 = 1;
        int SAFE_FLAG_2 = 2;
        int SAFE_FLAG_4 = 4;
        int SAFE_FLAG_8 = 8;
        int SAFE_FLAG_16 = 16;
        int SAFE_FLAG_32 = 32;
        int SAFE_FLAG_64 = 64;

        int SAFE_FLAG_128 = 128;
        int SAFE_FLAG_256 = 256;
        int SAFE_FLAG_512 = 512;
        int SAFE_FLAG_1024 = 1024;
        int SAFE_FLAG_65536 = 65536;
        int SAFE_FLAG_131072 = 131072;
        int SAFE_FLAG_262144 = 262144;
        int SAFE_FLAG_524288 = 524288;
        int SAFE_FLAG_1048576 = 1048576;
    }
}
