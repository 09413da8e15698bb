/*
 * Contract for the anchor info panel: callers supply a click Callback, the avatar URL, the
 * nickname and the popularity info, and Callback.onAnchorInfoClick reports clicks on the anchor
 * info.
 */
package com.tencent.ilive.uicomponent.anchorinfocomponent_interface;

import com.tencent.ilive.uicomponent.UIOuter;
import com.tencent.ilive.uicomponent.anchorinfocomponent_interface.model.PopularityInfo;

/**
 * 主播信息
 */
public interface AnchorInfoComponent extends UIOuter {

    /**
     * 设置回调监听
     */
    void setCallback(Callback callback);

    /**
     * 设置主播头像
     */
    void loadHeadImage(String avatarUrl);

    /**
     * 设置主播名称
     */
    void setNickName(String nickName);

    /**
     * 设置主播人气信息
     */
    void setPopularityInfo(PopularityInfo popularityInfo);

    interface Callback {
        void onAnchorInfoClick();
    }
}
