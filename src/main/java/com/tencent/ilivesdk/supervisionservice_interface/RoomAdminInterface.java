/*
 * Declares room admin management: granting and revoking admin rights, checking whether a user is
 * an admin, fetching the admin list in two ways, and notifying listeners of admin status changes.
 * Request methods answer through callbacks built on CallbackBase. Status listeners receive only
 * the new state and a message.
 */
package com.tencent.ilivesdk.supervisionservice_interface;

import com.tencent.ilivesdk.supervisionservice_interface.model.RoomAdminList;

public interface RoomAdminInterface {
    /**
     * Interface fields are implicitly public static final, so this is one shared constant for
     * implementations and callers.
     */
    int ADMIN_TYPE = 1002;

    /**
     * 添加管理员状态监听
     */
    void addAdminStatusListener(OnAdminStatusChangedListener listener);

    /**
     * 去除管理员状态监听
     */
    void removeAdminStatusListener(OnAdminStatusChangedListener listener);

    /**
     * 设置为管理员
     */
    void setAdmin(long anchorUid, long roomId, long adminUid, SetAdminCallback callback);

    /**
     * 去除用户管理员状态
     */
    void cancelAdmin(long anchorUid, long roomId, long adminUid, SetAdminCallback callback);

    /**
     * 查询是否为管理员
     */
    void queryIsAdmin(long anchorUid, long roomId, long uid, QueryIsAdminCallback callback);

    /**
     * 查询房管列表
     */
    void queryAdminListOffline(long anchorUid, long roomId, QueryAdminListCallback callback);

    /**
     * 查询房管列表
     */
    void queryAdminList(long anchorUid, long roomId, QueryAdminListCallback callback);


    /**
     * queryAdminListOffline and queryAdminList both answer through this callback.
     */
    interface QueryAdminListCallback extends CallbackBase{
        void onSuccess(RoomAdminList roomAdminList);
    }

    interface QueryIsAdminCallback extends CallbackBase{
        void onSuccess(long uid, boolean isAdmin);
    }

    interface SetAdminCallback extends CallbackBase{
        /**
         * Besides the affected uid, a successful call also reports maxAllowAdmin.
         */
        void onSuccess(long adminUid, long maxAllowAdmin);
    }

    interface OnAdminStatusChangedListener{
        void onAdminStatusChanged(boolean isAdmin, String msg);
    }
}
