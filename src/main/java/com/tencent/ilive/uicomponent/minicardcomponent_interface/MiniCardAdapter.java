/*
 * Declares what a host must supply for the mini-card: fetching card data, following or unfollowing
 * a user (isFollow picks which), and checking follow state, each answered through a callback. It
 * also declares accessors for the logging, data report and login services.
 */
package com.tencent.ilive.uicomponent.minicardcomponent_interface;

import com.tencent.falco.base.libapi.datareport.DataReportInterface;
import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.falco.base.libapi.login.LoginServiceInterface;
import com.tencent.ilive.uicomponent.minicardcomponent_interface.callback.UIOnFollowUserCallback;
import com.tencent.ilive.uicomponent.minicardcomponent_interface.callback.UIOnQueryFollowCallback;

public interface MiniCardAdapter {
    // 查询小名片数据
    void queryMiniCardInfo(UIMiniCardReqModel reqModel, UIOnQueryMiniCardInfoCallback callback);

    // 执行关注操作
    void followUser(boolean isFollow, MiniCardUidInfo targetUid, UIOnFollowUserCallback uiOnFollowUserCallback);

    // 查询是否关注
    void queryFollow(MiniCardUidInfo selfUid, MiniCardUidInfo targetUid, UIOnQueryFollowCallback uiOnQueryFollowCallback);

    // 获取Log对象
    LogInterface getLog();

    // 获取数据上报对象
    DataReportInterface getDataReport();

    // 获取登录服务对象
    LoginServiceInterface getLoginService();
}
