package com.tencent.ilivesdk.roomservice_interface.model;

/**
 * 主播信息
 */
public class LiveAnchorInfo {

    public long uid;

    public String nickName;

    public String headUrl;

    public long explicitUid;

    // 业务侧的用户 id
    public String businessUid;

    public String accountId;

    public int accountType;

    public String getHeadUrl() {
        return headUrl;
    }

    public String getNickName() {
        return nickName;
    }
}
