package com.tencent.ilive.pages.room.datamodel;

/**
 * 房间内一个用户的标识
 */
public class UidInfo {
    public long uid;
    public String businessUid;
    public int clientType;
    public String accountId;
    public int accountType;
    public int idType;
    public String nickName;
    public int userType;
}
