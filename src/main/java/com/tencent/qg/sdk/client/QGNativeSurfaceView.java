/*
 * Gives rendering code reached through INativeSurfaceListener an EGL window surface on a
 * SurfaceView. The nested EglHelper holds one display, config and context for the view's lifetime.
 * Each surfaceChanged destroys the previous EGLSurface, lets the helper start EGL on first use and
 * create a new surface made current on the callback thread, reports the size to the listener, then
 * releases surface and context from that thread. surfaceDestroyed destroys the surface before
 * onUnBindNativeSurface, and eglSurface is the state these callbacks share.
 */
package com.tencent.qg.sdk.client;

import android.content.Context;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;
import android.os.Trace;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.tencent.qg.sdk.QGEngine;
import com.tencent.qg.sdk.log.GLog;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL10;

public class QGNativeSurfaceView extends SurfaceView implements SurfaceHolder.Callback, INativeSurfaceHolder {

    public static String TAG = "QG.Client.QGNativeSurfaceView";

    public QGNativeSurfaceView.EglHelper mEglHelper;
    public EGLSurface eglSurface;


    public INativeSurfaceHolder.INativeSurfaceListener mNativeSurfaceListener;

    /**
     * EGL attribute key that createContext pairs with 2 to request an OpenGL ES 2 context.
     */
    public static final int EGL_CONTEXT_CLIENT_VERSION = 0x3098;

    /**
     * Value for EGL_RENDERABLE_TYPE in getConfig, limiting matches to configs that can render
     * OpenGL ES 2.
     */
    public static final int EGL_OPENGL_ES2_BIT = 4;



    public QGNativeSurfaceView(Context context, GLSurfaceView.EGLContextFactory factory, GLSurfaceView.EGLConfigChooser configChooser) {
        super(context);

        mEglHelper = new QGNativeSurfaceView.EglHelper(factory, configChooser);
        setZOrderOnTop(true);

        SurfaceHolder holder = getHolder();
        holder.setFormat(PixelFormat.RGBA_8888);
        holder.addCallback(this);

    }


    @Override
    public void setNativeSurfaceListener(INativeSurfaceHolder.INativeSurfaceListener listener) {
        mNativeSurfaceListener = listener;
    }


    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        // Only traces and logs; EGL work waits for surfaceChanged, which follows with the size.
        if (QGEngine.QG_TRACE) Trace.beginSection("surfaceCreated");
        GLog.d(TAG, "surfaceCreated");
        if (QGEngine.QG_TRACE) Trace.endSection();
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {

        // A null eglSurface also enters here because equals(null) is false, and destroySurface
        // ignores null, so the first call does nothing. Later calls drop the old surface before a
        // new one is made for the changed holder.
        if (!EGL10.EGL_NO_SURFACE.equals(eglSurface)) {
            mEglHelper.destroySurface(eglSurface);
            eglSurface = null;
        }

        GLog.d(TAG, "surfaceChanged JDOE");

        // 创建 EGLSurface 并设为当前线程的渲染目标
        eglSurface = mEglHelper.bindSurfaceTextureToEGLContext(surfaceHolder);
        // When createSurface succeeded, the new surface and the context are current on this
        // thread, so the listener can issue GL calls; it is still called with eglSurface null or
        // EGL_NO_SURFACE if creation failed.
        if (mNativeSurfaceListener != null) {
            mNativeSurfaceListener.onBindNativeSurface(width, height);
        }

        // 最后，解绑当前线程的 surface 和 context
        mEglHelper.unBindCurrentSurface();

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {

        // The surface is destroyed before the listener hears about it; the EGL context itself is
        // kept for the next surfaceChanged.
        if (!EGL10.EGL_NO_SURFACE.equals(eglSurface)) {
            mEglHelper.destroySurface(eglSurface);
            eglSurface = null;
        }

        GLog.d(TAG, "surfaceDestroyed");


        if (mNativeSurfaceListener != null) {
            mNativeSurfaceListener.onUnBindNativeSurface();
        }

    }

    /**
     * EGL 环境的辅助类
     */
    public static class EglHelper {

        /**
         * Assigned only by start(); createSurface throws while it is null, and makeCurrent, swap,
         * finish and unBindCurrentSurface expect it set.
         */
        public EGL10 mEgl;
        public EGLDisplay mEglDisplay;
        /**
         * Null until start() succeeds and again after finish(); bindSurfaceTextureToEGLContext
         * reads null as not started.
         */
        public EGLContext mEglContext;
        public EGLConfig mEglConfig;

        /**
         * Either may be null, which selects the built-in path in chooseEglConfig, createContext
         * and finish.
         */
        public GLSurfaceView.EGLConfigChooser mEGLConfigChooser;
        public GLSurfaceView.EGLContextFactory mEGLContextFactory;

        public EglHelper(GLSurfaceView.EGLContextFactory factory,
                         GLSurfaceView.EGLConfigChooser chooser) {
            super();
            this.mEGLContextFactory = factory;
            this.mEGLConfigChooser = chooser;
        }

        /**
         * EGL 初始化：获取默认 display，初始化并选择配置，然后创建上下文
         */
        public void start() {
            mEgl = (EGL10) EGLContext.getEGL();

            mEglDisplay = mEgl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
            if (mEglDisplay == EGL10.EGL_NO_DISPLAY) {
                throw new RuntimeException("eglGetDisplay failed");
            }

            int[] version = new int[2];
            if (!mEgl.eglInitialize(mEglDisplay, version)) {
                throw new RuntimeException("eglInitialize failed");
            }
            //Choose the config
            mEglConfig = chooseEglConfig();

            //Context
            mEglContext = createContext(mEgl, mEglDisplay, mEglConfig);
            // A null from a custom factory counts as failure like EGL_NO_CONTEXT; resetting the
            // field first leaves the helper marked as not started.
            if (mEglContext == null || mEglContext.equals(EGL10.EGL_NO_CONTEXT)) {
                mEglContext = null;
                throwEglException("createContext");
            }


        }

        /**
         * With no chooser, asks EGL for at most one config matching getConfig() and returns it, or
         * null when none matched; createSurface then rejects the null config.
         */
        private EGLConfig chooseEglConfig() {

            GLSurfaceView.EGLConfigChooser configChooser = mEGLConfigChooser;
            if (configChooser == null) {
                int[] num_config = new int[1];
                EGLConfig[] configs = new EGLConfig[1];
                int[] configSpec = getConfig();

                // False means the query itself failed, not that nothing matched; this throws with
                // the EGL error name.
                if (!mEgl.eglChooseConfig(mEglDisplay, configSpec, configs, 1, num_config)) {
                    throw new IllegalArgumentException("eglChooseConfig failed " +
                            GLUtils.getEGLErrorString(mEgl.eglGetError()));
                }

                if (num_config[0] > 0) {
                    return configs[0];
                }

                return null;
            } else {
                return configChooser.chooseConfig(mEgl, mEglDisplay);
            }
        }

        //RGBA 32 深度缓冲 0 模板缓冲 0
        public static int[] getConfig() {
            int redSize = 8;
            int greenSize = 8;
            int blueSize = 8;
            int alphaSize = 8;

            // Key/value pairs closed by EGL_NONE; EGL treats these sizes as minimums, so a config
            // with more bits, including depth or stencil, can still match.
            return new int[]{
                    EGL10.EGL_RENDERABLE_TYPE, EGL_OPENGL_ES2_BIT,
                    EGL10.EGL_RED_SIZE, redSize,
                    EGL10.EGL_GREEN_SIZE, greenSize,
                    EGL10.EGL_BLUE_SIZE, blueSize,
                    EGL10.EGL_ALPHA_SIZE, alphaSize,
                    EGL10.EGL_DEPTH_SIZE, 0,
                    EGL10.EGL_STENCIL_SIZE, 0,
                    EGL10.EGL_NONE
            };
        }

        public static void throwEglException(String function, int error) {
            String message = formatEglError(function, error);
            throw new RuntimeException(message);
        }

        private void throwEglException(String function) {
            throwEglException(function, mEgl.eglGetError());
        }

        public static String formatEglError(String function, int error) {
            return function + " failed: " + error;
        }

        /**
         * Without a factory, requests a client-version-2 context sharing with no other context;
         * with one, the factory decides and start() checks its result.
         */
        public EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig config) {
            if (mEGLContextFactory == null) {
                int[] attrib_list = {EGL_CONTEXT_CLIENT_VERSION, 2,
                        EGL10.EGL_NONE};
                return egl.eglCreateContext(display, config, EGL10.EGL_NO_CONTEXT,
                        attrib_list);
            } else {
                return mEGLContextFactory.createContext(egl, display, config);
            }
        }

        /**
         * 创建窗口 EGLSurface 作为渲染目标，并将其与上下文设为当前
         *
         * @param nativeWindow 窗口
         * @return 失败时为 null 或 EGL_NO_SURFACE
         */
        public EGLSurface createSurface(Object nativeWindow) {

            if (mEgl == null) {
                throw new RuntimeException("egl not initialized");
            }

            if (mEglDisplay == null) {
                throw new RuntimeException("eglDisplay not initialized");
            }

            if (mEglConfig == null) {
                throw new RuntimeException("mEglConfig not initialized");
            }

            EGLSurface result = null;

            if (nativeWindow != null) {
                result = mEgl.eglCreateWindowSurface(mEglDisplay, mEglConfig, nativeWindow, null);
            }

            // On failure nothing is made current and the failed value is returned; only
            // EGL_BAD_NATIVE_WINDOW is logged, and other codes are read but not reported.
            if (result == null || result == EGL10.EGL_NO_SURFACE) {
                int error = mEgl.eglGetError();
                if (error == EGL10.EGL_BAD_NATIVE_WINDOW) {
                    Log.e("EglHelper", "createWindowSurface returned EGL_BAD_NATIVE_WINDOW.");
                }
                return result;
            }

            //将上下文与 surface 绑定起来
            if (!mEgl.eglMakeCurrent(mEglDisplay, result, result, mEglContext)) {
                // A failed make-current is only logged and the surface still returned, so the
                // result does not show whether it is current.
                logEglErrorAsWarning("EGLHelper", "eglMakeCurrent", mEgl.eglGetError());
            }


            return result;
        }


        public static void logEglErrorAsWarning(String tag, String function, int error) {
            Log.w(tag, formatEglError(function, error));
        }

        public GL10 createGL() {

            return (GL10) mEglContext.getGL();
        }


        /**
         * start() runs only when this helper has no context yet and no context is current on this
         * thread. If another context is
         * current, start() is skipped, and createSurface throws unless this helper was already
         * started.
         */
        public EGLSurface bindSurfaceTextureToEGLContext(Object window) {

            // 当前线程没有 EGL 上下文时先初始化
            EGL10 mEgl = (EGL10) EGLContext.getEGL();
            // The local mEgl shadows the field, so this query works before start() has assigned
            // it.
            EGLContext currentEGLContext = mEgl.eglGetCurrentContext();
            if (currentEGLContext.equals(EGL10.EGL_NO_CONTEXT) && mEglContext == null) {
                start();
            }

            return createSurface(window);
        }

        /**
         * 设置当前EGL上下文，确定当前线程的渲染上下文环境
         */
        public void makeCurrent(EGLSurface surface) {

            if (!mEgl.eglMakeCurrent(mEglDisplay, surface, surface, mEglContext)) {
                logEglErrorAsWarning("EGLHelper", "eglMakeCurrent", mEgl.eglGetError());
            }

        }


        /**
         * 交换缓冲区
         *
         * @param surface 要交换的 EGLSurface
         * @return 成功返回 EGL_SUCCESS，否则返回 EGL 错误码
         */
        public int swap(EGLSurface surface) {

            if (!mEgl.eglSwapBuffers(mEglDisplay, surface)) {
                return mEgl.eglGetError();
            }
            return EGL10.EGL_SUCCESS;

        }


        /**
         * 清除上下文，如果当前显示连接有效，则终止该连接
         */
        public void finish() {
            // Destroys the context through the same path that created it, then terminates the
            // display; mEgl and mEglConfig stay set.
            if (mEglContext != null) {

                if (mEGLContextFactory == null) {
                    mEgl.eglDestroyContext(mEglDisplay, mEglContext);
                } else {
                    mEGLContextFactory.destroyContext(mEgl, mEglDisplay, mEglContext);
                }
                mEglContext = null;
            }
            if (mEglDisplay != null) {
                mEgl.eglTerminate(mEglDisplay);
                mEglDisplay = null;
            }
        }

        /**
         * 销毁渲染表面
         */
        public void destroySurface(EGLSurface surface) {
            destroySurfaceImp(surface);
        }


        public void unBindCurrentSurface() {
            // An EGL context is current on at most one thread at a time, so detaching it here lets
            // another thread make it current.
            mEgl.eglMakeCurrent(mEglDisplay, EGL10.EGL_NO_SURFACE,
                    EGL10.EGL_NO_SURFACE,
                    EGL10.EGL_NO_CONTEXT);
        }

        private void destroySurfaceImp(EGLSurface surface) {
            // Null and EGL_NO_SURFACE are skipped, so callers may pass an unset field; the
            // thread's binding is released first so the surface is not current when destroyed.
            if (surface != null && surface != EGL10.EGL_NO_SURFACE) {
                mEgl.eglMakeCurrent(mEglDisplay, EGL10.EGL_NO_SURFACE,
                        EGL10.EGL_NO_SURFACE,
                        EGL10.EGL_NO_CONTEXT);

                mEgl.eglDestroySurface(mEglDisplay, surface);

            }
        }
    }


}
