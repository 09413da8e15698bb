package com.tencent.wns.session;

import java.io.Serializable;

/**
 * 一个接入服务器：地址、端口、代理、协议（1 TCP，2 HTTP）和来源类型
 */
public class ServerProfile implements Serializable {
    public static final int PROTOCOL_TCP = 1;
    public static final int PROTOCOL_HTTP = 2;

    public String serverIP;
    public int serverPort;
    public String proxyIP;
    public int proxyPort;
    public int protocol;
    public int serverType;

    public ServerProfile(String serverIP, int serverPort, int protocol, int serverType) {
        this(serverIP, serverPort, null, 0, protocol, serverType);
    }

    public ServerProfile(String serverIP, int serverPort, String proxyIP, int proxyPort, int protocol, int serverType) {
        this.serverIP = serverIP;
        this.serverPort = serverPort;
        this.proxyIP = proxyIP;
        this.proxyPort = proxyPort;
        this.protocol = protocol;
        this.serverType = serverType;
    }

    public String getServerIP() {
        return serverIP;
    }

    public void setServerIP(String serverIP) {
        this.serverIP = serverIP;
    }

    public int getServerPort() {
        return serverPort;
    }

    public void setmServerPort(int serverPort) {
        this.serverPort = serverPort;
    }

    public String getProxyIP() {
        return proxyIP;
    }

    public void setProxyIP(String proxyIP) {
        this.proxyIP = proxyIP;
    }

    public int getPorxyPort() {
        return proxyPort;
    }

    public void setPorxyPort(int proxyPort) {
        this.proxyPort = proxyPort;
    }

    public int getProtocol() {
        return protocol;
    }

    public int getServerType() {
        return serverType;
    }

    public void setServerType(int serverType) {
        this.serverType = serverType;
    }

    @Override
    public String toString() {
        return "ServerProfile[" + serverIP + ":" + serverPort + (proxyIP == null ? "" : " via " + proxyIP + ":" + proxyPort)
                + ", protocol=" + (protocol == PROTOCOL_TCP ? "TCP" : protocol == PROTOCOL_HTTP ? "HTTP" : "NONE")
                + ", type=" + serverType + "]";
    }
}
