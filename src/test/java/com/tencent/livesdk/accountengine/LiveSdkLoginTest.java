package com.tencent.livesdk.accountengine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tencent.base.Account;
import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.falco.base.libapi.login.LoginInfo;
import com.tencent.falco.base.libapi.login.LoginRequest;
import com.tencent.falco.base.libapi.login.LoginServiceInterface;
import com.tencent.falco.base.libapi.login.LoginType;
import com.tencent.ilive.LiveConfig;
import com.tencent.ilive.LiveSDK;
import com.tencent.ilivesdk.beautyfilterservice_interface.BeautyFilterServiceInterface;
import com.tencent.ilivesdk.startliveservice_interface.StartLiveApplyCallback;
import com.tencent.ilivesdk.startliveservice_interface.StartLiveServiceInterface;
import com.tencent.ilivesdk.startliveservice_interface.model.LiveApplyInfo;
import com.tencent.ilivesdk.startliveservice_interface.model.LiveApplyRoomInfo;
import com.tencent.livebackend.LiveRoomBackend;
import com.tencent.ttcaige.module.liveroom.liveconfig.DelegateToXLogService;
import com.tencent.ttcaige.module.liveroom.liveconfig.FakeBeautyFilterService;
import com.tencent.ttcaige.start.DartSide;
import com.tencent.ttcaige.start.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The live SDK's login against the WNS stand-in and the backend behind it: the ticket (after the
 * WNS component's anonymous login), the channel, the AV media service's init with the user's tiny
 * id; afterwards the channel speaks for the user, so the backend gives this anchor his room.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveSdkLoginTest {

    @Test
    public void loginCompletesThenTheUsersRoomRequestIsAnswered() throws Exception {
        LiveRoomBackend backend = new LiveRoomBackend();
        Start.startWns(backend);
        LiveConfig config = new LiveConfig();
        config.appId = "1400000001";
        config.wnsAppId = 1000645;
        config.clientType = 1;
        config.serviceFactory.register(BeautyFilterServiceInterface.class, accessor -> new FakeBeautyFilterService());
        config.serviceFactory.register(LogInterface.class, accessor -> new DelegateToXLogService());
        LiveSDK.init(RuntimeEnvironment.getApplication(), config);

        LoginRequest request = new LoginRequest();
        request.loginType = LoginType.WX;
        request.userId = "open-7";
        request.token = "tok-7";
        final String[] outcome = new String[1];
        LiveSDK.login(request, new SdkLoginCallback() {
            @Override
            public void onLoginSuccess() {
                outcome[0] = "ok";
            }

            @Override
            public void onLoginError(int code, String msg) {
                outcome[0] = code + " " + msg;
            }
        });
        assertTrue(DartSide.waitFor(() -> outcome[0] != null, 30000));
        assertEquals("ok", outcome[0]);
        assertTrue(LiveSDK.userMgr.isLoggedIn());
        LoginInfo login = LiveSDK.userMgr.getService(LoginServiceInterface.class).getLoginInfo();
        assertEquals(backend.getUser(login.userId).tinyId, Account.getInstance().getThirdId());

        final LiveApplyRoomInfo[] applied = new LiveApplyRoomInfo[1];
        LiveSDK.userMgr.getService(StartLiveServiceInterface.class).requestApply(new LiveApplyInfo(), new StartLiveApplyCallback() {
            @Override
            public void onSuccess(LiveApplyRoomInfo roomInfo) {
                applied[0] = roomInfo;
            }

            @Override
            public void onFail(int failCode, String errMsg) {
                outcome[0] = failCode + " " + errMsg;
            }
        });
        assertTrue(DartSide.waitFor(() -> applied[0] != null || !"ok".equals(outcome[0]), 20000));
        assertEquals(login.userId, backend.getRoom(applied[0].roomId).anchorUid);
    }
}
