package com.tencent.ilivesdk.minicardservice_interface.model;

public class QueryFollowRspModel {
    public int retCode;
    public String errMsg;
    public boolean followed;


    @Override
    public String toString() {
        return "ret:" + retCode + " msg:" + errMsg + " followed:" + followed;
    }
}
