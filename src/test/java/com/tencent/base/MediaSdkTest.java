package com.tencent.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.data.MediaSdkInitInfo;
import com.tencent.mediasdk.opensdk.AVContextModel;
import com.tencent.mediasdk.opensdk.videoCapture.CameraCaptureImpl;
import com.tencent.mediasdk.opensdk.videoCapture.ICameraCaptureImpl.VideoCaptureParameter;
import com.tencent.pe.core.MediaUser;
import com.tencent.pe.helper.MediaSdkHelper;
import com.tencent.report.mediasdk.AVReportLog;
import com.tencent.ttcaige.module.liveroom.liveconfig.DelegateToXLogService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.lang.ref.WeakReference;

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

    /** The start-live page's preview, with the app's logger (MLog formats its arguments). */
    private static MediaUser startPreview() throws Exception {
        MediaSdk.setLogger(new DelegateToXLogService());
        Account.getInstance().setFirstId(10001L);
        final boolean[] initialized = new boolean[1];
        MediaSdk.init(RuntimeEnvironment.getApplication(), () -> initialized[0] = true,
                new MediaSdkInitInfo(1, 1400000001, 8000, 10001L));
        waitFor(initialized);
        return MediaSdkHelper.UserCtrl.createPreviewUser(new WeakReference<View>(
                new FrameLayout(RuntimeEnvironment.getApplication())), "", "10001", (event, info) -> { });
    }

    @Test
    public void thePreviewCapturesWithTheAnchorRoleOfTheShippedAvConfig() throws Exception {
        assertEquals("previewUser", startPreview().name);
        // videoconfig_android.json gives the anchor role 720x1280 at 20 fps
        VideoCaptureParameter camera = CameraCaptureImpl.getInstance().mCaptureParameter;
        assertEquals(720, camera.width);
        assertEquals(1280, camera.height);
        assertEquals(20, camera.frameRate);
    }

    @Test
    public void thePreviewsCameraSwitchesAndMirrors() throws Exception {
        startPreview();
        assertTrue(MediaSdkHelper.CameraCtrl.switchCamera());
        assertTrue(MediaSdkHelper.CameraCtrl.setCameraMirror(true));
    }

    @Test
    public void thePreviewReportsTheMirrorItWasSet() throws Exception {
        startPreview();
        MediaSdkHelper.CameraCtrl.setCameraMirror(true);
        assertTrue(MediaSdkHelper.CameraCtrl.isMirror());
        MediaSdkHelper.CameraCtrl.setCameraMirror(false);
        assertFalse(MediaSdkHelper.CameraCtrl.isMirror());
    }
}
