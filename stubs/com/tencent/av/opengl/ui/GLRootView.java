package com.tencent.av.opengl.ui;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import com.tencent.av.opengl.glrenderer.GLCanvas;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Stand-in for the AV SDK's GL root view (a renderer, not rebuilt here): a GLSurfaceView that
 * renders its content pane on each frame. The GL context comes from the host.
 */
public class GLRootView extends GLSurfaceView implements GLSurfaceView.Renderer {
    private GLView contentPane;
    private final GLCanvas canvas = new GLCanvas();
    private final Object renderLock = new Object();

    public GLRootView(Context context) {
        this(context, null);
    }

    public GLRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setEGLContextClientVersion(2);
        setRenderer(this);
        setRenderMode(RENDERMODE_WHEN_DIRTY);
    }

    public void setContentPane(GLView content) {
        if (contentPane != null) {
            contentPane.onDetachFromRoot();
        }
        contentPane = content;
        if (content != null) {
            content.onAttachToRoot(this);
            requestRender();
        }
    }

    public void requestRenderForced() {
        requestRender();
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        if (contentPane != null) {
            contentPane.layout(0, 0, width, height);
        }
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        synchronized (renderLock) {
            onDrawFrameLocked(gl);
        }
    }

    public void onDrawFrameLocked(GL10 gl) {
        if (contentPane != null) {
            contentPane.render(canvas);
        }
    }
}
