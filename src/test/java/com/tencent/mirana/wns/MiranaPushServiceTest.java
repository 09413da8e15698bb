package com.tencent.mirana.wns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.qq.jce.wup.UniAttribute;
import com.tencent.mirana.MiranaTestEngine;
import com.tencent.mirana.sdk.MiranaEngine;
import com.tencent.mirana.standin.MiranaServerStandIn;
import com.tencent.wns.data.PushData;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A debug platform push that reaches the push service over WNS colours the user's log, and its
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

        service.pushData(new PushData[]{debugPush("1000645", "seq-7")});
        MiranaTestEngine.awaitIdle();
        MiranaTestEngine.awaitIdle();

        assertTrue(MiranaEngine.getInstance().isColorUser());
        assertEquals(before + 1, server.reports.size());
        JSONObject report = server.reports.get(before).getJSONObject("0");
        assertEquals("seq-7", report.getJSONObject("param").getString("str_seq"));
        assertEquals(0, new JSONObject(report.getJSONObject("param").getString("str_report_buffer")).getInt("status"));
    }
}
