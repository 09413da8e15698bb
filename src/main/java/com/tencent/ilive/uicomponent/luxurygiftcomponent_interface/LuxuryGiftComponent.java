/*
 * Defines the contract of the luxury gift UI component. A host supplies data through setAdapter,
 * feeds gifts through addGifts or showGift, and starts playback with play. It learns when a
 * presentation ends through listeners that are added and removed in pairs.
 */
package com.tencent.ilive.uicomponent.luxurygiftcomponent_interface;

import com.tencent.ilive.uicomponent.UIOuter;
import com.tencent.ilive.uicomponent.luxurygiftcomponent_interface.model.LuxuryGiftData;
import com.tencent.ilive.uicomponent.luxurygiftcomponent_interface.model.LuxuryGiftInfo;
import com.tencent.ilive.uicomponent.luxurygiftcomponent_interface.model.OnPresentLuxuryGiftOverListener;

import java.util.List;

public interface LuxuryGiftComponent extends UIOuter {

    /**
     * 重置状态
     */
    void reset();

    /**
     * 清理状态
     */
    void clearGifts();

    /**
     * 播放动画
     */
    void play();

    /**
     * 设置数据源
     */
    void setAdapter(LuxuryGiftAdapter data);

    /**
     * 增加礼物到队列
     */
    void addGifts(List<LuxuryGiftInfo> list);

    /**
     * 设置队列是否有效
     */
    void setQueueEnabled(boolean enable);

    /**
     * 展示礼物
     */
    void showGift(LuxuryGiftData newGiftData);

    /**
     * Carries no doc comment; its scope is separate from setQueueEnabled, which is documented for
     * the queue alone.
     */
    void setEnabled(boolean enabled);

    /**
     * 设置奢华礼物状态监听
     */
    void setPresentOverListener(OnPresentLuxuryGiftOverListener listener);

    /**
     * 移除奢华礼物状态监听
     */
    void removePresentOverListener(OnPresentLuxuryGiftOverListener listener);
}
