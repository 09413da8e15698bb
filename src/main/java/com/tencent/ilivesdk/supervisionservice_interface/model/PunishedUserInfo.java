/*
 * Record of a punished user: a nested user info plus an end time, both printed by toString.
 */
package com.tencent.ilivesdk.supervisionservice_interface.model;

public class PunishedUserInfo extends SpvSimpleUserInfo {
    public SpvSimpleUserInfo userInfo;
    public long endTime;

    @Override
    public String toString() {
        return "RoomAdminInfo {" + "userInfo=" + userInfo + "\n" +
                "endTime" + "=" + endTime + "\n}";
    }
}
