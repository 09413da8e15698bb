/*
 * Identifies a user by numeric uid and business uid, with admin and forbidden flags. The
 * two-argument constructor leaves both flags false.
 */
package com.tencent.ilive.uicomponent.minicardcomponent_interface;

public class MiniCardUidInfo {
    public long uid;
    public boolean isAdmin;
    public boolean isForbidden;
    public String businessUid;

    public MiniCardUidInfo() {
    }

    @Override
    public String toString() {
        // Produces text like
        // [MiniCardUidInfo:uid=7;businessUid=null:isAdmin=false:isForbidden=false], with a
        // semicolon after uid and colons after the later fields.
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        sb.append("MiniCardUidInfo:");
        sb.append("uid=").append(uid).append(";");
        sb.append("businessUid=").append(businessUid).append(":");
        sb.append("isAdmin=").append(isAdmin).append(":");
        sb.append("isForbidden=").append(isForbidden);
        sb.append("]");
        return sb.toString();
    }

    public MiniCardUidInfo(long uid, String businessUid) {
        this.uid = uid;
        this.businessUid = businessUid;
    }
}
