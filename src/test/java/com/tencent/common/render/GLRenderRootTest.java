package com.tencent.common.render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.graphics.Rect;

import com.tencent.base.LogUtils;
import com.tencent.interfaces.IGLRenderFunc;
import com.tencent.report.mediasdk.AVReportLog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The renderer of a GL render view lays its sub views out from the surface size (the main view
 * fills a surface it had no size for, a relative view takes its share), crops content of another
 * aspect ratio to the view, and draws the views in z order; its off-screen frame is read back at
 * the render size.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GLRenderRootTest {

    /** As VideoRenderYUV420P builds its view: a YUV main view with an empty rect. */
    private static GLRenderTextureView yuvView() {
        final AVReportLog silentLog = new AVReportLog();
        LogUtils.getInstance().setAdapter(() -> silentLog);
        return new GLRenderTextureView(RuntimeEnvironment.getApplication(), 3, true);
    }

    @Test
    public void subViewsFollowSurfaceSizeCropAndZOrder() {
        GLRenderTextureView view = yuvView();
        IGLRenderFunc render = view.getProxy();
        render.createRelativeSubView(7, new RelaRect(0.5f, 0f, 0.5f, 0.5f), 3, 2);

        // the GL thread reports the surface size
        view.renderer.onSurfaceChanged(null, 1080, 1920);
        assertEquals(new Rect(0, 0, 1080, 1920), render.getSubViewRect(GLRenderRoot.MAIN_VIEW_ID));
        assertEquals(new Rect(540, 0, 1080, 960), render.getSubViewRect(7));

        // 720x1600 content in a 540x960 view: the taller picture loses 10% at top and bottom
        render.setSubViewSize(7, 720, 1600);
        assertEquals(0.1f, render.getSubView(7).renderCrop, 1e-6f);

        // the main view (z 1) is drawn before view 7 (z 2) until it is brought to the front
        assertSame(render.getSubView(7), view.renderer.orderList.get(1));
        assertEquals(3, render.bringToFront(GLRenderRoot.MAIN_VIEW_ID));
        assertSame(render.getSubView(GLRenderRoot.MAIN_VIEW_ID), view.renderer.orderList.get(1));
    }

    @Test
    public void theFrameReadBackFollowsARenderSizeChange() {
        GLRenderTextureView view = yuvView();
        IGLRenderFunc render = view.getProxy();
        render.setRenderSize(64, 64);
        render.enableFrameBuffer(true);
        view.renderer.onSurfaceChanged(null, 64, 64);
        view.renderer.onDrawFrame(null);
        assertEquals(64 * 64 * 4, render.readFrameBytes().length);

        // the off-screen frame is rebuilt at the smaller size
        render.setRenderSize(32, 32);
        view.renderer.onDrawFrame(null);
        assertEquals(32 * 32 * 4, render.readFrameBytes().length);
    }
}
