/*
 * Holds the command strings that requests pass to setCommand to name their server operation. Most
 * share the "wns." prefix; GROUP_PUSH, GROUP_PUSH_ACK and TRANSFER use other service names.
 */
package com.tencent.wns.data.protocol;

/**
 * Only string constants live here, so the class is never instantiated for state.
 */
public final class COMMAND {
    public static final String ANONY_HEARTBEAT = "wns.anony.heartbeat";
    public static final String ANONY_LOGOFF = "wns.anony.logoff";
    public static final String ANONY_REGISTER = "wns.anony.register";
    /**
     * EchoRequest sets this same value as a literal rather than through the constant.
     */
    public static final String ECHO = "wns.echo";
    public static final String FORCE_REPORT_LOG = "wns.forceReportLog";
    /**
     * Used by GetUidAnonyRequest.
     */
    public static final String GET_ANONYMOUS_UID = "wns.getanonymousuid";
    public static final String GET_B2 = "wns.getb2";
    public static final String GET_CONFIG = "wns.getconfig";
    public static final String GET_TEST_IP = "wns.gettestip";
    public static final String GET_TOKEN = "wns.gettoken";
    /**
     * Used by GetUidByBusiIdRequest.
     */
    public static final String GET_UID = "wns.getuid";
    public static final String GROUP_PUSH = "GroupPush";
    public static final String GROUP_PUSH_ACK = "GroupService.PushAck";
    public static final String HANDSHAKE = "wns.handshake";
    public static final String HEARTBEAT = "wns.heartbeat";
    public static final String LOG_CONTROL = "wns.logcontrol";
    public static final String LOG_UPLOAD = "wns.logupload";
    /**
     * B2Request logs in under this command, not under GET_B2.
     */
    public static final String LOGIN = "wns.login";
    public static final String LOGIN_AUTO = "wns.login.auto";
    public static final String LOGIN_NO_UIN = "wns.loginnouin";
    public static final String LOGOFF = "wns.logoff";
    public static final String PING = "wns.ping";
    public static final String PUSH = "wns.push";
    public static final String PUSH_AUDIO_CHAT_SIGNAL = "wns.PushAudioChatSignal";
    public static final String PUSH_REGISTER = "wns.push.register";
    public static final String PUSH_RSP = "wns.pushrsp";
    public static final String REPORT_LOG = "wns.reportlog";
    public static final String SERVER_LIST = "wns.serverlist";
    public static final String SETTING = "wns.setting";
    public static final String SPEED_TEST = "wns.speed4test";
    public static final String TRANSFER = "QmfService.Transfer";
}
