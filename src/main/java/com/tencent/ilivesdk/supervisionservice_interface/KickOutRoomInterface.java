/*
 * Declares the kick-out contract: kicking a user with a reason, undoing a kick, and paging through
 * kick history. It also lets callers register listeners that receive a message on a kick-out.
 * Requests answer through callbacks built on CallbackBase, and the admin reason list comes back
 * directly.
 */
package com.tencent.ilivesdk.supervisionservice_interface;

import com.tencent.ilivesdk.supervisionservice_interface.model.AdminReason;
import com.tencent.ilivesdk.supervisionservice_interface.model.PunishedUserInfo;

import java.util.List;

public interface KickOutRoomInterface {
    /**
     * 踢人
     */
    void kickOutUser(long anchorUid, long roomId, long uid, int reasonId, KickOutUserCallback callback);

    /**
     * 取消踢人
     */
    void cancelKickOutUser(long anchorUid, long roomId, long uid, KickOutUserCallback callback);

    /**
     * 获取踢人历史列表
     */
    void queryKickOutHistory(long anchorUid, long roomId, int pageIndex, int pageSize, QueryKickOutHistoryCallback callback);

    List<AdminReason> getAdminReasons();

    /**
     * Paired registration calls. OnKickedOutOfRoomListener does not extend CallbackBase, so it has
     * no failure path.
     */
    void addKickedOutListener(OnKickedOutOfRoomListener listener);
    void removeKickedOutListener(OnKickedOutOfRoomListener listener);

    interface KickOutUserCallback extends CallbackBase{
        void onSuccess(long uid);
    }

    interface QueryKickOutHistoryCallback extends CallbackBase{
        /**
         * 查看被踢用户列表
         * @param nextIndex 下一页的起始偏移值
         * @param isEnd  当前页前是否已经是查询列表最后
         */
        void onSuccess(List<PunishedUserInfo> kickOutList, int nextIndex, boolean isEnd);
    }

    interface OnKickedOutOfRoomListener{
        void onKickedOut(String msg);
    }
}
