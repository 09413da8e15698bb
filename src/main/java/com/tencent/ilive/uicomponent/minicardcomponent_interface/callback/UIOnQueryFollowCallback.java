package com.tencent.ilive.uicomponent.minicardcomponent_interface.callback;

public interface UIOnQueryFollowCallback {
    void onSuccess(boolean isFollow);

    void onFail(String errMsg);
}
