/*
 * Acts as one client's link to the shared engine: start() requests a JS context from
 * QGEngineManager and stop() releases it. Until onQGReady delivers the manager, calls that change
 * state are buffered in lists. Reads return defaults (0, an empty string or null), and
 * invokeNativeReturn throws. onQGReady stores the manager, replays the buffered modules, script
 * paths, script loads and events in that order, then notifies the weakly held ready listeners.
 * After stop() the manager reference is cleared, so later calls are buffered again.
 */
package com.tencent.qg.sdk.client;

import android.content.Context;
import android.os.Trace;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.tencent.qg.sdk.QGEngine;
import com.tencent.qg.sdk.log.GLog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;

public class QGEngineProxy implements QGEngineManager.QGEngineHolder {
    public final Context context;

    /**
     * Per-instance log tag built from the tag argument. toString returns it, so the manager's log
     * lines identify the proxy by it.
     */
    public final String TAG;

    /**
     * Set by onQGReady and cleared by stop(). While it is null, calls are buffered or answered
     * with defaults.
     */
    public QGEngineManager qgEngine;

    /**
     * Script files buffered before readiness, replayed in call order.
     */
    public final List<String> loadJsPending = new ArrayList<>();

    public final List<String> setJsPathPending = new ArrayList<>();

    /**
     * Event type and message pairs buffered before readiness, dispatched last in onQGReady, after
     * the scripts are loaded.
     */
    public final List<Pair<String, String>> dispatchEventPending =
            new ArrayList<>();

    /**
     * Modules registered before readiness. While still unready, unRegisterJsModule removes a
     * module from here by equals.
     */
    public final List<QGJsModule> baseJsModulePending = new ArrayList<>();

    public QGEngineProxy(@NonNull Context context, String tag) {
        this.context = context;
        this.TAG = "QG.Client.QGEngineProxy_" + tag;
    }

    @NonNull
    @Override
    public Context getContext() {
        return context;
    }

    /**
     * If the engine's canvas already exists, onQGReady runs before this returns; otherwise it runs
     * later from the canvas callback.
     */
    public void start() {
        if (QGEngine.QG_TRACE) Trace.beginSection("QGEngineProxy.start");
        GLog.i(TAG, "start: ");
        QGEngineManager.get().request(this);
        if (QGEngine.QG_TRACE) Trace.endSection();
    }

    /**
     * Clears the manager reference before releasing, so calls made from now on are buffered and do
     * not reach a context being destroyed. The buffered lists are left as they are.
     */
    public void stop() {
        GLog.i(TAG, "stop: ");
        qgEngine = null;
        QGEngineManager.get().release(this);
    }

    public void dispatchEvent(String type, final String msg) {
        if (qgEngine != null) {
            qgEngine.dispatchEvent(this, type, msg);
        } else {
            dispatchEventPending.add(new Pair<>(type, msg));
        }
    }

    public int getCanvasTexture(String canvasId) {
        if (qgEngine != null) {
            return qgEngine.getCanvasTexture(this, canvasId);
        } else {
            // Zero is returned as the texture id while there is no manager.
            return 0;
        }
    }

    public void loadJs(String jsFile) {
        if(qgEngine != null){
            qgEngine.loadJs(this, jsFile);
        }else{
            loadJsPending.add(jsFile);
        }

    }

    public String syncCallJSFunction(String name, String params) {
        if (qgEngine != null) {
            return qgEngine.syncCallJSFunction(this, name, params);
        } else {
            return "";
        }
    }

    public void invokeNativeReturn(String invokeId, int status, String errMsg, Object data) {
        if (qgEngine != null) {
            qgEngine.invokeNativeReturn(this, invokeId, status, errMsg, data);
        } else {
            throw new IllegalStateException("can not return invoke native value. strange !");
        }
    }

    public EGLConfig getSharedEGLConfig() {
        if (qgEngine != null) {
            return qgEngine.getSharedEGLConfig();
        } else {
            return null;
        }
    }

    public EGLContext getSharedEGLContext() {
        if (qgEngine != null) {
            return qgEngine.getSharedEGLContext();
        } else {
            return null;
        }
    }

    public void registerJsModule(QGJsModule module) {

        if(qgEngine != null){
            qgEngine.registerJsModule(this, module);
        }else{
            baseJsModulePending.add(module);
        }
    }

    public void setJsPath(String jsFile) {

        if(qgEngine != null){
            qgEngine.setJsPath(this, jsFile);
        }else{
            setJsPathPending.add(jsFile);
        }
    }

    /**
     * With a manager, the module argument is ignored and the holder's whole key is unregistered;
     * before readiness only this module is dropped from the buffer.
     */
    public void unRegisterJsModule(QGJsModule module) {

        if(qgEngine != null){
            qgEngine.unRegisterJsModule(this);
        }else{
            baseJsModulePending.remove(module);
        }
    }

    @Override
    public void onQGReady(@NonNull QGEngineManager engine) {
        GLog.i(TAG, "onQGReady YARKEY : ");
        QGPerformanceMonitor.record("QGEngineProxy", "onQGReady postProcessing start", true);
        if (QGEngine.QG_TRACE) Trace.beginSection("onQGReady");
        // Stored first because the replay calls below go through this reference.
        qgEngine = engine;

        // Replay everything that was queued while the engine was not ready
        for (QGJsModule module : baseJsModulePending) {
            GLog.d(TAG, "onQGReady: registerJsModule : " + module);
            qgEngine.registerJsModule(this, module);
        }
        baseJsModulePending.clear();

        for (String jsPath : setJsPathPending) {
            GLog.d(TAG, "onQGReady: setJsPath : " + jsPath);
            qgEngine.setJsPath(this, jsPath);
        }
        setJsPathPending.clear();

        for (String js : loadJsPending){
            GLog.d(TAG, "onQGReady: loadJs : " + js);
            qgEngine.loadJs(this, js);
        }

        loadJsPending.clear();
        GLog.i(TAG, "onQGReady: loadJs DONE");
        QGPerformanceMonitor.record("QGEngineProxy", "onQGReady postProcessing finish", true);


        // Events are sent only after modules, script paths and script files have been replayed
        // into the context.
        for (Pair<String, String> event :
                dispatchEventPending) {
            GLog.d(TAG, "onQGReady: dispatchEvent : " + event.first);
            engine.dispatchEvent(this, event.first, event.second);
        }
        dispatchEventPending.clear();
        QGPerformanceMonitor.record("QGEngineProxy", "dispatchEvent finish", true);

        // Listeners whose referents have been collected are skipped. The list lock is the same one
        // used in addWeakRefQGReadyListener.
        synchronized (mQGReadyListenerList){
            for (WeakReference<QGReadyListener> mQGReadyListener : mQGReadyListenerList) {
                QGReadyListener listener = mQGReadyListener.get();
                if (listener != null) {
                    listener.onQGReady(engine);
                }
            }
        }

        if (QGEngine.QG_TRACE) Trace.endSection();
    }

    /**
     * Held through weak references, so adding a listener here does not keep it reachable.
     */
    public final List<WeakReference<QGReadyListener>> mQGReadyListenerList = new ArrayList<>();

    public void addWeakRefQGReadyListener(WeakReference<QGReadyListener> mQGReadyListener) {
        synchronized (mQGReadyListenerList) {
            mQGReadyListenerList.add(mQGReadyListener);
        }
    }

    @Override
    public String toString() {
        return TAG;
    }
}
