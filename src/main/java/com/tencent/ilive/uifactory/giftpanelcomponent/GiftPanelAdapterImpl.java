/*
 * Gift panel adapter whose init() does nothing.
 */
package com.tencent.ilive.uifactory.giftpanelcomponent;

import com.tencent.ilive.uicomponent.GiftPanelComponent;

public class GiftPanelAdapterImpl implements GiftPanelComponent.GiftPanelAdapter {
    @Override
    public void init() {
    }
}
