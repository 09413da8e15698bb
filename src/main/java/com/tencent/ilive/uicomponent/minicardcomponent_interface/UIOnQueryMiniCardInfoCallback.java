package com.tencent.ilive.uicomponent.minicardcomponent_interface;

public interface UIOnQueryMiniCardInfoCallback {
    void onSuccess(MiniCardUIModel respModel);

    void onFail(String errMsg);
}
