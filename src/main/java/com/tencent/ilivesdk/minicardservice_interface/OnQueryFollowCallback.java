package com.tencent.ilivesdk.minicardservice_interface;

import com.tencent.ilivesdk.minicardservice_interface.model.QueryFollowRspModel;

/**
 * 关注关系查询回调
 */
public interface OnQueryFollowCallback {

    void onSuccess(QueryFollowRspModel rsp);

    void onFail(String msg);
}
