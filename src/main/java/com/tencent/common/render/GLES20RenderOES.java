package com.tencent.common.render;

import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.view.Surface;

/**
 * Draws the frames a producer (decoder, camera) writes into this render's Surface. init builds the
 * external texture, its SurfaceTexture and Surface and hands them to the texture listener; each new
 * frame is reported to the frame listener and the texture listener.
 */
public class GLES20RenderOES extends GLRenderOES {

    public static final int GL_TEXTURE_EXTERNAL_OES = 0x8D65;

    public static final String VERTEX_SHADER_OES =
            "uniform mat4 uTexMatrix;\n"
            + "attribute vec4 aPosition;\n"
            + "attribute vec2 aTexCoord;\n"
            + "varying vec2 vTexCoord;\n"
            + "void main() {\n"
            + "    gl_Position = aPosition;\n"
            + "    vTexCoord = (uTexMatrix * vec4(aTexCoord, 0.0, 1.0)).xy;\n"
            + "}\n";

    public int program = 0;
    public int textureId = 0;
    public final float[] texMatrix = new float[16];

    public GLES20RenderOES() {
        super(1);
        android.opengl.Matrix.setIdentityM(texMatrix, 0);
    }

    /** Builds the external texture with its SurfaceTexture and Surface, and reports them. */
    public static void createSurface(final GLRenderOES render, int textureId) {
        render.surfaceTexture = new SurfaceTexture(textureId);
        render.surfaceTexture.setOnFrameAvailableListener(new SurfaceTexture.OnFrameAvailableListener() {
            @Override
            public void onFrameAvailable(SurfaceTexture texture) {
                if (render.frameAvailableListener != null) {
                    render.frameAvailableListener.onFrameAvailable(texture);
                }
                if (render.surfaceTextureListener != null) {
                    render.surfaceTextureListener.onFrameAvailable(texture.getTimestamp());
                }
            }
        });
        render.surface = new Surface(render.surfaceTexture);
        if (render.surfaceTextureListener != null) {
            render.surfaceTextureListener.onSurfaceReady(render.surface, render.surfaceTexture);
        }
    }

    /** Frees the Surface and SurfaceTexture and tells the texture listener. */
    public static void releaseSurface(GLRenderOES render) {
        if (render.surface != null) {
            render.surface.release();
            render.surface = null;
        }
        if (render.surfaceTexture != null) {
            render.surfaceTexture.release();
            render.surfaceTexture = null;
            if (render.surfaceTextureListener != null) {
                render.surfaceTextureListener.onDestroy();
            }
        }
    }

    @Override
    public void init() {
        program = buildProgram(VERTEX_SHADER_OES, MVRenderProgramOES.FRAGMENT_SHADER);
        textureId = createTexture(GL_TEXTURE_EXTERNAL_OES);
        createSurface(this, textureId);
        initialized = true;
    }

    private void draw(boolean mirror, boolean flip) {
        if (surfaceTexture == null) {
            return;
        }
        surfaceTexture.updateTexImage();
        surfaceTexture.getTransformMatrix(texMatrix);
        GLES20.glUseProgram(program);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GL_TEXTURE_EXTERNAL_OES, textureId);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "uTexture"), 0);
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uTexMatrix"), 1, false, texMatrix, 0);
        // the transform matrix expects texture row 0 at the bottom of the picture
        drawQuad(program, texCoords(mirror, !flip));
    }

    @Override
    public void drawData(byte[] data, int width, int height, boolean mirror) {
        draw(mirror, true);
    }

    @Override
    public void drawFrame(byte[] data, int width, int height, boolean mirror) {
        draw(mirror, false);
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
        releaseSurface(this);
        if (initialized) {
            GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
            GLES20.glDeleteProgram(program);
            releaseFrameBuffer();
        }
        initialized = false;
    }
}
