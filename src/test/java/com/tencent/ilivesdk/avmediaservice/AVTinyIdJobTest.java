package com.tencent.ilivesdk.avmediaservice;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.tencent.falco.base.libapi.channel.ChannelInterface;
import com.tencent.falco.base.libapi.generalinfo.AppGeneralInfoService;
import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.falco.base.libapi.login.LoginInfo;
import com.tencent.falco.base.libapi.login.LoginServiceInterface;
import com.tencent.ilivesdk.avmediaservice.logic.MediaDataServer;
import com.tencent.ilivesdk.avmediaservice_interface.AVMediaServiceAdapter;
import com.tencent.livebackend.BackendEngines;
import com.tencent.livesdk.servicefactory.ServiceFactory;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;

/**
 * The AV init step of login: after the ticket, the user's tiny id is looked up over the channel
 * (0x7318/5) with the ticket's auth key.
 */
@RunWith(RobolectricTestRunner.class)
public class AVTinyIdJobTest {

    private final BackendEngines engines = new BackendEngines();

    @After
    public void tearDown() {
        ServiceFactory.setServiceConfig(null);
    }

    private AVMediaServiceAdapter adapter() {
        return (AVMediaServiceAdapter) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{AVMediaServiceAdapter.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getChannel":
                            return engines.userEngine.getService(ChannelInterface.class);
                        case "getLoginService":
                            return engines.userEngine.getService(LoginServiceInterface.class);
                        case "getAppInfo":
                            return engines.userEngine.getService(AppGeneralInfoService.class);
                        case "getLogger":
                            return engines.userEngine.getService(LogInterface.class);
                        default:
                            return null;
                    }
                });
    }

    @Test
    public void tinyIdOfTheLoggedInUser() {
        LoginInfo login = engines.login("av-user");
        final long[][] result = new long[2][];
        final int[] error = {0};
        MediaDataServer.RequestTinyId2UserIdCallback callback = new MediaDataServer.RequestTinyId2UserIdCallback() {
            @Override
            public void onSuccess(long[] userId, long[] tinyId) {
                result[0] = userId;
                result[1] = tinyId;
            }

            @Override
            public void onError(int errCode) {
                error[0] = errCode;
            }
        };
        MediaDataServer.requestUserId2TinyId(adapter(), new long[]{login.userId}, callback);
        assertArrayEquals(new long[]{login.userId}, result[0]);
        assertArrayEquals(new long[]{login.appUid}, result[1]);

        // a ticket that the backend did not give is refused
        login.token = new byte[]{1, 2, 3};
        MediaDataServer.requestUserId2TinyId(adapter(), new long[]{login.userId}, callback);
        assertEquals(1, error[0]);
    }
}
