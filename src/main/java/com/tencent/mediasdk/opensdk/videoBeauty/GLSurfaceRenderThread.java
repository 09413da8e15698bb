/*
 * Runs a dedicated thread that owns an offscreen EGL context bound to a small pbuffer, so GL work
 * needs no window. After EGL setup it calls the renderer's onSurfaceCreated once. It then loops,
 * waiting on the eglHelper monitor and running queued runnables one at a time ahead of any
 * drawing, and calling onDrawFrame when a render was requested. eglHelper is both the lock and the
 * wait/notify monitor shared with queueEvent, requestRender and requestExit. An exit request, or
 * an exception escaping the loop, ends the thread and releases EGL.
 */
package com.tencent.mediasdk.opensdk.videoBeauty;

import com.tencent.base.LogUtils;

import java.util.ArrayList;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL10;

public class GLSurfaceRenderThread extends Thread {

    public final static String TAG = "MediaPESdk|GLThread";

    public EglHelper eglHelper;
    public IGLRender renderer;
    /**
     * Read by CaptureFrameRender.onCreate to decide whether to start a new thread.
     */
    public boolean running = false;
    public boolean exitRequested = false;
    public boolean haveEglSurface = false;
    public ArrayList<Runnable> eventQueue = new ArrayList();
    /**
     * Several requestRender calls made before the loop wakes produce a single onDrawFrame.
     */
    public boolean renderRequested = false;

    public boolean isRunning() {
        return running;
    }

    public GLSurfaceRenderThread() {
        super();
    }

    /**
     * Callable only after run has created eglHelper. The loop checks this flag before the queue,
     * so pending events are abandoned.
     */
    public void requestExit() {
        synchronized (eglHelper) {
            exitRequested = true;
            eglHelper.notifyAll();
        }
    }

    public void requestRender() {
        synchronized (eglHelper) {
            renderRequested = true;
            eglHelper.notifyAll();
        }
    }

    private boolean isRenderRequested() {
        return renderRequested;
    }

    public void run() {
        this.setName("GLThread Surface" + this.getId());
        LogUtils.getInstance().i(TAG, "start thread starting tid=" + this.getId());
        try {
            guardedRun();
        } catch (InterruptedException e) {
            LogUtils.getInstance().verbose(TAG, "start thread Interrupted failed, error:" + e.getMessage());
        } catch (Exception e) {
            LogUtils.getInstance().verbose(TAG, "start thread failed, error:" + e.getMessage());
        }
    }

    /**
     * Runs on the new thread, which is the one that owns the EGL context used by every renderer
     * call below.
     */
    private void guardedRun() throws InterruptedException {
        eglHelper = new EglHelper();
        running = true;
        if (!eglHelper.initialize()) {
            LogUtils.getInstance().verbose(TAG, "mEglHelper start failed");
            eglHelper.terminate();
            running = false;
            return;
        }

        if (renderer != null) {
            renderer.onSurfaceCreated(EglHelper.getGl(), eglHelper.getConfig());
        }

        haveEglSurface = true;

        try {
            // cleared once the event has run, whether or not it threw
            Runnable event = null;
            while (true) {
                synchronized (eglHelper) {
                    // Under the monitor, the next action is chosen in order of priority: exit,
                    // then one queued event, then a requested render. Otherwise the thread waits
                    // for notifyAll from a caller.
                    while (true) {
                        if (exitRequested) {
                            running = false;
                            LogUtils.getInstance().i(TAG, "GLThread Exit.");
                            return;
                        }

                        if (!eventQueue.isEmpty()) {
                            event = eventQueue.remove(0);
                            break;
                        }
                        // haveEglSurface is cleared only in releaseEglSurface, so inside the loop
                        // this reduces to renderRequested.
                        boolean nextRender = isRenderRequested() && haveEglSurface;
                        if (!nextRender) {
                            try {
                                eglHelper.wait();
                            } catch (Exception e) {
                                LogUtils.getInstance().verbose(TAG, "GLThread mEglHelper wait Exception=" + e.getMessage());
                            }
                        } else {
                            // Cleared before drawing, so a request that arrives during onDrawFrame
                            // triggers another draw.
                            renderRequested = false;
                            break;
                        }
                    }
                }

                // A throwing event is logged and cleared. The loop then falls through to onDrawFrame.
                if (event != null) {
                    try {
                        // The event runs outside the lock so callers can keep queueing. continue
                        // goes back to the monitor, so the queue drains before the next frame is
                        // drawn.
                        Runnable current = event;
                        event = null;
                        current.run();
                        continue;
                    }catch (Exception e){
                        LogUtils.getInstance().verbose(TAG, "GLThread event.run Exception=" + e.getMessage());

                    }
                }

                try {
                    if (renderer != null) {
                        renderer.onDrawFrame(EglHelper.getGl());
                    }
                } catch (Exception e) {
                    LogUtils.getInstance().verbose(TAG, "aabbcc GLThread mRenderer onDrawFrame Exception=" + e.getMessage());
                }
            }
        } catch (Exception e) {
            LogUtils.getInstance().verbose(TAG, "GLThread over  Exception=" + e.getMessage());
        } finally {
            LogUtils.getInstance().verbose(TAG, "GLThread over mHaveEglSurface=" + haveEglSurface + " mThreadisRunning=" + running);
            running = false;
            synchronized (eglHelper) {
                releaseEglSurface();
            }
        }
    }

    private void releaseEglSurface() {
        // The flag makes this method release EGL at most once per thread.
        if (haveEglSurface) {
            haveEglSurface = false;
            eglHelper.destroySurface2();
            eglHelper.terminate();
        }
    }

    /**
     * Runs r on this thread later. If called before run has created eglHelper, r is discarded
     * without error.
     */
    public void queueEvent(Runnable r) {
        if (r == null) {
            throw new IllegalArgumentException("r must not be null");
        } else {
            if(eglHelper != null){
                synchronized (eglHelper) {
                    eventQueue.add(r);
                    eglHelper.notifyAll();
                }
            }
        }
    }

    public void setRenderer(IGLRender renderer) {
        this.renderer = renderer;
    }


    public interface IGLRender {
        void onDrawFrame(javax.microedition.khronos.opengles.GL10 gl);

        void onSurfaceCreated(GL10 gl, EGLConfig config);
    }


    /**
     * Holds the EGL display, config and context. The config array, pbuffer surface and GL handle
     * are static, so every instance shares them.
     */
    public static class EglHelper {


        public static final int glesRenderableBit = 4; // EGL14.EGL_OPENGL_ES2_BIT
        public EGL10 egl;
        public static javax.microedition.khronos.opengles.GL10 currentGl;
        public EGLDisplay display;
        public EGLConfig config;
        public EGLContext context;
        public static int eglContextClientVersion = 12440;
        public static int[] contextAttribs = new int[]{eglContextClientVersion, 2, 12344};
        public static int[] eglVersion = new int[2];

        public EGLConfig getConfig() {
            return config;
        }

        public static EGLConfig[] configs = new EGLConfig[1];
        public static int[] numConfigs = new int[1];
        /**
         * Requests 8-bit red, green and blue, no alpha, a 16-bit depth buffer and no stencil.
         */
        public static int[] configAttribs = new int[]{
                EGL10.EGL_RENDERABLE_TYPE, glesRenderableBit, EGL10.EGL_RED_SIZE, 8,
                EGL10.EGL_GREEN_SIZE, 8, EGL10.EGL_BLUE_SIZE, 8, EGL10.EGL_ALPHA_SIZE, 0,
                EGL10.EGL_DEPTH_SIZE, 16, EGL10.EGL_STENCIL_SIZE, 0, EGL10.EGL_NONE};
        public static EGLSurface pbufferSurface;
        /**
         * Used only so the context can be made current without a window.
         */
        public static int[] pbufferAttribs = {
                EGL10.EGL_WIDTH, 32,
                EGL10.EGL_HEIGHT, 32,
                EGL10.EGL_NONE
        };

        public static GL10 getGl() {
            return currentGl;
        }

        public void destroySurface2() {
            LogUtils.getInstance().w(TAG, "destroySurface()  tid=" + Thread.currentThread().getId());
            releaseSurface();
        }

        /**
         * Each step is skipped once its field is null, so a second call does nothing.
         */
        public void terminate() {
            if (context != null) {
                context = null;
            }
            if (display != null) {
                egl.eglTerminate(display);
                display = null;
            }
        }

        private void releaseSurface() {
            if (pbufferSurface != null && pbufferSurface != EGL10.EGL_NO_SURFACE) {
                egl.eglMakeCurrent(display, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
                pbufferSurface = null;
            }
        }

        /**
         * Returns false if context creation, pbuffer creation or making the context current fails,
         * and the caller then terminates EGL. The first config that eglChooseConfig returns is
         * used.
         */
        public boolean initialize() {
            egl = (EGL10) EGLContext.getEGL();
            display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
            egl.eglInitialize(display, eglVersion);
            egl.eglChooseConfig(display, configAttribs, configs,
                    1, numConfigs);
            config = configs[0];
            context = egl.eglCreateContext(display, config,
                    EGL10.EGL_NO_CONTEXT, contextAttribs);
            if (context == EGL10.EGL_NO_CONTEXT) {
                LogUtils.getInstance().verbose(TAG, "eglCreateContext Failed!");
                return false;
            }

            pbufferSurface = egl.eglCreatePbufferSurface(display, config, pbufferAttribs);
            if (pbufferSurface == EGL10.EGL_NO_SURFACE) {
                LogUtils.getInstance().verbose(TAG, "eglCreatePbufferSurface Failed!");
                return false;
            }

            if (!egl.eglMakeCurrent(display, pbufferSurface, pbufferSurface, context)) {
                LogUtils.getInstance().verbose(TAG, "eglMakeCurrent failed:" + egl.eglGetError());
                return false;
            }
            // Kept in a static field so getGl can pass it to the renderer.
            currentGl = (GL10) context.getGL();
            return true;
        }
    }


}
