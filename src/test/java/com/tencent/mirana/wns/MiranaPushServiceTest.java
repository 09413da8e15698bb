package com.tencent.mirana.wns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.qq.jce.wup.UniAttribute;
import com.tencent.mirana.MiranaTestEngine;
import com.tencent.mirana.sdk.MiranaEngine;
import com.tencent.mirana.standin.MiranaServerStandIn;
import com.tencent.wns.data.PushData;
import com.tencent.wns.ipc.IPushClient;
import com.tencent.wns.service.WnsNotify;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * A debug platform push that WNS hands to the push service (a service start) colours the user's log, and its
 * outcome is reported back with the push's sequence number; a push for another WNS app is dropped.
 */
@RunWith(RobolectricTestRunner.class)
public class MiranaPushServiceTest {

    private static PushData debugPush(String wnsAppId, String seq) {
        UniAttribute attribute = new UniAttribute();
        attribute.setEncodeName("utf-8");
        attribute.put("title", "VasDebug");
        attribute.put("int32_appid", wnsAppId);
        attribute.put("str_uid", MiranaTestEngine.UID);
        attribute.put("str_seq", seq);
        attribute.put("int32_cmd", "1");
        attribute.put("int32_level", "0");
        attribute.put("int32_expire_time", String.valueOf(System.currentTimeMillis() / 1000 + 3600));
        PushData push = PushData.createNow();
        push.data = attribute.encode();
        return push;
    }

    @Test
    public void colourLogPushSetsTheLevelAndIsReported() throws Exception {
        MiranaServerStandIn server = MiranaTestEngine.start(RuntimeEnvironment.getApplication());
        MiranaWnsManager.INSTANCE.setWnsAppId(1000645);
        MiranaPushService service = Robolectric.setupService(MiranaPushService.class);
        int before = server.reports.size();

        service.pushData(new PushData[]{debugPush("999", "seq-6")});
        MiranaTestEngine.awaitIdle();
        assertEquals(before, server.reports.size());
        assertFalse(MiranaEngine.getInstance().isColorUser());

        // as WNS delivers it: a start of the push service
        WnsNotify.sendPushData(new PushData[]{debugPush("1000645", "seq-7")}, 999L);
        Intent started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        while (!IPushClient.IPC_ACTION.equals(started.getAction())) {
            started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        }
        service.onStartCommand(started, 0, 1);
        for (int i = 0; i < 200 && server.reports.size() == before; i++) {
            Thread.sleep(50);
            MiranaTestEngine.awaitIdle();
        }

        assertTrue(MiranaEngine.getInstance().isColorUser());
        assertEquals(before + 1, server.reports.size());
        JSONObject report = server.reports.get(before).getJSONObject("0");
        assertEquals("seq-7", report.getJSONObject("param").getString("str_seq"));
        assertEquals(0, new JSONObject(report.getJSONObject("param").getString("str_report_buffer")).getInt("status"));
    }
}
