package com.tencent.qg.sdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Stand-in for the mini-game engine's native renderer (a renderer, not rebuilt here): it keeps
 * the script files queued per view and tells its listener when the canvas is created (on the
 * first surface); it draws nothing, so no view has a shared texture (0) and the version is 0.
 */
public class QGRenderer {
    public static String extResPath;

    public interface QGEventListener {
        void onDrawFrame();

        void onCanvasCreated();
    }

    public final Context context;
    public final int width;
    public final int height;
    public final String rootPath;
    public final boolean backgroundAlpha;
    public QGRenderPresent parent;
    public String resPath;
    public String openDataJsFile;
    public QGEventListener listener;
    public boolean canvasCreated;
    public int limitFrame;
    public int nextContextHandle = 1;
    public final Map<Integer, String> jsPaths = new HashMap<>();
    public final Map<Integer, List<String>> scripts = new HashMap<>();

    public QGRenderer(Context context, int width, int height, String rootPath, boolean backgroundAlpha) {
        this.context = context;
        this.width = width;
        this.height = height;
        this.rootPath = rootPath;
        this.backgroundAlpha = backgroundAlpha;
    }

    public static int nativeGetQGVersion() {
        return 0;
    }

    public String nativeGetQGBuildTimeStamp() {
        return "";
    }

    public void setParent(QGRenderPresent parent) {
        this.parent = parent;
    }

    public void setExtResPath(String path) {
        resPath = path;
    }

    public void setOnCanvasCreatedListener(QGEventListener listener) {
        this.listener = listener;
    }

    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        if (!canvasCreated) {
            canvasCreated = true;
            if (listener != null) {
                listener.onCanvasCreated();
            }
        }
    }

    public void onSurfaceChanged(GL10 gl, int width, int height) {
    }

    public void onDrawFrame(GL10 gl) {
        if (listener != null) {
            listener.onDrawFrame();
        }
    }

    public void onSurfaceDestroy(GL10 gl) {
        canvasCreated = false;
    }

    private synchronized void addScript(int handle, String file) {
        List<String> list = scripts.get(handle);
        if (list == null) {
            list = new ArrayList<>();
            scripts.put(handle, list);
        }
        list.add(file);
    }

    public void nativeAddJavaScriptFileByHandle(int handle, String fileName) {
        addScript(handle, fileName);
    }

    public void nativeAddJavaScriptFileFromSDCardByHandle(int handle, String fileName) {
        addScript(handle, fileName);
    }

    public void nativeLoadOpenDataJavaScriptFile(String fileName) {
        openDataJsFile = fileName;
    }

    public void setOpenDataJsFile(String jsFile) {
        openDataJsFile = jsFile;
    }

    public synchronized void clearCache() {
        scripts.clear();
    }

    public synchronized void reset() {
        scripts.clear();
        openDataJsFile = null;
        canvasCreated = false;
    }

    public void setLimitFrame(int fps) {
        limitFrame = fps;
    }

    /** Makes a script context and returns its handle; handles count up from 1. */
    public synchronized int nativeCreateJSContext() {
        int handle = nextContextHandle++;
        scripts.put(handle, new ArrayList<String>());
        return handle;
    }

    public synchronized void nativeDestroyJSContext(int handle) {
        scripts.remove(handle);
        jsPaths.remove(handle);
    }

    public synchronized void nativeSetJsPath(int handle, String path) {
        jsPaths.put(handle, path);
    }

    public int nativeGetSharedTextureByHandle(int handle, String openDataContextId) {
        return 0;
    }
}
