package com.tencent.ilive.uicomponent.combogiftcomponent_interface.model;

/**
 * Receives a gift's data together with its resource info.
 */
public interface ComboGiftListener {

    /**
     * combo gift info callback
     * @param data ComboGiftData
     * @param info resource
     */
    void onComboGift(ComboGiftData data, ComboGiftInfo info);

}
