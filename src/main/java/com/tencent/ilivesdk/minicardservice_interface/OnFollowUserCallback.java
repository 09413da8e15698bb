package com.tencent.ilivesdk.minicardservice_interface;

import com.tencent.ilivesdk.minicardservice_interface.model.FollowUserRspModel;

/**
 * 关注、取消关注回调
 */
public interface OnFollowUserCallback {

    void onSuccess(FollowUserRspModel rsp);

    void onFail(String msg);
}
