package com.tencent.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.tencent.data.MediaSdkInitInfo;
import com.tencent.mediasdk.opensdk.AVContextModel;
import com.tencent.report.mediasdk.AVReportLog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MediaSdkTest {

    private static void waitFor(boolean[] flag) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (!flag[0] && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }

    @Test
    public void avSdkInitAfterLoginStartsTheAvContextForTheUser() throws Exception {
        MediaSdk.setLogger(new AVReportLog());
        Account.getInstance().setFirstId(10001L);

        final boolean[] initialized = new boolean[1];
        MediaSdk.init(RuntimeEnvironment.getApplication(), () -> initialized[0] = true,
                new MediaSdkInitInfo(1, 1400000001, 8000, 10001L));
        waitFor(initialized);
        assertTrue(initialized[0]);

        final boolean[] started = new boolean[1];
        MediaSdk.registerStartCallback(() -> started[0] = true);
        waitFor(started);

        assertTrue(started[0]);
        assertTrue(AVContextModel.getInstance().isReady());
        assertEquals("10001", AVContextModel.getInstance().getStartParam().identifier);
    }
}
