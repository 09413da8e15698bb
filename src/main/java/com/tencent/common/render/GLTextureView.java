package com.tencent.common.render;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.TextureView;

import java.util.ArrayList;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL10;

/**
 * A TextureView that drives a GLSurfaceView.Renderer on its own GL thread, with the calls of
 * GLSurfaceView that the render views use: client version, render mode, requestRender,
 * queueEvent, onPause and onResume. The thread starts with the renderer and draws once the
 * view's SurfaceTexture exists.
 */
public class GLTextureView extends TextureView implements TextureView.SurfaceTextureListener {

    private static final int EGL_CONTEXT_CLIENT_VERSION = 0x3098;
    private static final int EGL_OPENGL_ES2_BIT = 4;

    private final Object lock = new Object();
    private final ArrayList<Runnable> events = new ArrayList<>();
    private GLSurfaceView.Renderer renderer;
    private GLThread glThread;
    private int clientVersion = 0;
    private int[] configSizes = {8, 8, 8, 8, 16, 0};
    private boolean preserveContextOnPause = false;
    private int renderMode = GLSurfaceView.RENDERMODE_CONTINUOUSLY;
    private boolean renderRequested = true;
    private boolean paused = false;
    private SurfaceTexture surface;
    private int width;
    private int height;
    private boolean sizeChanged = true;
    private boolean detached = false;

    public GLTextureView(Context context) {
        super(context);
        setSurfaceTextureListener(this);
    }

    public GLTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
    }

    public void setEGLContextClientVersion(int version) {
        clientVersion = version;
    }

    /** Red, green, blue, alpha, depth and stencil bits of the EGL config. */
    public void setEGLConfigChooser(int red, int green, int blue, int alpha, int depth, int stencil) {
        configSizes = new int[]{red, green, blue, alpha, depth, stencil};
    }

    public void setPreserveEGLContextOnPause(boolean preserve) {
        preserveContextOnPause = preserve;
    }

    public void setRenderer(GLSurfaceView.Renderer renderer) {
        if (this.renderer != null) {
            throw new IllegalStateException("setRenderer has already been called for this instance.");
        }
        this.renderer = renderer;
        glThread = new GLThread();
        glThread.start();
    }

    public void setRenderMode(int mode) {
        synchronized (lock) {
            renderMode = mode;
            lock.notifyAll();
        }
    }

    public int getRenderMode() {
        synchronized (lock) {
            return renderMode;
        }
    }

    public void requestRender() {
        synchronized (lock) {
            renderRequested = true;
            lock.notifyAll();
        }
    }

    public void queueEvent(Runnable r) {
        synchronized (lock) {
            events.add(r);
            lock.notifyAll();
        }
    }

    public void onPause() {
        synchronized (lock) {
            paused = true;
            lock.notifyAll();
        }
    }

    public void onResume() {
        synchronized (lock) {
            paused = false;
            renderRequested = true;
            lock.notifyAll();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (glThread != null) {
            glThread.interrupt();
            detached = true;
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (detached && renderer != null) {
            detached = false;
            glThread = new GLThread();
            glThread.start();
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int w, int h) {
        synchronized (lock) {
            surface = texture;
            width = w;
            height = h;
            sizeChanged = true;
            renderRequested = true;
            lock.notifyAll();
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int w, int h) {
        synchronized (lock) {
            width = w;
            height = h;
            sizeChanged = true;
            renderRequested = true;
            lock.notifyAll();
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        surfaceDestroyed(texture);
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }

    /** The view's SurfaceTexture is gone: the GL thread drops its EGL surface. */
    public void surfaceDestroyed(SurfaceTexture texture) {
        synchronized (lock) {
            surface = null;
            lock.notifyAll();
            while (glThread != null && glThread != Thread.currentThread() && glThread.isAlive()
                    && glThread.boundSurface == texture) {
                try {
                    lock.wait();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    break;
                }
            }
        }
    }

    private class GLThread extends Thread {
        private EGL10 egl;
        private EGLDisplay display;
        private EGLConfig config;
        private EGLContext context;
        private EGLSurface eglSurface;
        private SurfaceTexture boundSurface;

        GLThread() {
            super("GLTextureView");
            setDaemon(true);
        }

        @Override
        public void run() {
            try {
                loop();
            } catch (InterruptedException e) {
                // the view went away
            } finally {
                destroySurface();
                destroyContext();
            }
        }

        private void loop() throws InterruptedException {
            while (!isInterrupted()) {
                Runnable event = null;
                boolean draw = false;
                boolean changed = false;
                int w;
                int h;
                SurfaceTexture target;
                synchronized (lock) {
                    while (true) {
                        if (!events.isEmpty()) {
                            event = events.remove(0);
                            break;
                        }
                        boolean ready = !paused && surface != null && width > 0 && height > 0;
                        if (ready && (renderRequested || renderMode == GLSurfaceView.RENDERMODE_CONTINUOUSLY)) {
                            renderRequested = false;
                            changed = sizeChanged;
                            sizeChanged = false;
                            draw = true;
                            break;
                        }
                        boolean dropContext = paused && !preserveContextOnPause && context != null;
                        if (dropContext || (surface == null && eglSurface != null)) {
                            break;
                        }
                        lock.wait();
                    }
                    w = width;
                    h = height;
                    target = surface;
                }
                if (event != null) {
                    event.run();
                    continue;
                }
                if (!draw) {
                    destroySurface();
                    if (paused && !preserveContextOnPause) {
                        destroyContext();
                    }
                    continue;
                }
                boolean fresh = context == null;
                GL10 gl = prepare(target);
                if (gl == null) {
                    continue;
                }
                if (changed && !fresh) {
                    renderer.onSurfaceChanged(gl, w, h);
                }
                renderer.onDrawFrame(gl);
                egl.eglSwapBuffers(display, eglSurface);
            }
        }

        /** Makes the context current on the target, creating what is missing; null on failure. */
        private GL10 prepare(SurfaceTexture target) {
            boolean created = false;
            if (context == null) {
                egl = (EGL10) EGLContext.getEGL();
                display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
                egl.eglInitialize(display, new int[2]);
                int[] attribs = {EGL10.EGL_RED_SIZE, configSizes[0], EGL10.EGL_GREEN_SIZE, configSizes[1],
                        EGL10.EGL_BLUE_SIZE, configSizes[2], EGL10.EGL_ALPHA_SIZE, configSizes[3],
                        EGL10.EGL_DEPTH_SIZE, configSizes[4], EGL10.EGL_STENCIL_SIZE, configSizes[5], EGL10.EGL_RENDERABLE_TYPE,
                        clientVersion >= 2 ? EGL_OPENGL_ES2_BIT : 1, EGL10.EGL_NONE};
                EGLConfig[] configs = new EGLConfig[1];
                int[] count = new int[1];
                if (!egl.eglChooseConfig(display, attribs, configs, 1, count) || count[0] == 0) {
                    return null;
                }
                config = configs[0];
                int[] contextAttribs = clientVersion > 0
                        ? new int[]{EGL_CONTEXT_CLIENT_VERSION, clientVersion, EGL10.EGL_NONE} : null;
                context = egl.eglCreateContext(display, config, EGL10.EGL_NO_CONTEXT, contextAttribs);
                if (context == null || context == EGL10.EGL_NO_CONTEXT) {
                    context = null;
                    return null;
                }
                created = true;
            }
            if (boundSurface != target) {
                destroySurface();
                synchronized (lock) {
                    if (surface != target) {
                        return null;
                    }
                    boundSurface = target;
                }
                eglSurface = egl.eglCreateWindowSurface(display, config, target, null);
                if (eglSurface == null || eglSurface == EGL10.EGL_NO_SURFACE) {
                    eglSurface = null;
                    destroySurface();
                    return null;
                }
            }
            if (!egl.eglMakeCurrent(display, eglSurface, eglSurface, context)) {
                return null;
            }
            GL10 gl = (GL10) context.getGL();
            if (created) {
                renderer.onSurfaceCreated(gl, config);
                int cw;
                int ch;
                synchronized (lock) {
                    sizeChanged = false;
                    cw = width;
                    ch = height;
                }
                renderer.onSurfaceChanged(gl, cw, ch);
            }
            return gl;
        }

        private void destroySurface() {
            if (eglSurface != null) {
                egl.eglMakeCurrent(display, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
                egl.eglDestroySurface(display, eglSurface);
                eglSurface = null;
            }
            synchronized (lock) {
                boundSurface = null;
                lock.notifyAll();
            }
        }

        private void destroyContext() {
            if (context != null) {
                egl.eglDestroyContext(display, context);
                egl.eglTerminate(display);
                context = null;
            }
        }
    }
}
