package com.tencent.common.render;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.view.Surface;

/**
 * 360 video from a SurfaceTexture: the frame is painted inside a sphere and the director's camera
 * looks at it.
 */
public class GLES20Render360OES extends GLRenderOES {

    public Context context;
    public AbsMVDirector director;
    public MVRenderProgramOES program = new MVRenderProgramOES();
    public int textureId = 0;
    public final int[] viewport = new int[4];

    public GLES20Render360OES(Context context, AbsMVDirector director) {
        super(6);
        this.context = context;
        this.director = director;
    }

    public void setDirector(AbsMVDirector director) {
        this.director = director;
    }

    @Override
    public void init() {
        program.setGeometryForMode(MVGLRender.MODE_360);
        program.loadProgram(context);
        program.loadGeometry(context);
        textureId = createTexture(GLES20RenderOES.GL_TEXTURE_EXTERNAL_OES);
        GLES20RenderOES.createSurface(this, textureId);
        initialized = true;
    }

    @Override
    public void drawData(byte[] data, int width, int height, boolean mirror) {
        drawFrame(data, width, height, mirror);
    }

    @Override
    public void drawFrame(byte[] data, int width, int height, boolean mirror) {
        if (surfaceTexture == null || director == null) {
            return;
        }
        surfaceTexture.updateTexImage();
        GLES20.glUseProgram(program.getProgramId());
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20RenderOES.GL_TEXTURE_EXTERNAL_OES, textureId);
        GLES20.glUniform1i(program.getTextureHandle(), 0);
        GLES20.glGetIntegerv(GLES20.GL_VIEWPORT, viewport, 0);
        director.onDrawOes(program, viewport[2], viewport[3]);
    }

    @Override
    public Surface getSurface() {
        return surface;
    }

    @Override
    public SurfaceTexture getSurfaceTexture() {
        return surfaceTexture;
    }

    @Override
    public void release() {
        GLES20RenderOES.releaseSurface(this);
        if (initialized) {
            GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
            program.release();
            releaseFrameBuffer();
        }
        initialized = false;
    }
}
