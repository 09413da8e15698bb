/*
 * Shares one QGEngine per process among many holders and gives each holder its own native JS
 * context, identified by an integer handle. On first use, request() creates and starts the engine
 * and queues holders until the renderer reports its canvas. onCanvasCreated then creates a context
 * for every queued holder and calls onQGReady; later requests get a context at once. The
 * per-holder methods find the holder's handle in the sparse array and forward to the engine, and
 * the module dispatcher routes JS data by the zero-padded handle key. release() frees a holder's
 * context and, once no holder remains, schedules the engine stop on the main handler.
 */
package com.tencent.qg.sdk.client;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Trace;
import android.util.Pair;
import android.util.SparseArray;

import androidx.annotation.NonNull;

import com.tencent.qg.sdk.QGEngine;
import com.tencent.qg.sdk.QGRenderer;
import com.tencent.qg.sdk.UIUtils;
import com.tencent.qg.sdk.log.GLog;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;

public class QGEngineManager {
    public static final String TAG = "QG.Client.QGEngineManager";

    public static final int MSG_RELEASE_QG_ENGINE = 0x01;

    /**
     * Implemented by engine clients. getContext must yield the same application context as every
     * other holder. onQGReady is called once the holder's JS context exists, either inside
     * request() or from the canvas-created callback.
     */
    public interface QGEngineHolder {
        @NonNull
        Context getContext();

        void onQGReady(@NonNull QGEngineManager engine);
    }

    /**
     * Holders that requested before the canvas was created wait here until onCanvasCreated gives
     * them handles, and a holder in this list cannot request again. It is a copy-on-write list, so
     * a holder's onQGReady may call release(), which removes from this list, while onCanvasCreated
     * is still iterating over it.
     */
    public List<QGEngineHolder> pendingHolderList = new CopyOnWriteArrayList<>();

    /**
     * Maps each native JS context handle to the holder that owns it. The per-holder methods
     * recover a handle by searching the values with indexOfValue, which compares by identity, not
     * by equals.
     */
    public SparseArray<QGEngineHolder> qgEngineHolderSparseArray = new SparseArray<>();

    /**
     * Created when the singleton is built, so it binds to that thread's Looper. request() clears
     * its queue to cancel any pending delayed engine stop.
     */
    public Handler mainHandler = new Handler();

    /**
     * The application context of the first requester. request() rejects holders with a different
     * one, and the delayed stop resets it to null.
     */
    public Context context;

    /**
     * Null until the first request() and again after the delayed stop has run. The per-holder
     * methods use it directly: a holder only has a handle while the sparse array is non-empty, and
     * while it is non-empty the stop returns early.
     */
    public QGEngine qgEngine;

    // Incoming data starts with a 4-digit context handle key followed by the payload
    public ModuleDispatcher moduleDispatcher = new ModuleDispatcher(
            new ModuleDispatcher.DataDecomposer() {
                @Override
                public Pair<String, String> decomposeData(String data) throws ModuleDispatcher.DecomposeException {
                    // A null payload is reported as a decompose failure instead of letting
                    // substring throw a raw NullPointerException.
                    if (data == null) {
                        throw new ModuleDispatcher.DecomposeException("data is null", new NullPointerException());
                    }
                    try {

                        // For example, "0003abc" splits into key "0003", which matches
                        // generateKey(3), and payload "abc". Data shorter than four characters
                        // makes substring throw, which is wrapped below.
                        String key = data.substring(0, 4);
                        String leftData = data.substring(4);
                        return new Pair<>(key, leftData);
                    } catch (IndexOutOfBoundsException e) {
                        throw new ModuleDispatcher.DecomposeException("get handle error", e);
                    }
                }
            }, "Manager");

    /**
     * Set once onCanvasCreated has drained the pending list; while it is true, request() creates a
     * JS context at once instead of queuing. The delayed stop clears it, so the next engine waits
     * for its own canvas.
     */
    public volatile boolean qgOnReadyNotified = false;

    /**
     * Returns the process-wide instance, created lazily on first access through the nested class's
     * static initializer.
     */
    public static QGEngineManager get() {
        return InstanceHolder.instance;
    }

    public static class InstanceHolder {
        public static QGEngineManager instance = new QGEngineManager();
    }

    /**
     * Zero-pads the handle to four digits using the root locale, so the digits stay ASCII. For
     * example, 7 becomes "0007" and 42 becomes "0042". Only handles from 0 to 9999 keep the
     * four-character width that the decomposer splits on.
     */
    public static String generateKey(int handle) {
        return String.format(Locale.ROOT, "%04d", handle);
    }

    /**
     * Synchronized on this instance, like release() and the onCanvasCreated callback. Throws on a
     * null holder, on a holder that is already waiting, and on an application context that differs
     * from the one in use.
     */
    public synchronized void request(QGEngineHolder holder) {
        if (holder == null) {
            throw new NullPointerException();
        }
        if (pendingHolderList.contains(holder)) {
            throw new IllegalStateException("can not request duplicate");
        }

        // Comparing application contexts by reference means an activity and its own application do
        // not count as different contexts.
        Context ctx = holder.getContext().getApplicationContext();
        if (context != null && ctx != context) {
            throw new IllegalArgumentException("do not support multi context in one process");
        }

        GLog.i(TAG, "request: %s", holder);

        // Stored before engine creation so that the new QGEngine and the screen-size lookups below
        // use the application context.
        context = ctx;

        // Once the canvas exists a context can be created right away, so onQGReady runs
        // synchronously on the caller's thread, still inside this lock.
        if (qgOnReadyNotified) {
            QGPerformanceMonitor.record("QGEngineProxy", "nativeCreateJSContext start", true);
            int handle = qgEngine.getRenderer().nativeCreateJSContext();
            QGPerformanceMonitor.record("QGEngineProxy", "nativeCreateJSContext finish", true);
            GLog.i(TAG, "context created : handle=%d, holder=%s", handle, holder);
            qgEngineHolderSparseArray.put(handle, holder);
            holder.onQGReady(this);
        } else {
            // Before the canvas exists the holder waits here and gets its handle in
            // onCanvasCreated.
            pendingHolderList.add(holder);
        }

        // Removes every callback and message on the handler, which cancels any delayed stop that
        // release() scheduled, so the running engine is reused.
        mainHandler.removeCallbacksAndMessages(null);

        // Only the first request after start-up, or after a completed stop, builds and starts an
        // engine; every other request ends here.
        if (qgEngine != null) {
            return;
        }

        if (QGEngine.QG_TRACE) Trace.beginSection("QGEngineCreate");
        QGPerformanceMonitor.record("QGEngine", "prepare start", true);
        qgEngine = new QGEngine(context);
        GLog.i(TAG, "create QGEngine. game start.");
        String dir = Environment.getExternalStorageDirectory()+"/gift-pack/";

            qgEngine.prepare(context, UIUtils.getScreenWidth(context), UIUtils.getScreenHeight(context), null, null, null, true);

        QGPerformanceMonitor.record("QGEngine", "prepare finish", true);
        qgEngine.getRenderer().setLimitFrame(60);
        QGPerformanceMonitor.record("QGEngine", "start", true);
        qgEngine.start();
        // The dispatcher is registered once per engine; holders later add modules to it under
        // their handle keys.
        qgEngine.registerJsModule(moduleDispatcher);

        // onCanvasCreated takes the instance lock. A request() racing with it therefore either
        // sees the flag already set or is queued before the list is drained.
        qgEngine.setQGEventListener(new QGRenderer.QGEventListener() {
            @Override
            public void onCanvasCreated() {
                QGPerformanceMonitor.record("QGEngineManager", "onCanvasCreated rec callBackBack", true);
                synchronized (QGEngineManager.this) {

                    // Each queued holder gets a new native context, in queue order. Its onQGReady
                    // runs inside the lock and may call request() or release() reentrantly on this
                    // thread.
                    for (QGEngineHolder holder : pendingHolderList) {
                        QGPerformanceMonitor.record("QGEngineManager", "nativeCreateJSContext start", true);
                        int handle = qgEngine.getRenderer().nativeCreateJSContext();
                        GLog.i(TAG, "context created : handle=%d, holder=%s", handle, holder);
                        qgEngineHolderSparseArray.put(handle, holder);
                        QGPerformanceMonitor.record("QGEngineManager", "nativeCreateJSContext finish", true);
                        holder.onQGReady(QGEngineManager.this);
                    }

                    // Clearing the list and setting the flag under the same lock means no holder
                    // can be queued after the drain and left waiting.
                    pendingHolderList.clear();

                    qgOnReadyNotified = true;
                }
            }

            @Override
            public void onDrawFrame() {

            }
        });
        QGPerformanceMonitor.record("QGEngine", "start finish", true);
        if (QGEngine.QG_TRACE) Trace.endSection();
    }

    /**
     * Frees the holder's JS context and its module key if it has a handle, and drops it from the
     * waiting list in either case, so a release before the canvas exists just withdraws the
     * request. An unknown holder is only logged.
     */
    public synchronized void release(QGEngineHolder holder) {
        int index = qgEngineHolderSparseArray.indexOfValue(holder);
        if (index >= 0) {
            int handle = qgEngineHolderSparseArray.keyAt(index);
            GLog.w(TAG, "destroy js context :%d", handle);
            // The native context is destroyed while the handle is still known, before the mapping
            // and the dispatcher key are removed.
            qgEngine.getRenderer().nativeDestroyJSContext(handle);
            qgEngineHolderSparseArray.removeAt(index);
            moduleDispatcher.unRegisterJsModule(generateKey(handle));
            GLog.i(TAG, "context release : handle=%d, holder=%s", handle, holder);
        } else {
            GLog.i(TAG, "context release : handle=NONE, holder=%s", holder);
        }
        pendingHolderList.remove(holder);

        // The engine stays up while any holder is still active or waiting.
        if (qgEngineHolderSparseArray.size() > 0 || pendingHolderList.size() > 0) {
            return;
        }

        GLog.i(TAG, "release QGEngine. pending.");
        if (qgEngine != null) {
            // Clearing the queue first keeps at most one delayed stop pending.
            mainHandler.removeCallbacksAndMessages(null);
            // Stop the engine only after a delay, so a new request in the meantime can reuse it
            mainHandler.postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        synchronized (QGEngineManager.this) {
                            // Rechecked under the lock because the callback may already have been
                            // dequeued when a new request() arrived. In that case removing
                            // callbacks no longer cancels it.
                            if (qgEngineHolderSparseArray.size() > 0 || pendingHolderList.size() > 0) {
                                return;
                            }
                            GLog.i(TAG, "release QGEngine. game over.");
                            // Resetting these four fields returns the manager to its initial
                            // state, so the next request() builds a fresh engine and waits for its
                            // canvas again.
                            qgEngine.stop();
                            qgEngine = null;
                            context = null;
                            qgOnReadyNotified = false;
                        }
                    }
                },
                60000L
            );
        }
    }

    /**
     * Passes the result of a native call back to the holder's JS context. This method and the
     * per-holder methods below throw IllegalStateException until the holder has a handle.
     */
    public void invokeNativeReturn(QGEngineHolder holder, String invokeId, int success, String errMsg, Object data) {
        int index = qgEngineHolderSparseArray.indexOfValue(holder);
        if (index < 0) {
            throw new IllegalStateException("holder has not requested engine");
        }
        int handle = qgEngineHolderSparseArray.keyAt(index);
        qgEngine.invokeNativeReturn(handle, invokeId, success, errMsg, data);
    }

    /**
     * Fires a JS event of the given type, with msg, in the holder's context.
     */
    public void dispatchEvent(QGEngineHolder holder, String eventType, String msg) {
        int index = qgEngineHolderSparseArray.indexOfValue(holder);
        if (index < 0) {
            throw new IllegalStateException("holder has not requested engine");
        }
        int handle = qgEngineHolderSparseArray.keyAt(index);
        qgEngine.dispatchJSEvent(handle, eventType, msg);
    }

    /**
     * Returns the engine's texture id for the named canvas in the holder's context.
     */
    public int getCanvasTexture(QGEngineHolder holder, String canvasId) {
        int index = qgEngineHolderSparseArray.indexOfValue(holder);
        if (index < 0) {
            throw new IllegalStateException("holder has not requested engine");
        }
        int handle = qgEngineHolderSparseArray.keyAt(index);
        return qgEngine.getCanvasTexture(handle, canvasId);
    }

    public void loadJs(QGEngineHolder holder, String jsFile) {
        int index = qgEngineHolderSparseArray.indexOfValue(holder);
        if (index < 0) {
            throw new IllegalStateException("holder has not requested engine");
        }
        int handle = qgEngineHolderSparseArray.keyAt(index);
        qgEngine.addJavaScriptFile(handle, jsFile);
    }

    /**
     * Calls a named JS function in the holder's context synchronously and returns its string
     * result.
     */
    public String syncCallJSFunction(QGEngineHolder holder, String name, String params) {
        int index = qgEngineHolderSparseArray.indexOfValue(holder);
        if (index < 0) {
            throw new IllegalStateException("holder has not requested engine");
        }
        int handle = qgEngineHolderSparseArray.keyAt(index);
        return qgEngine.syncCallJSFunction(handle, name, params);
    }

    /**
     * Exposes the engine's EGL config and context so callers can share GL state. Like the context
     * getter below, it needs a live engine.
     */
    public EGLConfig getSharedEGLConfig() {
        return qgEngine.getSharedEGLConfig();
    }

    public EGLContext getSharedEGLContext() {
        return qgEngine.getSharedEGLContext();
    }

    /**
     * Registers the module under the holder's four-digit handle key, the same prefix that incoming
     * JS data carries, so the dispatcher can route that data to this module.
     */
    public void registerJsModule(QGEngineHolder holder, QGJsModule module) {
        int index = qgEngineHolderSparseArray.indexOfValue(holder);
        if (index < 0) {
            throw new IllegalStateException("holder has not requested engine");
        }
        int handle = qgEngineHolderSparseArray.keyAt(index);
        moduleDispatcher.registerJsModule(generateKey(handle), module);
    }

    /**
     * Of the per-holder forwarders, only this one synchronizes on the instance.
     */
    public synchronized void setJsPath(QGEngineHolder holder, String path){
        GLog.d(TAG, "setJsPath: path=%s", path);
        int index = qgEngineHolderSparseArray.indexOfValue(holder);
        if (index < 0) {
            throw new IllegalStateException("holder has not requested engine");
        }
        int handle = qgEngineHolderSparseArray.keyAt(index);
        qgEngine.getRenderer().nativeSetJsPath(handle, path);
    }

    /**
     * Unregisters whatever is registered under the holder's key; the key alone identifies the
     * entry.
     */
    public void unRegisterJsModule(QGEngineHolder holder) {
        int index = qgEngineHolderSparseArray.indexOfValue(holder);
        if (index < 0) {
            throw new IllegalStateException("holder has not requested engine");
        }
        int handle = qgEngineHolderSparseArray.keyAt(index);
        moduleDispatcher.unRegisterJsModule(generateKey(handle));
    }
}
