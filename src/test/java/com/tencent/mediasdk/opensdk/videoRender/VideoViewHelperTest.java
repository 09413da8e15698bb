package com.tencent.mediasdk.opensdk.videoRender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import com.tencent.av.opengl.GraphicRendererMgr;
import com.tencent.av.opengl.ui.GLRootView;
import com.tencent.base.LogUtils;
import com.tencent.report.mediasdk.AVReportLog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Two remote streams in the main view and a small window: a tap swaps them, and each view then
 * draws only the stream bound to it; a view given another stream no longer takes the old one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VideoViewHelperTest {

    private static final byte[] YUV = new byte[6];

    @Test
    public void eachViewDrawsOnlyTheStreamBoundToIt() {
        final AVReportLog silentLog = new AVReportLog();
        LogUtils.getInstance().setAdapter(() -> silentLog);
        Application app = RuntimeEnvironment.getApplication();
        VideoViewHelper helper = new VideoViewHelper(app, new GLRootView(app));
        GraphicRendererMgr renderers = GraphicRendererMgr.getInstance();
        helper.setSmallVideoViewLayout(true, "10001", 1);
        helper.setSmallVideoViewLayout(true, "10002", 1);
        helper.setViewVisibilityById("10002", true);

        helper.switchVideo(0, 1);
        renderers.sendFrame2GLRender("10001_1", YUV, 2, 1, 0);
        renderers.sendFrame2GLRender("10002_1", YUV, 4, 1, 0);
        assertEquals(4, helper.videoViews[0].yuvTexture.getImgWidth());
        assertEquals(2, helper.videoViews[1].yuvTexture.getImgWidth());

        helper.videoViews[0].setRender("10003", 1);
        assertFalse(renderers.sendFrame2GLRender("10002_1", YUV, 8, 1, 0));
    }
}
