/*
 * Two integer codes, 1 and 2, that tell an admin being added from one being removed.
 */
package com.tencent.livechatcheck.nano;

/**
 * 管理员变更通知
 */
public interface RoomAdminPush {
    public static final int ADMIN_ADD = 1;
    public static final int ADMIN_REMOVE = 2;
}
