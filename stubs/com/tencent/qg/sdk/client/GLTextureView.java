package com.tencent.qg.sdk.client;

import android.content.Context;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * Stand-in for the mini-game engine's GL texture view (the engine can't be had here): the
 * project's GL texture view with a context shared with the engine's and the engine's config; a
 * frame is asked for with render().
 */
public class GLTextureView extends com.tencent.common.render.GLTextureView implements IViewRendererHolder {
    private static final int EGL_CONTEXT_CLIENT_VERSION = 0x3098;

    /** Makes contexts that share the engine's context. */
    public static class DefaultContextFactory implements GLSurfaceView.EGLContextFactory {
        public final EGLContext shareContext;
        public final EGLConfig config;

        public DefaultContextFactory(EGLContext shareContext, EGLConfig config) {
            this.shareContext = shareContext;
            this.config = config;
        }

        @Override
        public EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig eglConfig) {
            return egl.eglCreateContext(display, config != null ? config : eglConfig, shareContext,
                    new int[]{EGL_CONTEXT_CLIENT_VERSION, 2, EGL10.EGL_NONE});
        }

        @Override
        public void destroyContext(EGL10 egl, EGLDisplay display, EGLContext context) {
            egl.eglDestroyContext(display, context);
        }
    }

    /** Chooses the engine's config. */
    public static class DefaultConfigChooser implements GLSurfaceView.EGLConfigChooser {
        public final EGLConfig config;

        public DefaultConfigChooser(EGLConfig config) {
            this.config = config;
        }

        @Override
        public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
            return config;
        }
    }

    public final EGLContext shareContext;
    public final EGLConfig config;
    public final String name;

    public GLTextureView(Context context, EGLContext shareContext, EGLConfig config, String name) {
        super(context);
        this.shareContext = shareContext;
        this.config = config;
        this.name = name;
        setEGLContextClientVersion(2);
    }

    @Override
    public void render() {
        requestRender();
    }
}
