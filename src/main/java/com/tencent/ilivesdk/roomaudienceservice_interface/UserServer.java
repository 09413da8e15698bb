package com.tencent.ilivesdk.roomaudienceservice_interface;

/**
 * 观众信息
 */
public class UserServer {
    public long uin;
    public String faceUrl;
    public int version;
    public long tinyId;
    public int clientType;
    public String nickName;
    public String logoFullUrl;
    public int initialClientType;
    public String businessUid;
    public long enterTime;
    public String businessData;
    // 贡献值，观众列表按它从大到小排序
    public int conNum;

    @Override
    public String toString() {
        return "UserServer {uin=" + uin + ", nickName=" + nickName + ", businessUid=" + businessUid + "}";
    }
}
