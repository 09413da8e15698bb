package com.tencent.qg.sdk.client;

import android.content.Context;

import java.lang.ref.WeakReference;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;

/**
 * Stand-in for the mini-game engine's client handle (the engine can't be had here): one view's
 * client of a runtime context. Every call goes to the context under this client: start requests
 * the client and measures it, events and scripts become client events, modules are served through
 * one adapter per client, and a synchronous call answers only what the script side returned.
 */
public class QGClient {
    public final String IDENTITY_CODE = "" + (System.identityHashCode(this) % 1000);
    public final Context context;
    public final QGRuntimeContext runtimeContext;
    public final BaseJsModuleAdapter modules;
    public QGReadyListener readyListener;
    public boolean started;

    public QGClient(Context context, QGRuntimeContext runtimeContext) {
        this.context = context;
        this.runtimeContext = runtimeContext;
        this.modules = new BaseJsModuleAdapter(runtimeContext, IDENTITY_CODE);
    }

    public boolean isStarted() {
        return started;
    }

    public void start(int width, int height) {
        runtimeContext.request(this);
        started = true;
        runtimeContext.dispatchClientEvent(this, new QGRuntimeContext.ClientOnMeasure(width, height));
    }

    public void stop() {
        started = false;
        runtimeContext.release(this);
    }

    public void dispatchEvent(String eventName, String data) {
        runtimeContext.dispatchClientEvent(this, new QGRuntimeContext.NormalEvent(eventName, data));
    }

    /** The script side's answer as the given type; QGException when it gave none. */
    @SuppressWarnings("unchecked")
    public <T> T syncCallJSFunction(String name, String data, Class<T> type) throws QGException {
        String answer = runtimeContext.syncCallJSFunction(this, new QGRuntimeContext.NormalEvent(name, data));
        if (answer == null) {
            throw new QGException("no answer to " + name);
        }
        if (type == boolean.class || type == Boolean.class) {
            return (T) Boolean.valueOf(answer);
        } else if (type == int.class || type == Integer.class) {
            return (T) Integer.valueOf(answer);
        }
        return (T) answer;
    }

    public int getCanvasTexture() {
        return runtimeContext.getCanvasTexture(this);
    }

    public EGLContext getSharedEGLContext() {
        return runtimeContext.getSharedEGLContext();
    }

    public EGLConfig getSharedEGLConfig() {
        return runtimeContext.getSharedEGLConfig();
    }

    public void invalidate() {
        runtimeContext.dispatchClientEvent(this, new QGRuntimeContext.InvalidateEvent());
    }

    public void loadJs(String scriptUrl, String source) {
        runtimeContext.dispatchClientEvent(this, new QGRuntimeContext.RunJsEvent(scriptUrl, source));
    }

    public void loadAssetsJs(String scriptUrl, String source) {
        runtimeContext.dispatchClientEvent(this, new QGRuntimeContext.RunJsEvent(scriptUrl, source));
    }

    public void markNativeSurface() {
        runtimeContext.markSurface(this);
    }

    /** Binds the native surface, or unbinds it when unbind is true. */
    public void updateNativeSurface(boolean unbind) {
        if (unbind) {
            runtimeContext.unbindSurface(this);
        } else {
            runtimeContext.bindSurface(this);
        }
    }

    public void registerJsModule(BaseJsModule module) {
        modules.registerJsModule(module);
        runtimeContext.registerJsModule(this, modules);
    }

    public void unRegisterJsModule(BaseJsModule module) {
        modules.unRegisterJsModule(module);
        if (modules.modules.isEmpty()) {
            runtimeContext.unRegisterJsModule(this);
        }
    }

    public void setQGReadyListener(QGReadyListener listener) {
        readyListener = listener;
        runtimeContext.setWeakRefQGReadyListener(new WeakReference<>(listener));
    }
}
