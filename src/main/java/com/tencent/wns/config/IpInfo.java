package com.tencent.wns.config;

import java.io.Serializable;

/**
 * 一个接入地址：IP（或域名）、端口和所属接入点
 */
public class IpInfo implements Serializable {
    public String ip = "";
    public int port = 0;
    /** 所属运营商（Operator的编码） */
    public int apn = 0;
    /** 网络类型0-3，测速按类型各取一个 */
    public int netType = 0;

    public IpInfo() {
    }

    public IpInfo(String ip, int port) {
        this.ip = ip;
        this.port = port;
    }

    public String getIp() {
        return ip;
    }

    public int getPort() {
        return port;
    }

    @Override
    public String toString() {
        return ip + ":" + port;
    }
}
