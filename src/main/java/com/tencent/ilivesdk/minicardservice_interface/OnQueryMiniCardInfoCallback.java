package com.tencent.ilivesdk.minicardservice_interface;

import com.tencent.ilivesdk.minicardservice_interface.model.MiniCardRspModel;

/**
 * 资料卡查询回调
 */
public interface OnQueryMiniCardInfoCallback {

    void onSuccess(MiniCardRspModel data);

    void onFail(String msg);
}
