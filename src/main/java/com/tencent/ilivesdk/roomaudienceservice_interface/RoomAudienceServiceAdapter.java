/*
 * Declares what an audience service needs from its host: channel, log, data-report and
 * push-receiver access, plus an asynchronous user-info fetch whose outcome arrives through
 * IUserInfoBack.
 */
package com.tencent.ilivesdk.roomaudienceservice_interface;

import com.tencent.falco.base.libapi.channel.ChannelInterface;
import com.tencent.falco.base.libapi.channel.helper.PushReceiver;
import com.tencent.falco.base.libapi.datareport.DataReportInterface;
import com.tencent.falco.base.libapi.log.LogInterface;

import java.util.List;

public interface RoomAudienceServiceAdapter
{
    //拉取用户信息返回
    interface IUserInfoBack
    {
        void onUserInfo(List<UserServer> userServers);
        /**
         * The error path reports whether the caller should retry, along with the code and message.
         */
        void onUserInfoError(boolean needRetry, int errCode, String msg);
    }
    //提供频道相关接口
    ChannelInterface getChannel();
    //提供日志相关接口
    LogInterface getLog();
    //提供DataReport相关接口
    DataReportInterface getDataReport();

    //接收服务器的push
    PushReceiver getPushReceiver();

    //拉取用户信息
    void fetchUserInfo(List<UserServer> fetchList, IUserInfoBack back);
}
