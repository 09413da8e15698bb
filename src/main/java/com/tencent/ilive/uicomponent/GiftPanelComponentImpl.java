package com.tencent.ilive.uicomponent;

/**
 * 礼物面板：设置 adapter 时让它初始化
 */
public class GiftPanelComponentImpl extends UIBaseComponent implements GiftPanelComponent {

    public GiftPanelAdapter adapter;

    @Override
    public void setAdapter(GiftPanelAdapter adapter) {
        this.adapter = adapter;
        adapter.init();
    }

    @Override
    public UIView getView() {
        return null;
    }

    @Override
    public UIViewModel getViewModel() {
        return null;
    }
}
