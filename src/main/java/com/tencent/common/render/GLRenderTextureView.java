/*
 * A GLTextureView that hosts a GLRenderRoot as its renderer and is also its IGLRenderCallback. It
 * maps frame requests, GL-thread tasks and render-mode changes onto requestRender, queueEvent and
 * setRenderMode. Construction and initRenderer follow the same steps as the surface-view variant:
 * ES 2 when reported, EGL context kept on pause, optional sub view, and playback mode and dirty
 * flag from bDirty. Unlike that variant, it does not override onDetachedFromWindow, so detaching
 * does not reset the renderer's frame timing here.
 */
package com.tencent.common.render;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;

import com.tencent.interfaces.IGLRenderCallback;
import com.tencent.interfaces.IGLRenderFunc;

import java.lang.ref.WeakReference;

public class GLRenderTextureView extends GLTextureView implements IGLRenderCallback {

    public GLRenderRoot renderer = null;
    public static final String TAG = "AVTrace|Video2|GLRenderTextureView";

    public GLRenderTextureView(Context context, boolean bDirty) {
        super(context);
        renderer = new GLRenderRoot(this);
        initRenderer(new WeakReference<Context>(context), bDirty, 0);
    }

    public GLRenderTextureView(Context context, int warriors_type, boolean bDirty) {
        super(context);
        renderer = new GLRenderRoot(this);
        initRenderer(new WeakReference<Context>(context), bDirty, warriors_type);
    }

    private void initRenderer(WeakReference<Context> contextWR, boolean bDirty, int warriors_type) {
            final ActivityManager activityManager = (ActivityManager)(getContext().getSystemService(Context.ACTIVITY_SERVICE));
            final ConfigurationInfo configurationInfo = activityManager.getDeviceConfigurationInfo();
            // 0x20000 is ES 2.0, with the major version in the upper 16 bits. Without that support
            // or configuration info, setEGLContextClientVersion is not called.
            final boolean supportsEs2 = configurationInfo != null && configurationInfo.reqGlEsVersion >= 0x20000;
            if (supportsEs2) {
                setEGLContextClientVersion(2);
            }
            setPreserveEGLContextOnPause(true);
            setRenderer(renderer);
            renderer.setRenderCallback(this);

            // Type 0 from the shorter constructors makes a sub view only if the renderer accepts
            // 0. The Rect passed is empty.
            if (renderer.isValidRenderType(warriors_type)) {
                renderer.createSubView(0xFFFF, new Rect(), warriors_type, 1);
            }

            // bDirty true maps to playback mode 0 and false to 3, matching the setDirty flag
            // below.
            if (bDirty) {
                renderer.setPlaybackMode(0);
            } else {
                renderer.setPlaybackMode(3);
            }
            renderer.setDirty(bDirty);
    }

    public GLRenderTextureView(Context context, AttributeSet attrs, boolean bDirty) {
        super(context, attrs);
        renderer = new GLRenderRoot(this);
        initRenderer(new WeakReference<Context>(context), bDirty, 0);
    }

    public GLRenderTextureView(Context context, AttributeSet attrs, int warriors_type, boolean bDirty) {
        super(context, attrs);
        renderer = new GLRenderRoot(this);
        initRenderer(new WeakReference<Context>(context), bDirty, warriors_type);
    }

    /**
     * The base class resumes first, then the renderer's own resume runs.
     */
    @Override
    public void onResume()
    {
        super.onResume();
        renderer.resume();
    }

    /**
     * These interface methods reach only the base lifecycle; unlike onPause and onResume, they do
     * not call renderer.pause or renderer.resume.
     */
    @Override
    public void pause()
    {
            super.onPause();
    }

    @Override
    public void resume()
    {
            super.onResume();
    }

    public IGLRenderFunc getProxy()
    {
        return renderer;
    }

    @Override
    public void requestFrame() {
        requestRender();
    }

    @Override
    public void runOnGLThread(Runnable r) {
        queueEvent(r);
    }

    @Override
    public void changeRenderMode(int mode) {
        setRenderMode(mode);
    }

    /**
     * After the base class handles the destroyed texture, the renderer is marked as having no
     * usable surface.
     */
    @Override
    public void surfaceDestroyed(SurfaceTexture surface)
    {
        super.surfaceDestroyed(surface);
        renderer.surfaceReady = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        renderer.pause();
    }
}
