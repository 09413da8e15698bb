/*
 * A GLSurfaceView that hosts a GLRenderRoot as its renderer and is also that renderer's
 * IGLRenderCallback. It maps frame requests, GL-thread tasks and render-mode changes onto
 * requestRender, queueEvent and setRenderMode. Every constructor builds the renderer and then runs
 * initRenderer, which configures the EGL context, installs the renderer and sets its playback mode
 * and dirty flag from bDirty. The view's onPause, onResume, detach and surface-destroyed events
 * are forwarded to the renderer.
 */
package com.tencent.common.render;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.graphics.Rect;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.SurfaceHolder;

import com.tencent.interfaces.IGLRenderCallback;
import com.tencent.interfaces.IGLRenderFunc;

import java.lang.ref.WeakReference;

public class GLRenderSurfaceView extends GLSurfaceView implements IGLRenderCallback {

    public GLRenderRoot renderer = null;
    public static final String TAG = "AVTrace|Video2|GLRenderView|GLRenderSurfaceView";

    public GLRenderSurfaceView(Context context, boolean bDirty) {
        super(context);
        renderer = new GLRenderRoot(this);
        initRenderer(new WeakReference<Context>(context), bDirty, 0);
    }

    public GLRenderSurfaceView(Context context, int warriors_type, boolean bDirty) {
        super(context);
        renderer = new GLRenderRoot(this);
        initRenderer(new WeakReference<Context>(context), bDirty, warriors_type);
    }

    private void initRenderer(WeakReference<Context> contextWR, boolean bDirty, int warriors_type) {
        final ActivityManager activityManager = (ActivityManager) (getContext().getSystemService(Context
                                                                                                         .ACTIVITY_SERVICE));
        final ConfigurationInfo configurationInfo = activityManager.getDeviceConfigurationInfo();
        // reqGlEsVersion keeps the major version in its upper 16 bits, so 0x20000 means ES 2.0.
        // Without that support, or with no configuration info, the client version is left at its
        // default.
        final boolean supportsEs2 = configurationInfo != null && configurationInfo.reqGlEsVersion >= 0x20000;
        if (supportsEs2) {
            setEGLContextClientVersion(2);
        }
        // The context-related setters must run before setRenderer, which starts the GL thread.
        // setRenderMode, which changeRenderMode uses, is only allowed after setRenderer.
        setPreserveEGLContextOnPause(true);
        setRenderer(renderer);
        renderer.setRenderCallback(this);
        // With the default type 0, no sub view is made unless the renderer counts 0 as valid. The
        // sub view is created with an empty Rect.
        if (renderer.isValidRenderType(warriors_type)) {
            renderer.createSubView(0xFFFF, new Rect(), warriors_type, 1);
        }
        // bDirty true selects playback mode 0 and false selects 3, and the same flag is passed to
        // setDirty.
        if (bDirty) {
            renderer.setPlaybackMode(0);
        } else {
            renderer.setPlaybackMode(3);
        }
        renderer.setDirty(bDirty);
    }

    public GLRenderSurfaceView(Context context, AttributeSet attrs, boolean bDirty) {
        super(context, attrs);
        renderer = new GLRenderRoot(this);
        initRenderer(new WeakReference<Context>(context), bDirty, 0);
    }

    public GLRenderSurfaceView(Context context, AttributeSet attrs, int warriors_type, boolean bDirty) {
        super(context, attrs);
        renderer = new GLRenderRoot(this);
        initRenderer(new WeakReference<Context>(context), bDirty, warriors_type);
    }

    /**
     * The IGLRenderCallback pause and resume only call the base GLSurfaceView lifecycle. They skip
     * the renderer.pause/resume that this class's onPause and onResume add.
     */
    @Override
    public void pause() {
        super.onPause();
    }

    @Override
    public void resume() {
        super.onResume();
    }

    public IGLRenderFunc getProxy() {
        return renderer;
    }

    @Override
    public void requestFrame() {
        requestRender();
    }

    @Override
    public void runOnGLThread(Runnable runnable) {
        queueEvent(runnable);
    }

    @Override
    public void changeRenderMode(int renderMode) {
        setRenderMode(renderMode);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Runs after the base class has handled detaching, so the renderer's frame timing starts
        // fresh if the view is attached again.
        renderer.resetFrameTiming();
    }

    @Override
    public void onPause() {
        super.onPause();
        renderer.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        renderer.resume();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        super.surfaceDestroyed(holder);
        // Cleared after the base class has handled the destroyed surface, so the renderer sees the
        // surface as not ready until it is set again.
        renderer.surfaceReady = false;
    }
}
