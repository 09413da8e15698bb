/*
 * Names the keys that AVReportImpl fills and writes as query parameters of the report URL, plus
 * the two event identifiers. Each key string appears exactly as written as a parameter name.
 */
package com.tencent.report.mediasdk;

public interface AVReportConst {
    String ATTA_ID = "attaid"; //上报日志的ID
    String TOKEN = "token"; //密钥
    String EXT_INFO = "extinfo"; //上报附加信息
    String BIZ_APP_ID = "bizAppID"; //资源路径
    String MACHINE_ABSTRACT = "machineAbstract"; //机型信息
    String IS_CONNECT_VIDEO = "isConnectVideo"; //是否连麦
    String INTERFACE_SERVER_ADDRESS = "interfaceServerAddress";
    String ERROR_CODE = "errorCode";
    String CPU_RATE = "cpuRate";
    String SYSTEM_CPU_RATE = "systemCpuRate";
    String ROOM_ID = "roomID"; //房间ID
    String OPEN_ID = "openID";
    String CLIENT_VERSION = "clientVersion"; //客户端版本号
    String TERMINAL_TYPE = "terminalType";
    String SUCCESS_RATE = "successRate"; //监测成功率
    String EVENT_ID = "eventID"; //事件ID，现分别为1和2
    String SDK_VERSION = "sdkVersion"; //SDK版本号
    String RESOLUTION = "resolution"; //视频分辨率

    /**
     * Values meant for the EVENT_ID entry.
     */
    interface Event{
        int EVENT_ONE = 1;
        int EVENT_TWO = 2;
    }
}
