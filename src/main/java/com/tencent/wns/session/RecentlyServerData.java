package com.tencent.wns.session;

import java.io.Serializable;

/**
 * 某个网络下最近连上的TCP与HTTP服务器
 */
public class RecentlyServerData implements Serializable {
    private ServerProfile recentlyTcpServerProfile;
    private ServerProfile recentlyHttpServerProfile;
    private long timeStamp;

    public ServerProfile getRecentlyTcpServerProfile() {
        return recentlyTcpServerProfile;
    }

    public void setRecentlyTcpServerProfile(ServerProfile profile) {
        this.recentlyTcpServerProfile = profile;
    }

    public ServerProfile getRecentlyHttpServerProfile() {
        return recentlyHttpServerProfile;
    }

    public void setRecentlyHttpServerProfile(ServerProfile profile) {
        this.recentlyHttpServerProfile = profile;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }
}
