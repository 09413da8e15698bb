/*
 * Builds the gift panel component and attaches a GiftPanelAdapterImpl, whose init() does nothing,
 * so this factory gives the component no services.
 */
package com.tencent.ilive.uifactory.giftpanelcomponent;

import com.tencent.ilive.uicomponent.GiftPanelComponent;
import com.tencent.ilive.uicomponent.GiftPanelComponentImpl;
import com.tencent.ilive.uifactory.UICreateProcessor;

public class GiftPanelCreateProcessor implements UICreateProcessor {
    @Override
    public Object create() {
        GiftPanelComponent giftPanelComponent = new GiftPanelComponentImpl();
        giftPanelComponent.setAdapter(new GiftPanelAdapterImpl());
        return giftPanelComponent;
    }
}
