package com.tencent.ilive.uicomponent;

/**
 * 礼物面板
 */
public interface GiftPanelComponent extends UIOuter {
    void setAdapter(GiftPanelAdapter adapter);

    interface GiftPanelAdapter {
        void init();
    }
}
