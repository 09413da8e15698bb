package com.tencent.livesdk.servicefactory.builder.roomaudience;

import com.tencent.falco.base.libapi.ServiceBaseInterface;
import com.tencent.falco.base.libapi.channel.ChannelInterface;
import com.tencent.falco.base.libapi.channel.helper.PushReceiver;
import com.tencent.falco.base.libapi.datareport.DataReportInterface;
import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.ilivesdk.roomaudienceservice.RoomAudienceService;
import com.tencent.ilivesdk.roomaudienceservice_interface.RoomAudienceServiceAdapter;
import com.tencent.ilivesdk.roomaudienceservice_interface.RoomAudienceServiceInterface;
import com.tencent.ilivesdk.roomaudienceservice_interface.UserServer;
import com.tencent.ilivesdk.roompushservice_interface.RoomPushServiceInterface;
import com.tencent.ilivesdk.userinfoservice_interface.UserInfoServiceInterface;
import com.tencent.ilivesdk.userinfoservice_interface.model.UserInfo;
import com.tencent.livesdk.servicefactory.ServiceAccessor;
import com.tencent.livesdk.servicefactory.builder.BaseServiceBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds the room audience service. Pushes come from the room push service; missing user details
 * are filled through the user info service.
 */
public class RoomAudienceServiceBuilder implements BaseServiceBuilder {

    @Override
    public ServiceBaseInterface build(final ServiceAccessor accessor) {
        RoomAudienceServiceInterface service = new RoomAudienceService();
        service.setAdapter(new RoomAudienceServiceAdapter() {
            @Override
            public ChannelInterface getChannel() {
                return accessor.getService(ChannelInterface.class);
            }

            @Override
            public LogInterface getLog() {
                return accessor.getService(LogInterface.class);
            }

            @Override
            public DataReportInterface getDataReport() {
                return accessor.getService(DataReportInterface.class);
            }

            @Override
            public PushReceiver getPushReceiver() {
                return accessor.getService(RoomPushServiceInterface.class).getPushReceiver();
            }

            @Override
            public void fetchUserInfo(final List<UserServer> fetchList, final IUserInfoBack back) {
                List<Long> uids = new ArrayList<>();
                for (UserServer user : fetchList) {
                    uids.add(user.uin);
                }
                accessor.getService(UserInfoServiceInterface.class).batchQueryUserInfos(uids,
                        new UserInfoServiceInterface.OnBatchQueryUserInfosCallback() {
                            @Override
                            public void onSuccess(List<UserInfo> userInfos) {
                                Map<Long, UserInfo> byUid = new HashMap<>();
                                for (UserInfo info : userInfos) {
                                    byUid.put(info.uid, info);
                                }
                                // The list keeps its order; users without details keep what they had.
                                for (UserServer user : fetchList) {
                                    UserInfo info = byUid.get(user.uin);
                                    if (info != null) {
                                        user.nickName = info.nickName;
                                        user.logoFullUrl = info.avatarUrl;
                                        user.businessUid = info.businessUid;
                                    }
                                }
                                back.onUserInfo(fetchList);
                            }

                            @Override
                            public void onFailure(boolean bRet, int errCode, String errorMsg) {
                                back.onUserInfoError(bRet, errCode, errorMsg);
                            }
                        });
            }
        });
        return service;
    }
}
