/*
 * Holds a follow reply; toString shows only code and message.
 */
package com.tencent.ilivesdk.minicardservice_interface.model;

public class FollowUserRspModel {
    public long retCode;
    public String errMsg;
    public boolean followed;


    @Override
    public String toString() {
        return "ret:" + retCode + " msg:" + errMsg;
    }
}
