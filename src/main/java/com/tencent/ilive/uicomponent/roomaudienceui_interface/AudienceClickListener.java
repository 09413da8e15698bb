/*
 * Callbacks for audience list clicks: item clicks carry a bit-flag type (NONE is 0, ONE is bit 0,
 * value 1), and user clicks carry owner and self flags.
 */
package com.tencent.ilive.uicomponent.roomaudienceui_interface;

import android.view.View;

public interface AudienceClickListener {
    int CLICK_TYPE_NONE = 0x0;
    int CLICK_TYPE_ONE = 0x1 << 0;

    /**
     * 列表item点击事件
     *
     * @param clickType 点击类型
     */
    void onItemClick(int clickType, View view);

    /**
     * 列表用户点击
     */
    void onUserClick(UserUI user, View view, boolean isOwner, boolean isMine);
}
