/*
 * Plain data holder for one audience member in the list; every field is public and set by callers.
 */
package com.tencent.ilive.uicomponent.roomaudienceui_interface;

public class UserUI {
    public String nickname;
    public String avatarUrl;
    public long userId;
    public String businessUid;
    public int clientType;
    public int status;
    public int role;
    public boolean isAdmin = false;
    public boolean isMuted = false;
    public long timestamp;
    public String title;
    public String tag;
    public int userType;
    public long joinTime;
    public byte[] extraData;

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof UserUI) {
            // Two instances are equal when their userIds match, whatever their other fields hold,
            // so list lookups and removals match users by id.
            return userId == ((UserUI) obj).userId;
        }
        // Reached only for null or non-UserUI objects; identity already failed, so Object.equals
        // returns false.
        return super.equals(obj);
    }

}
