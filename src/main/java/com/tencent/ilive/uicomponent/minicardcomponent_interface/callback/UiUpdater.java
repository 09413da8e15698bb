package com.tencent.ilive.uicomponent.minicardcomponent_interface.callback;

import com.tencent.ilive.uicomponent.UIViewModel;

/**
 * 用新数据刷新资料卡上的一部分界面
 */
public interface UiUpdater {
    void updateUi(MiniCardUiType uiType, UIViewModel newUiModel);
}
