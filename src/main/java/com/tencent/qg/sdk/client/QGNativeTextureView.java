/*
 * Lets rendering code reached through INativeSurfaceListener draw into a TextureView through an
 * EGL window surface built on its SurfaceTexture. The nested EglHelper holds one display, config
 * and context. When the texture becomes available it starts EGL if needed, creates a surface made
 * current on the callback thread, passes the size to the listener and then releases the thread's
 * binding. When the texture is destroyed the surface goes first and the listener is told
 * afterwards; eglSurface carries the surface between these callbacks.
 */
package com.tencent.qg.sdk.client;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.SurfaceTexture;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;
import android.os.Trace;
import android.util.Log;
import android.view.TextureView;

import com.tencent.qg.sdk.QGEngine;
import com.tencent.qg.sdk.log.GLog;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL10;

public class QGNativeTextureView extends TextureView implements  TextureView.SurfaceTextureListener, INativeSurfaceHolder {

    public static String TAG = "QG.Client.QGNativeTextureView";

    public QGNativeTextureView.EglHelper mEglHelper;
    /**
     * Surface created in onSurfaceTextureAvailable; null before that and after destruction, and
     * null or EGL_NO_SURFACE if creation failed.
     */
    public EGLSurface eglSurface;


    public INativeSurfaceHolder.INativeSurfaceListener mNativeSurfaceListener;

    public static final int EGL_CONTEXT_CLIENT_VERSION = 0x3098;

    public static final int EGL_OPENGL_ES2_BIT = 4;


    public QGNativeTextureView(Context context, GLSurfaceView.EGLContextFactory factory, GLSurfaceView.EGLConfigChooser configChooser) {
        super(context);

        // This view receives its own texture callbacks, where all EGL work happens on the thread
        // that delivers them.
        this.setSurfaceTextureListener(this);
        // Non-opaque, so pixels with alpha below full show the views behind this one.
        this.setOpaque(false);

        mEglHelper = new QGNativeTextureView.EglHelper(factory, configChooser);

    }


    @Override
    public void setNativeSurfaceListener(INativeSurfaceHolder.INativeSurfaceListener listener) {
        mNativeSurfaceListener = listener;
    }


    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        GLog.i(TAG, "dispatchDraw: ");
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {

        if (QGEngine.QG_TRACE) Trace.beginSection("QGViewSurfaceAvailable");
        GLog.d(TAG, "onSurfaceTextureAvailable JDOE %s", surfaceTexture);

        // 创建 EGLSurface 并设为当前线程的渲染目标
        eglSurface = mEglHelper.bindSurfaceTextureToEGLContext(surfaceTexture);
        // On success createSurface has made the new surface and context current on this thread, so
        // the listener can issue GL calls here; it runs even if eglSurface came back null or
        // EGL_NO_SURFACE.
        if (mNativeSurfaceListener != null) {
            mNativeSurfaceListener.onBindNativeSurface(width, height);
        }

        // 最后，解绑当前线程的 surface 和 context
        mEglHelper.unBindCurrentSurface();

        if (QGEngine.QG_TRACE) Trace.endSection();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
        // Only logs: the existing EGL surface is kept and the listener gets no new size.
        GLog.d(TAG, "onSurfaceTextureSizeChanged JDOE %s" , surfaceTexture);
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {

        // equals(null) is false, so a null field enters too, and destroySurface then ignores it.
        if (!EGL10.EGL_NO_SURFACE.equals(eglSurface)) {
            mEglHelper.destroySurface(eglSurface);
            eglSurface = null;
        }

        GLog.d(TAG, "onSurfaceTextureDestroyed");


        if (mNativeSurfaceListener != null) {
            mNativeSurfaceListener.onUnBindNativeSurface();
        }
        // Returning true tells TextureView it may release the SurfaceTexture once this returns.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

    }

    /**
     * EGL 环境的辅助类
     */
    public static class EglHelper {

        /**
         * Set only in start(); createSurface throws while it is null, and the other EGL calls here
         * expect it set.
         */
        public EGL10 mEgl;
        public EGLDisplay mEglDisplay;
        /**
         * Null until start() succeeds and after finish(); bindSurfaceTextureToEGLContext starts
         * EGL only while this is null.
         */
        public EGLContext mEglContext;
        public EGLConfig mEglConfig;

        /**
         * A null chooser or factory selects the built-in config, context creation and destruction.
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
            // A factory returning null is treated like EGL_NO_CONTEXT; clearing the field first
            // keeps the helper marked as not started, and the thrown message reads "createContext
            // failed: " followed by the numeric code.
            if (mEglContext == null || mEglContext.equals(EGL10.EGL_NO_CONTEXT)) {
                mEglContext = null;
                throwEglException("createContext");
            }


        }

        private EGLConfig chooseEglConfig() {

            GLSurfaceView.EGLConfigChooser configChooser = mEGLConfigChooser;
            // The default path asks EGL for at most one config matching getConfig() and takes the
            // first; when num_config[0] is 0 it returns null, and createSurface later throws on
            // that null config.
            if (configChooser == null) {
                int[] num_config = new int[1];
                EGLConfig[] configs = new EGLConfig[1];
                int[] configSpec = getConfig();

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

            // Pairs of key and value terminated by EGL_NONE; colour, depth and stencil sizes are
            // minimums for EGL's matching, so zero depth still allows configs that have one.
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

        public EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig config) {
            // The default context shares with no other context and asks for client version 2; a
            // supplied factory makes its own choice.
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

            // Failed creation returns the bad value without making anything current; of the error
            // codes, only EGL_BAD_NATIVE_WINDOW is logged.
            if (result == null || result == EGL10.EGL_NO_SURFACE) {
                int error = mEgl.eglGetError();
                if (error == EGL10.EGL_BAD_NATIVE_WINDOW) {
                    Log.e("EglHelper", "createWindowSurface returned EGL_BAD_NATIVE_WINDOW.");
                }
                return result;
            }

            //将上下文与 surface 绑定起来
            if (!mEgl.eglMakeCurrent(mEglDisplay, result, result, mEglContext)) {
                // A make-current failure is logged as a warning and the surface is returned
                // anyway.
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


        public EGLSurface bindSurfaceTextureToEGLContext(Object window) {

            // 当前线程没有 EGL 上下文时先初始化
            EGL10 mEgl = (EGL10) EGLContext.getEGL();
            // The local mEgl shadows the field, so this runs before start() assigns it. EGL starts
            // only if this helper has no context and no context is current on this thread;
            // otherwise createSurface uses the existing state and throws if start() never ran.
            EGLContext currentEGLContext = mEgl.eglGetCurrentContext();
            if (this.mEglContext == null && currentEGLContext.equals(EGL10.EGL_NO_CONTEXT)) {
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
            // The context is destroyed by the same factory or built-in call that created it, then
            // the display is terminated; after this the next bind can run start() again.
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
            // Drops the thread's current surface and context; a context is current on one thread
            // at most, so this frees it for use on another thread.
            mEgl.eglMakeCurrent(mEglDisplay, EGL10.EGL_NO_SURFACE,
                    EGL10.EGL_NO_SURFACE,
                    EGL10.EGL_NO_CONTEXT);
        }

        private void destroySurfaceImp(EGLSurface surface) {
            // Null and EGL_NO_SURFACE are ignored; otherwise the binding is released first so the
            // surface is not current when it is destroyed.
            if (surface != null && surface != EGL10.EGL_NO_SURFACE) {
                mEgl.eglMakeCurrent(mEglDisplay, EGL10.EGL_NO_SURFACE,
                        EGL10.EGL_NO_SURFACE,
                        EGL10.EGL_NO_CONTEXT);

                mEgl.eglDestroySurface(mEglDisplay, surface);

            }
        }
    }

}
