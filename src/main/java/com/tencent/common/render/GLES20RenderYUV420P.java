package com.tencent.common.render;

import android.opengl.GLES20;

import java.nio.ByteBuffer;

/**
 * Draws I420 frames (a Y plane, then the quarter-size U and V planes) through three luminance
 * textures and a BT.601 conversion. A flipped render draws the picture upside down.
 */
public class GLES20RenderYUV420P extends GLRender {

    public static final String FRAGMENT_SHADER =
            "precision mediump float;\n"
            + "varying vec2 vTexCoord;\n"
            + "uniform sampler2D uTextureY;\n"
            + "uniform sampler2D uTextureU;\n"
            + "uniform sampler2D uTextureV;\n"
            + "void main() {\n"
            + "    float y = 1.164 * (texture2D(uTextureY, vTexCoord).r - 0.0625);\n"
            + "    float u = texture2D(uTextureU, vTexCoord).r - 0.5;\n"
            + "    float v = texture2D(uTextureV, vTexCoord).r - 0.5;\n"
            + "    gl_FragColor = vec4(y + 1.596 * v, y - 0.391 * u - 0.813 * v, y + 2.018 * u, 1.0);\n"
            + "}\n";

    public final boolean flipped;
    public int program = 0;
    public final int[] textures = new int[3];

    public GLES20RenderYUV420P(boolean flipped) {
        super(flipped ? 4 : 3);
        this.flipped = flipped;
    }

    @Override
    public void init() {
        program = buildProgram(VERTEX_SHADER, FRAGMENT_SHADER);
        for (int i = 0; i < 3; i++) {
            textures[i] = createTexture(GLES20.GL_TEXTURE_2D);
        }
        initialized = true;
    }

    /** Uploads the three planes of an I420 frame; a short frame is skipped. */
    public static void uploadPlanes(int[] textures, byte[] data, int width, int height) {
        if (data == null || width <= 0 || height <= 0 || data.length < width * height * 3 / 2) {
            return;
        }
        int ySize = width * height;
        int cw = width / 2;
        int ch = height / 2;
        GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 1);
        int[] widths = {width, cw, cw};
        int[] heights = {height, ch, ch};
        int[] offsets = {0, ySize, ySize + cw * ch};
        for (int i = 0; i < 3; i++) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + i);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[i]);
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE, widths[i], heights[i], 0,
                    GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE,
                    ByteBuffer.wrap(data, offsets[i], widths[i] * heights[i]));
        }
    }

    /** Binds the three plane textures to units 0..2 and the program's samplers. */
    public static void bindPlanes(int program, int[] textures) {
        String[] names = {"uTextureY", "uTextureU", "uTextureV"};
        for (int i = 0; i < 3; i++) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + i);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[i]);
            GLES20.glUniform1i(GLES20.glGetUniformLocation(program, names[i]), i);
        }
    }

    private void draw(byte[] data, int width, int height, boolean mirror, boolean flip) {
        GLES20.glUseProgram(program);
        uploadPlanes(textures, data, width, height);
        bindPlanes(program, textures);
        drawQuad(program, texCoords(mirror, flip));
    }

    @Override
    public void drawData(byte[] data, int width, int height, boolean mirror) {
        draw(data, width, height, mirror, !flipped);
    }

    @Override
    public void drawFrame(byte[] data, int width, int height, boolean mirror) {
        draw(data, width, height, mirror, flipped);
    }

    @Override
    public void release() {
        if (initialized) {
            GLES20.glDeleteTextures(3, textures, 0);
            GLES20.glDeleteProgram(program);
            releaseFrameBuffer();
        }
        initialized = false;
    }
}
