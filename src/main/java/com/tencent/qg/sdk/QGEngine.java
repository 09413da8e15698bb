/*
 * Runs an off-screen OpenGL ES 2 render loop on its own thread for a QGRenderer, and forwards
 * script loading, JS calls and callbacks to the native bridge. prepare stores the size and any
 * shared EGL context and config, then builds the renderer and a new, unstarted GLThread; start
 * launches that thread. The thread sets up EGL on a 1x1 pbuffer, writes its context and config
 * back into sharedEGLContext and sharedEGLConfig, runs the renderer's created and changed
 * callbacks, then draws frames until interrupted. pause and resume flip a volatile flag that the
 * loop polls, stop interrupts the thread, and isCreated tells other threads whether the GL side is
 * ready.
 */
package com.tencent.qg.sdk;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.Trace;
import android.util.Log;

import androidx.annotation.NonNull;

import com.tencent.qg.sdk.client.QGJsModule;
import com.tencent.qg.sdk.client.QGPerformanceMonitor;
import com.tencent.qg.sdk.invoke.ModuleEngine;
import com.tencent.qg.sdk.log.GLog;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL10;

import org.json.JSONException;
import org.json.JSONObject;

public class QGEngine implements QGRenderPresent {
    public static final String TAG = "QG.Client.QGEngine";
    public static final int EGL_CONTEXT_CLIENT_VERSION = 0x3098;
    public static final int sEGLContextClientVersion = 2;//默认2.0
    public static final Boolean QG_TRACE = false;
    public QGRenderer mRenderer;
    public GLThread mGLThread;
    public int mScreenWidth;
    public int mScreenHeight;
    public final int QG_SURFACE_WIDTH = 720;
    public float[] gravity = new float[3];
    public QGJNIBridge mQGBridge;
    /**
     * Starts as the share context passed to prepare, then the GL thread overwrites it with the
     * context it creates, so later readers get the engine's own context.
     */
    public EGLContext sharedEGLContext = null;
    public EGLConfig sharedEGLConfig = null;
    public boolean bBackGroundAlpha = false;
    public static int textureIdTemp;
    public static SurfaceTexture surfaceTextureTemp;
    /**
     * Written by pause and resume on any thread and read by the GL thread on every loop pass,
     * hence volatile.
     */
    public volatile boolean isPause = false;
    /**
     * Set by the GL thread once both surface callbacks return; cleared in its finally block only
     * under the check described there; getCanvasTexture reads it.
     */
    public volatile boolean isCreated = false;

    public static class EGLException extends RuntimeException {
        public EGLException(String message) {
            super(message);
        }
    }

    /**
     * For example ("eglMakeCurrent", 12291) yields "eglMakeCurrent failed: EGL_BAD_ALLOC".
     */
    public static String formatEglError(String function, int error) {
        return function + " failed: " + getErrorString(error);
    }

    /**
     * Codes outside the table fall back to hex, so 12303 becomes "0x300f".
     */
    public static String getErrorString(int error) {
        switch (error) {
            case 12288:
                return "EGL_SUCCESS";
            case 12289:
                return "EGL_NOT_INITIALIZED";
            case 12290:
                return "EGL_BAD_ACCESS";
            case 12291:
                return "EGL_BAD_ALLOC";
            case 12292:
                return "EGL_BAD_ATTRIBUTE";
            case 12293:
                return "EGL_BAD_CONFIG";
            case 12294:
                return "EGL_BAD_CONTEXT";
            case 12295:
                return "EGL_BAD_CURRENT_SURFACE";
            case 12296:
                return "EGL_BAD_DISPLAY";
            case 12297:
                return "EGL_BAD_MATCH";
            case 12298:
                return "EGL_BAD_NATIVE_PIXMAP";
            case 12299:
                return "EGL_BAD_NATIVE_WINDOW";
            case 12300:
                return "EGL_BAD_PARAMETER";
            case 12301:
                return "EGL_BAD_SURFACE";
            case 12302:
                return "EGL_CONTEXT_LOST";
        }
        return "0x" + Integer.toHexString(error);
    }

    public static int getQGVersion() {
        return QGRenderer.nativeGetQGVersion();
    }

    /**
     * Logs the formatted message with the calling thread's id, then always throws, so callers
     * never continue past it.
     */
    public static void throwEglException(String message, int error) {
        message = formatEglError(message, error);
        GLog.e("QG.Client.QGEngine", "throwEglException tid=" + Thread.currentThread().getId() + " " + message);
        throw new EGLException(message);
    }

    /**
     * Only the bridge exists after construction; mRenderer and mGLThread stay null until prepare,
     * so prepare must come before start, setExtResPath, setQGEventListener and the script loaders.
     */
    public QGEngine(Context context) {
        mQGBridge = new QGJNIBridge(context, new ModuleEngine());
    }

    /**
     * Does not start anything; a previous GLThread is interrupted but not waited for, so its
     * teardown may overlap the new thread's setup.
     */
    public void prepare(Context context, int width, int height, EGLContext shareContext, EGLConfig eglConfig,String rootPath,boolean bBackgroundAlpha) {
        this.sharedEGLContext = shareContext;
        this.sharedEGLConfig = eglConfig;
        this.bBackGroundAlpha = bBackgroundAlpha;
        this.mScreenWidth = width;
        this.mScreenHeight = height;
        // The renderer must exist before the GLThread is built, because the thread copies
        // mRenderer into a final field when it is constructed.
        mRenderer = new QGRenderer(context, width, height, rootPath,bBackgroundAlpha);
        mRenderer.setParent(this);
        // Interrupting the old thread ends its draw loop; since mGLThread is replaced just after,
        // the old thread's finally block will see it is no longer current and leave isCreated
        // alone.
        if (mGLThread != null) {
            mGLThread.interrupt();
        }
        mGLThread = new GLThread("qg_engine");
    }

    public void setExtResPath(String extResPath) {
        // Sets the static path shared by every QGRenderer as well as this renderer's own copy.
        QGRenderer.extResPath = extResPath;
        mRenderer.setExtResPath(extResPath);
    }

    /**
     * Wraps the caller's listener: on canvas creation the native bridge is attached first, then
     * the caller is told; onDrawFrame is not passed on.
     */
    public void setQGEventListener(final QGRenderer.QGEventListener eventListener) {
        mRenderer.setOnCanvasCreatedListener(new QGRenderer.QGEventListener() {
            @Override
            public void onDrawFrame() {

            }

            @Override
            public void onCanvasCreated() {
                mQGBridge.nativeAttach();
                eventListener.onCanvasCreated();
            }
        });
    }

    /**
     * Thread.start works once per Thread object: a running thread throws here, and an ended one is
     * not alive but throws IllegalThreadStateException from start, so restarting needs a fresh
     * prepare.
     */
    public void start() {
        if (QG_TRACE) Trace.beginSection("QGThreadStart");

        if (!mGLThread.isAlive()) {
            mGLThread.start();
        } else {
            throw new RuntimeException("call start illegal");
        }
        if (QG_TRACE) Trace.endSection();
    }

    /**
     * Only sets the flag; a frame already in onDrawFrame finishes, and the loop stops drawing from
     * the next pass.
     */
    public void pause() {
        isPause = true;
    }

    public void resume() {
        isPause = false;
    }

    /**
     * The thread exits after its current frame; because mGLThread is null by then, its finally
     * block clears isCreated.
     */
    public void stop() {
        mGLThread.interrupt();
        mGLThread = null;
    }

    public String getQGBuildTimeStamp() {
        return mRenderer.nativeGetQGBuildTimeStamp();
    }

    /**
     * Holds one thread's EGL display, config, pbuffer surface and context, plus the attributes
     * wanted for a config: 8-bit RGB, 16-bit depth, no stencil.
     */
    public class EGLControler {
        public EGL10 egl;
        public EGLDisplay mEGLDisplay;
        public EGLContext eglContext;
        public EGLSurface eglSurface;
        public EGLConfig mEGLConfig;

        public int depth = 16;
        public int stencil = 0;
        public int red = 8;
        public int green = 8;
        public int blue = 8;
        /**
         * Read when the controller is built on the GL thread, so the value given to prepare
         * decides whether an 8-bit alpha channel is required or none at all.
         */
        public int alpha = bBackGroundAlpha==true? 8 :0;
        /**
         * One-element out parameter reused by every findConfigAttrib call.
         */
        public int[] mValue = new int[1];

        private EGLControler() {
        }

        /**
         * Order matters: display, config, surface and context must all exist before
         * eglMakeCurrent, and making the context current binds it to the calling thread, so this
         * runs on the GL thread.
         */
        private EGLContext attachOffScreenEGL() throws EGLException {

            egl = (EGL10) EGLContext.getEGL();
            mEGLDisplay = createEGLDisplay(egl);
            // A config handed in through prepare is reused as is; otherwise one is chosen, and
            // either way it is stored for getSharedEGLConfig.
            mEGLConfig = (sharedEGLConfig != null) ? sharedEGLConfig : chooseConfig(egl, mEGLDisplay);
            sharedEGLConfig = mEGLConfig;
            eglSurface = createEGLSurface(egl, mEGLConfig, mEGLDisplay);
            eglContext = createEGLContext(egl, mEGLConfig, mEGLDisplay);
            sharedEGLContext = eglContext;
            GLog.d(TAG, "attachOffScreenEGL: context = %s", sharedEGLContext);

            boolean succeed = egl.eglMakeCurrent(mEGLDisplay, eglSurface, eglSurface, eglContext);
            if (!succeed) {
                throw new EGLException("eglMakeCurrent failed : " + getErrorString(egl.eglGetError()));
            }

            return eglContext;

        }

        public GL10 getGL() {
            if (eglContext == null) {
                throw new EGLException("it must call attachOffScreenEGL before");
            }
            return (GL10) eglContext.getGL();
        }

        /**
         * Calls eglChooseConfig twice: first with no array to learn how many configs match, then
         * with an array of that size to fetch them.
         */
        private EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) throws EGLException {
            int[] attrib_list = {
                    EGL10.EGL_RED_SIZE, red,
                    EGL10.EGL_GREEN_SIZE, green,
                    EGL10.EGL_BLUE_SIZE, blue,
                    EGL10.EGL_ALPHA_SIZE, alpha,
                    EGL10.EGL_DEPTH_SIZE, depth,
                    EGL10.EGL_STENCIL_SIZE, stencil,
                    EGL10.EGL_RENDERABLE_TYPE, 4 /* EGL_OPENGL_ES2_BIT */, EGL10.EGL_NONE};

            int[] temp = new int[1];
            if (!egl.eglChooseConfig(display, attrib_list, null, 0, temp)) {
                throw new EGLException("eglChooseConfig failed");
            }
            int count = temp[0];
            if (count <= 0) {
                throw new EGLException("No configs match configSpec");
            }

            EGLConfig[] configs = new EGLConfig[count];
            if (!egl.eglChooseConfig(display, attrib_list, configs, count, temp)) {
                throw new EGLException("eglChooseConfig#2 failed");
            }
            // eglChooseConfig matches sizes of at least the requested ones, so the exact colour
            // match is done afterwards.
            EGLConfig config = chooseTheBestConfig(egl, display, configs);
            if (config == null) {
                throw new EGLException("No config chosen");
            }
            return config;
        }

        /**
         * Returns the first config with at least the wanted depth and stencil and exactly the
         * wanted RGBA sizes. With alpha 0, an 8/8/8/8 config with depth 24 is skipped because a is
         * 8, while 8/8/8/0 with depth 24 is taken; null if none fits.
         */
        private EGLConfig chooseTheBestConfig(EGL10 egl, EGLDisplay display, EGLConfig[] configs) {
            for (final EGLConfig config : configs) {
                int d = findConfigAttrib(egl, display, config, EGL10.EGL_DEPTH_SIZE, 0);
                int s = findConfigAttrib(egl, display, config, EGL10.EGL_STENCIL_SIZE, 0);
                if ((d >= depth) && (s >= stencil)) {
                    int r = findConfigAttrib(egl, display, config, EGL10.EGL_RED_SIZE, 0);
                    int g = findConfigAttrib(egl, display, config, EGL10.EGL_GREEN_SIZE, 0);
                    int b = findConfigAttrib(egl, display, config, EGL10.EGL_BLUE_SIZE, 0);
                    int a = findConfigAttrib(egl, display, config, EGL10.EGL_ALPHA_SIZE, 0);

                    if ((r == red) && (g == green) && (b == blue) && (a == alpha)) {
                        return config;
                    }
                }
            }
            return null;
        }

        private int findConfigAttrib(EGL10 egl, EGLDisplay display, EGLConfig config, int attribute, int defaultValue) {

            // Cleared first so a value from an earlier query cannot leak into this result.
            mValue[0] = 0;
            if (egl.eglGetConfigAttrib(display, config, attribute, mValue)) {
                return mValue[0];
            }
            return defaultValue;
        }

        /**
         * Shares objects with sharedEGLContext when one is set, and asks for client version 2.
         */
        private EGLContext createEGLContext(EGL10 egl, EGLConfig config, EGLDisplay display) {
            EGLContext context = null;

            context = (sharedEGLContext != null) ?sharedEGLContext : EGL10.EGL_NO_CONTEXT;
            int[] attrib_list = {EGL_CONTEXT_CLIENT_VERSION, sEGLContextClientVersion, EGL10.EGL_NONE};
            EGLContext mContext = egl.eglCreateContext(display, config, context, attrib_list);
            // eglGetError returns and clears the last error; on EGL_BAD_CONTEXT the context is
            // created again without sharing and with a freshly chosen config instead of the passed
            // one.
            if (egl.eglGetError() == EGL10.EGL_BAD_CONTEXT) {
                mContext = egl.eglCreateContext(display, chooseConfig(egl, display), EGL10.EGL_NO_CONTEXT, attrib_list);
            }

            // Covers both the first attempt and the retry failing.
            if (mContext == null || mContext == EGL10.EGL_NO_CONTEXT) {
                throw new EGLException("create egl context failed:" + getErrorString(egl.eglGetError()));
            }
            return mContext;
        }

        /*
         * Create an EGLDisplay, throw an exception if failure
         */
        private EGLDisplay createEGLDisplay(EGL10 egl) {
            EGLDisplay display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
            if (display == EGL10.EGL_NO_DISPLAY) {
                throw new EGLException("unable to get EGL display");
            }
            // Initialises EGL on the default display; the version numbers written into the array
            // are not kept.
            if (!egl.eglInitialize(display, new int[2])) {
                throw new EGLException("unable to initialize EGL ");
            }
            return display;
        }

        /**
         * A 1x1 pbuffer is enough to make the context current; the drawing size comes from
         * mScreenWidth and mScreenHeight through onSurfaceChanged.
         */
        private EGLSurface createEGLSurface(EGL10 egl, EGLConfig config, EGLDisplay display) {
            int[] attrib_list = {
                    EGL10.EGL_WIDTH, 1,
                    EGL10.EGL_HEIGHT, 1,
                    EGL10.EGL_NONE};

            EGLSurface mSurface = egl.eglCreatePbufferSurface(display, config, attrib_list);
            return mSurface;
        }

        /**
         * The context is destroyed before the surface; when setup failed early, the null checks
         * skip whatever was never created.
         */
        private void destroyEGL() throws EGLException {

            if (eglContext != null) {
                egl.eglDestroyContext(mEGLDisplay, eglContext);
            }
            if (eglSurface != null) {
                egl.eglDestroySurface(mEGLDisplay, eglSurface);
            }
        }
    }

    public class GLThread extends Thread {
        /**
         * Captured when the thread object is built, so a later prepare that replaces mRenderer
         * does not change what this thread draws with.
         */
        private final QGRenderer renderer = mRenderer;

        public GLThread(@NonNull String tag) {
            super(tag);
        }

        /**
         * Sets up EGL, calls onSurfaceCreated and then onSurfaceChanged with the engine's stored
         * size, marks the engine created, and draws frames until interrupted.
         */
        @Override
        public void run() {
            QGPerformanceMonitor.record("GLThread", "start run", true);
            GLog.d(TAG,  "run: YARKEY GLThread");
            EGLControler controler = new EGLControler();
            GL10 gl = null;
            try {
                if (QG_TRACE) Trace.beginSection("onSurfaceCreated");

                controler.attachOffScreenEGL();
                gl = controler.getGL();
                GLog.d(TAG,  "run: YARKEY attachOffScreenEGL finish");
                QGPerformanceMonitor.record("GLThread", "egl create finish", true);
                QGPerformanceMonitor.record("GLThread", "onSurfaceCreated callBack", true);
                renderer.onSurfaceCreated(gl, null);
                GLog.d(TAG,  "run: YARKEY onSurfaceCreated finish");
                renderer.onSurfaceChanged(gl, mScreenWidth, mScreenHeight);
                GLog.d(TAG,  "run: YARKEY onSurfaceChanged finish");
                isCreated = true;
                if (QG_TRACE) Trace.endSection();

                // An interrupt during onDrawFrame is seen only after that frame returns; while
                // paused the loop skips drawing and checks both flags again.
                while (!isInterrupted()) {
                    if (isPause) {
                        GLog.d(TAG, "gl thread is pause.");
                        continue;
                    }
                    if (QG_TRACE) Trace.beginSection("onDrawFrame");
                    renderer.onDrawFrame(gl);
                    if (QG_TRACE) Trace.endSection();
                }
            } catch (Throwable throwable) {
                GLog.e(TAG, "GLThread run ERROR:", throwable);
            } finally {
                GLog.e(TAG, "FINISH QG ENGINE");
                // gl is non-null only if EGL setup and getGL succeeded, so onSurfaceDestroy runs
                // only after a successful onSurfaceCreated attempt.
                if (gl != null) {
                    renderer.onSurfaceDestroy(gl);
                }

                // A thread that prepare has already replaced leaves isCreated alone, so it cannot
                // undo the flag set by the newer thread.
                if (mGLThread == null || mGLThread == this) {
                    isCreated = false;
                }
                controler.destroyEGL();
            }
        }
    }


    /**
     * Builds a result such as ret 0, msg "ok", no data into {"ret":0,"msg":"ok"}; org.json drops a
     * key whose value is null, so a null errMsg leaves out "msg". The JSON goes to native code as
     * bytes in the platform default charset, along with the current time in milliseconds.
     */
    public void invokeNativeReturn(int nViewId, String callBackId, int ret, String errMsg, Object data) {
        JSONObject returnObj = new JSONObject();
        try {
            returnObj.put("ret", ret);
            returnObj.put("msg", errMsg);
            if (null != data) {
                returnObj.put("data", data);
            }
            mQGBridge.nativeInvokeCallbackByHandle(nViewId, callBackId, returnObj.toString().getBytes(), System.currentTimeMillis());
        } catch (JSONException e) {
            // A JSON error is only printed, so the native callback is not called in that case.
            e.printStackTrace();
        }
    }

    /**
     * paramsStr must parse as a JSON object; any other text raises IllegalArgumentException
     * instead of a JSONException.
     */
    public void dispatchJSEvent(int nViewId, String eventName, String paramsStr) {
        try {
            JSONObject params = new JSONObject(paramsStr);
            mQGBridge.dispatchJSEventByHandle(nViewId, eventName, params);
        } catch (JSONException e) {
            throw new IllegalArgumentException("value should be a Json Object", e);
        }
    }

    public void loadJavaScriptFile(int nViewId, String fileName) {
        Thread.currentThread().getId();
        mGLThread.getId();

        // Null or empty names are logged and skipped, never sent to native code.
        if (fileName != null && fileName.length() != 0) {
            mRenderer.nativeAddJavaScriptFileByHandle(nViewId, fileName);
        } else {
            Log.w("QG Warning", "loadJavaScriptFile filename is empty");
        }
    }

    public void addJavaScriptFile(int nViewId, String fileName) {
        if (fileName != null && fileName.length() != 0) {
            mRenderer.nativeAddJavaScriptFileByHandle(nViewId, fileName);
        } else {
            Log.w("QG Warning", "addJavaScriptFile filename is empty");
        }
    }

    public void loadOpenDataScriptFile(String fileName) {
        // Compares thread ids, so this works only when called on the engine's GL thread, for
        // example from inside a renderer callback.
        if (Thread.currentThread().getId() != mGLThread.getId()) {
            throw new RuntimeException("It is not allowed to call loadJS in non-GLThread");
        }

        if (fileName != null && fileName.length() != 0) {
            mRenderer.nativeLoadOpenDataJavaScriptFile(fileName);
        } else {
            Log.w("QG Warning", "loadOpenDataScriptFile filename is empty");
        }
    }

    public void loadJavaScriptFileFromSDCard(int viewID, String fileName) {
        // Same GL-thread rule as loadOpenDataScriptFile.
        if (Thread.currentThread().getId() != mGLThread.getId()) {
            throw new RuntimeException("It is not allowed to call loadJS in non-GLThread");
        }

        if (fileName != null && fileName.length() != 0) {
            mRenderer.nativeAddJavaScriptFileFromSDCardByHandle(viewID, fileName);
        } else {
            Log.w("QG Warning", "loadJavaScriptFile filename is empty");
        }
    }

    public void addJavaScriptFileFromSDCard(int viewID, String fileName) {
        if (fileName != null && fileName.length() != 0) {
            mRenderer.nativeAddJavaScriptFileFromSDCardByHandle(viewID, fileName);
        } else {
            Log.w("QG Warning", "addJavaScriptFileFromSDCard filename is empty");
        }
    }

    /**
     * Blocks until the bridge returns the JS function's result string.
     */
    public String syncCallJSFunction(int viewID, String functionName, String argsJson) {
        return mQGBridge.syncCallJSFunctionByHandle(viewID, functionName, argsJson);
    }

    public void setOpenDataJsFile(String jsFile) {
        mRenderer.setOpenDataJsFile(jsFile);
    }

    public void clearCached() {
        mRenderer.clearCache();
    }

    public void reset() {
        mRenderer.reset();
    }

    public QGRenderer getRenderer() {
        return mRenderer;
    }

    /**
     * After the GL thread's setup this returns the context that thread created, not the one passed
     * to prepare; it throws if neither exists.
     */
    public EGLContext getSharedEGLContext() {
        GLog.d(TAG, "getSharedEGLContext: context = %s", sharedEGLContext);
        if (sharedEGLContext == null) {
            throw new IllegalStateException("has not initialed");
        }
        return sharedEGLContext;
    }

    /**
     * May return null before the GL thread has chosen a config, unlike getSharedEGLContext, which
     * throws in that case.
     */
    public EGLConfig getSharedEGLConfig() {
        return sharedEGLConfig;
    }

    /**
     * Returns 0 until the GL thread has finished setup and again after it ends, instead of calling
     * into native code.
     */
    public int getCanvasTexture(int viewID, String openDataContextId) {
        if (isCreated) {
            return mRenderer.nativeGetSharedTextureByHandle(viewID, openDataContextId);
        }
        return 0;
    }

    @Override
    public void queueEvent(final Runnable r) {
        GLog.w(TAG, "QGEngine.queueEvent() has not implemented");
    }

    @Override
    public int presentRenderbuffer() {
        return 0;
    }

    public void registerJsModule(QGJsModule module) {
        mQGBridge.registerQGJsModule(module);
    }

    public void unRegisterJsModule() {
        mQGBridge.unRegisterQGJsModule();
    }
}
