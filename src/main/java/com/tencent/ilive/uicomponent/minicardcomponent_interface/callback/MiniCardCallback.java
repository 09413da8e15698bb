package com.tencent.ilive.uicomponent.minicardcomponent_interface.callback;

/**
 * 资料卡的点击和展示
 */
public interface MiniCardCallback {
    void onClick(MiniCardUiType type, MiniCardClickData data, UiUpdater uiUpdater);

    void onShow(UiUpdater uiUpdater);
}
