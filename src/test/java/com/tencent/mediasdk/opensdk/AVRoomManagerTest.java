package com.tencent.mediasdk.opensdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.tencent.base.Account;
import com.tencent.base.LogUtils;
import com.tencent.data.MediaSdkInitInfo;
import com.tencent.report.mediasdk.AVReportLog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AVRoomManagerTest {

    @Test
    public void avContextStartsForTheLoggedInUser() {
        final AVReportLog silentLog = new AVReportLog();
        LogUtils.getInstance().setAdapter(() -> silentLog);
        Account.getInstance().setFirstId(10001L);

        AVRoomManager manager = AVRoomManager.getInstance();
        manager.init(RuntimeEnvironment.getApplication(), new MediaSdkInitInfo(1, 1400000001, 8000, 10001L));
        final boolean[] started = new boolean[1];
        manager.startContext(() -> started[0] = true);
        ShadowLooper.idleMainLooper();

        assertTrue(started[0]);
        assertTrue(AVContextModel.getInstance().isReady());
        assertEquals("10001", AVContextModel.getInstance().getStartParam().identifier);
        assertEquals(1400000001, AVContextModel.getInstance().getStartParam().sdkAppId);
    }
}
