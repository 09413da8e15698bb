package com.tencent.ilive.uicomponent.minicardcomponent_interface.callback;

public interface UIOnFollowUserCallback {
    void onSuccess();

    void onFail(String errMsg);
}
