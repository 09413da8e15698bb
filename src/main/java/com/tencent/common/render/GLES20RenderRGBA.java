package com.tencent.common.render;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import java.nio.ByteBuffer;

/**
 * Draws RGBA frames (4 bytes a pixel), bitmaps and solid colours from one 2D texture.
 */
public class GLES20RenderRGBA extends GLRender {

    public static final String FRAGMENT_SHADER =
            "precision mediump float;\n"
            + "varying vec2 vTexCoord;\n"
            + "uniform sampler2D uTexture;\n"
            + "void main() {\n"
            + "    gl_FragColor = texture2D(uTexture, vTexCoord);\n"
            + "}\n";

    public int program = 0;
    public int textureId = 0;

    public GLES20RenderRGBA() {
        super(2);
    }

    @Override
    public void init() {
        program = buildProgram(VERTEX_SHADER, FRAGMENT_SHADER);
        textureId = createTexture(GLES20.GL_TEXTURE_2D);
        initialized = true;
    }

    private void upload(byte[] data, int width, int height) {
        if (data != null && width > 0 && height > 0 && data.length >= width * height * 4) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0, GLES20.GL_RGBA,
                    GLES20.GL_UNSIGNED_BYTE, ByteBuffer.wrap(data, 0, width * height * 4));
        }
    }

    private void draw(boolean mirror, boolean flip) {
        GLES20.glUseProgram(program);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "uTexture"), 0);
        drawQuad(program, texCoords(mirror, flip));
    }

    @Override
    public void drawData(byte[] data, int width, int height, boolean mirror) {
        upload(data, width, height);
        draw(mirror, true);
    }

    @Override
    public void drawFrame(byte[] data, int width, int height, boolean mirror) {
        upload(data, width, height);
        draw(mirror, false);
    }

    public void uploadBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        }
    }

    /** Fills the texture with one ARGB colour. */
    public void setSolidColor(int color) {
        byte[] pixel = {(byte) Color.red(color), (byte) Color.green(color), (byte) Color.blue(color),
                (byte) Color.alpha(color)};
        upload(pixel, 1, 1);
    }

    /** Draws what the texture holds now. */
    public void drawQuad() {
        draw(false, false);
    }

    @Override
    public void release() {
        if (initialized) {
            GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
            GLES20.glDeleteProgram(program);
            releaseFrameBuffer();
        }
        initialized = false;
    }
}
