/*
 * Declares the user blocking contract: checking which block kinds apply to a user, adding or
 * removing one kind, and paging through the history of one kind. BlockItem names each kind and
 * converts between the constant and its int code. Every callback extends CallbackBase, so failures
 * arrive through onFail.
 */
package com.tencent.ilivesdk.supervisionservice_interface;

import com.tencent.ilivesdk.supervisionservice_interface.model.SpvSimpleUserInfo;

import java.util.List;

/**
 * 用户屏蔽服务
 */

public interface BlockInterface {
    void queryIsBlockedUser(long uid, QueryIsBlockedUserCallback callback);

    void setBlock(long uid, BlockItem item, SetBlockCallback callback);

    void removeBlock(long uid, BlockItem item, SetBlockCallback callback);

    /**
     * 查看屏蔽历史列表
     * @param blockItem 屏蔽内容类型
     * @param pageIndex index of page
     * @param pageSize size of page
     */
    void queryBlockHistory(BlockItem blockItem, int pageIndex, int pageSize, QueryBlockHistoryCallback callback);

    interface SetBlockCallback extends CallbackBase{
        void onSuccess(long uid);
    }

    interface QueryIsBlockedUserCallback extends CallbackBase{
        void onSuccess(long adminUid, List<BlockItem> blockedList);
    }

    interface QueryBlockHistoryCallback extends CallbackBase {
        void onSuccess(BlockItem blockItem, List<SpvSimpleUserInfo> userInfoList, boolean isEnd);
    }

    enum BlockItem {
        ITEM_UNKNOWN(0),

        /**
         * 处理屏蔽
         */
        ITEM_IGNORED_HIM(1),

        /**
         * 被屏蔽
         */
        ITEM_HIDDEN_ME(2)
        ;

        /**
         * Code each constant carries; getValue returns it and valueOf(int) maps it back to the
         * constant.
         */
        public int value = 0;

        private BlockItem(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Overloads the built-in valueOf(String). For example, 1 gives ITEM_IGNORED_HIM and 2
         * gives ITEM_HIDDEN_ME, while any other code, 0 or 7 alike, falls back to ITEM_UNKNOWN.
         */
        public static BlockItem valueOf(int value) {
            switch (value) {
                case 1:
                    return ITEM_IGNORED_HIM;
                case 2:
                    return ITEM_HIDDEN_ME;
                default:
                    return ITEM_UNKNOWN;
            }
        }
    }

}
