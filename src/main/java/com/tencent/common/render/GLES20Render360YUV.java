package com.tencent.common.render;

import android.content.Context;
import android.opengl.GLES20;

/**
 * 360 video from I420 frames: the planes are painted inside a sphere and the director's camera
 * looks at it.
 */
public class GLES20Render360YUV extends GLRender {

    public Context context;
    public boolean flipped;
    public AbsMVDirector director;
    public MVRenderProgram program = new MVRenderProgram();
    public final int[] textures = new int[3];
    public final int[] viewport = new int[4];

    public GLES20Render360YUV(Context context, boolean flipped, AbsMVDirector director) {
        super(5);
        this.context = context;
        this.flipped = flipped;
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
        for (int i = 0; i < 3; i++) {
            textures[i] = createTexture(GLES20.GL_TEXTURE_2D);
        }
        initialized = true;
    }

    @Override
    public void drawData(byte[] data, int width, int height, boolean mirror) {
        drawFrame(data, width, height, mirror);
    }

    @Override
    public void drawFrame(byte[] data, int width, int height, boolean mirror) {
        if (director == null) {
            return;
        }
        GLES20.glUseProgram(program.getProgramId());
        GLES20RenderYUV420P.uploadPlanes(textures, data, width, height);
        GLES20RenderYUV420P.bindPlanes(program.getProgramId(), textures);
        GLES20.glGetIntegerv(GLES20.GL_VIEWPORT, viewport, 0);
        director.onDraw(program, viewport[2], viewport[3]);
    }

    @Override
    public void release() {
        if (initialized) {
            GLES20.glDeleteTextures(3, textures, 0);
            program.release();
            releaseFrameBuffer();
        }
        initialized = false;
    }
}
