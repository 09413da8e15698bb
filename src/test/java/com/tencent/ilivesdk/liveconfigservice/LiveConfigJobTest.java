package com.tencent.ilivesdk.liveconfigservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.tencent.ilivesdk.liveconfigservice.impl.ConfigCenter;
import com.tencent.ilivesdk.liveconfigservice.impl.Constant;
import com.tencent.ilivesdk.liveconfigservice_interface.LiveConfigServiceInterface;
import com.tencent.livebackend.BackendEngines;
import com.tencent.livesdk.servicefactory.ServiceFactory;

import org.json.JSONException;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Live config lookups: defaults before any server data, then the items that arrive with the login
 * reply, which are also kept in the local database for the next start.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveConfigJobTest {

    private final BackendEngines engines = new BackendEngines();

    @After
    public void tearDown() {
        ServiceFactory.setServiceConfig(null);
    }

    @Test
    public void defaultsThenLoginItemsThenStoredItems() throws JSONException {
        engines.login("config-openid");
        LiveConfigServiceInterface config = engines.userEngine.getService(LiveConfigServiceInterface.class);

        assertTrue(config.getJson("common_urls").getString("gift_logo_pic").contains("%s"));
        assertEquals("fallback", config.getString("share_url", "fallback"));
        assertNull(config.getJson("share_url"));

        config.setLoginExtraInfo("{\"items\":[{\"key\":\"share_url\",\"value\":\"https://share.example/room\"},"
                + "{\"key\":\"room_tips\",\"value\":\"{\\\"content\\\":[\\\"welcome\\\"]}\"}]}");
        assertEquals("https://share.example/room", config.getString("share_url", "fallback"));
        assertEquals("welcome", config.getJson("room_tips").getJSONArray("content").getString(0));

        // a later start reads the stored items back before any server data
        Constant.configCenter = new ConfigCenter();
        Constant.configCenter.init();
        assertEquals("https://share.example/room", config.getString("share_url", "fallback"));
    }
}
