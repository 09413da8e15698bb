package com.tencent.ilive.uicomponent.combogiftcomponent_interface;

import com.tencent.ilive.uicomponent.UIOuter;
import com.tencent.ilive.uicomponent.combogiftcomponent_interface.model.ComboGiftData;
import com.tencent.ilive.uicomponent.combogiftcomponent_interface.model.ComboGiftListener;
import com.tencent.ilive.uicomponent.combogiftcomponent_interface.model.NeedShowLuxuryAnimationListener;
import com.tencent.ilive.uicomponent.combogiftcomponent_interface.model.OnPresentGiftOverData;
import com.tencent.ilive.uicomponent.combogiftcomponent_interface.model.OnPresentOverGiftListener;

/**
 * The adapter passed to setAdapter supplies the host services. Only one ComboGiftListener is held
 * at a time, but luxury-animation and present-over listeners can each be added and removed.
 */
public interface ComboGiftComponent extends UIOuter {

    /**
     * show combo gift
     * @param data data
     */
    void showGift(ComboGiftData data);

    /**
     * bind model
     * @param comboGIftAdapter model
     */
    void setAdapter(ComboGIftAdapter comboGIftAdapter);

    /**
     * must be called when component quit
     */
    void release();

    /**
     * 设置连击礼物回调接口
     */
    void setComboGiftListener(ComboGiftListener l);

    /**
     * get ComboGiftListener
     */
    ComboGiftListener getComboGiftListener();

    /**
     * dynamic add or remove NeedShowLuxuryAnimationListener
     * @param l listener
     */
    void setLuxuryAnimationListener(NeedShowLuxuryAnimationListener l);

    default void setNeedShowLuxuryAnimationListener(NeedShowLuxuryAnimationListener l) {
        setLuxuryAnimationListener(l);
    }
    /**
     * dynamic add or remove NeedShowLuxuryAnimationListener
     * @param l listener
     */
    void removeLuxuryAnimationListener(NeedShowLuxuryAnimationListener l);
    /**
     * notify play over
     * @param data data
     */
    void notifyPresentGiftOver(OnPresentGiftOverData data);
    /**
     * dynamic add or remove OnPresentOverGiftListener
     * @param l listener
     */
    void setPresentOverGiftListener(OnPresentOverGiftListener l);
    /**
     * dynamic add or remove OnPresentOverGiftListener
     * @param l listener
     */
    void removePresentOverGiftListener(OnPresentOverGiftListener l);
}
