/*
 * Declares the chat-ban contract of the supervision service: setting and lifting bans, banning
 * with a reason picked from the reason menu, checking one user, and paging through an anchor's ban
 * history. Every request answers asynchronously through a callback that extends CallbackBase, so
 * failures arrive through its onFail. The admin reason list is returned directly.
 */
package com.tencent.ilivesdk.supervisionservice_interface;

import com.tencent.ilivesdk.supervisionservice_interface.model.AdminReason;
import com.tencent.ilivesdk.supervisionservice_interface.model.PunishedUserInfo;

import java.util.List;

/**
 * 禁言
 */

public interface BanChatInterface {
    /**
     * 禁言, 解禁
     */
    void setBanChat(long roomId, long uid, long adminUid, SetBanChatCallback callback);
    /**
     * Overload that takes opTime and optType instead of adminUid; it reports through the same
     * SetBanChatCallback.
     */
    void setBanChat(long roomId, long uid, long opTime, int optType, SetBanChatCallback callback);

    /**
     * 禁言，带上原因菜单里选中的原因
     */
    void banChat(long roomId, long adminUid, long uid, int reasonId, SetBanChatCallback callback);

    /**
     * 查询用户是否被禁言
     */
    void queryIsBanedChat(long roomId, long uid, long adminUid, QueryIsBanedChatCallback callback);

    /**
     * 查看主播禁言历史列表
     */
    void queryBanedHistory(long roomId, long anchorUid, int pageIndex, int pageSize, QueryBanedHistoryCallback callback);

    List<AdminReason> getAdminReasons();

    interface SetBanChatCallback extends CallbackBase{
        void onSuccess(long uid);
    }

    interface QueryIsBanedChatCallback extends CallbackBase{
        /**
         * 返回被查uid是否被禁言
         * @param isBaned true 被禁言, false 没被禁言
         */
        void onSuccess(long uid, boolean isBaned);
    }

    interface QueryBanedHistoryCallback extends CallbackBase{
        void onSuccess(List<PunishedUserInfo> bannedList, int nextIndex, boolean isEnd);
    }
}
