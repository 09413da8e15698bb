package com.tencent.ilive.supervisionhistorycomponent_interface.model;

/**
 * 一个被处罚（禁言或踢出）的用户；punishTime 以秒计
 */
public class PunishedPerson {
    public long uid;
    public String nickName;
    public String headUrl;
    public String businessUid;
    public long punishTime;
}
