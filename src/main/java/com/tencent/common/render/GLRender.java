package com.tencent.common.render;

import android.opengl.GLES20;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Base of the GLES 2.0 renders that draw one frame into the current viewport. A render is built
 * on any thread but init, draw and release run on the GL thread. The crop cuts the frame to the
 * viewport's aspect ratio: a positive value cuts that share off the top and the bottom, a negative
 * one off the left and the right. The optional frame buffer renders off screen so that the pixels
 * can be read back.
 */
public abstract class GLRender {
    /** Type codes: 1 OES, 2 RGBA, 3 YUV420P, 4 YUV420P flipped, 5 360 YUV, 6 360 OES. */
    public int type;
    public boolean initialized = false;
    public float crop = 0;

    public boolean frameBufferEnabled = false;
    public int[] frameBuffer = null;
    public int[] frameBufferTexture = null;
    public int frameBufferWidth = 0;
    public int frameBufferHeight = 0;
    public ByteBuffer pixelBuffer = null;

    public static final String VERTEX_SHADER =
            "attribute vec4 aPosition;\n"
            + "attribute vec2 aTexCoord;\n"
            + "varying vec2 vTexCoord;\n"
            + "void main() {\n"
            + "    gl_Position = aPosition;\n"
            + "    vTexCoord = aTexCoord;\n"
            + "}\n";

    private static final float[] QUAD = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};

    public final FloatBuffer vertexBuffer = floatBuffer(QUAD);
    public final FloatBuffer texCoordBuffer = floatBuffer(new float[8]);

    public GLRender() {
        this(0);
    }

    public GLRender(int type) {
        this.type = type;
    }

    public int getRenderType() {
        return type;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void setCrop(float crop) {
        this.crop = crop;
    }

    /** Builds the GL objects; runs on the GL thread. */
    public abstract void init();

    /** Draws a frame for the off-screen pass, upside down so that the read-back rows run top down. */
    public abstract void drawData(byte[] data, int width, int height, boolean mirror);

    /** Draws a frame into the current viewport. */
    public abstract void drawFrame(byte[] data, int width, int height, boolean mirror);

    public abstract void release();

    /**
     * Texture coordinates for the current crop, mirrored left to right and flipped upside down as
     * asked. Rows of uploaded pixels start at the top of the picture, texture row 0.
     */
    public FloatBuffer texCoords(boolean mirror, boolean flip) {
        float left = 0, right = 1, top = 0, bottom = 1;
        if (crop > 0) {
            top = crop;
            bottom = 1 - crop;
        } else if (crop < 0) {
            left = -crop;
            right = 1 + crop;
        }
        if (mirror) {
            float t = left;
            left = right;
            right = t;
        }
        if (flip) {
            float t = top;
            top = bottom;
            bottom = t;
        }
        float[] coords = {left, bottom, right, bottom, left, top, right, top};
        ((Buffer) texCoordBuffer).position(0);
        texCoordBuffer.put(coords);
        ((Buffer) texCoordBuffer).position(0);
        return texCoordBuffer;
    }

    /** Binds the quad and the given texture coordinates to the program's attributes and draws. */
    public void drawQuad(int program, FloatBuffer coords) {
        int position = GLES20.glGetAttribLocation(program, "aPosition");
        int texCoord = GLES20.glGetAttribLocation(program, "aTexCoord");
        ((Buffer) vertexBuffer).position(0);
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);
        GLES20.glEnableVertexAttribArray(position);
        GLES20.glVertexAttribPointer(texCoord, 2, GLES20.GL_FLOAT, false, 0, coords);
        GLES20.glEnableVertexAttribArray(texCoord);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(position);
        GLES20.glDisableVertexAttribArray(texCoord);
    }

    public static int buildProgram(String vertexShader, String fragmentShader) {
        return GLUtil.linkProgram(GLUtil.compileShader(GLES20.GL_VERTEX_SHADER, vertexShader),
                GLUtil.compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentShader), null);
    }

    public static int createTexture(int target) {
        int[] id = new int[1];
        GLES20.glGenTextures(1, id, 0);
        GLES20.glBindTexture(target, id[0]);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        return id[0];
    }

    public static FloatBuffer floatBuffer(float[] values) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values);
        ((Buffer) buffer).position(0);
        return buffer;
    }

    // off-screen frame buffer

    public void setFrameBufferEnabled(boolean enabled) {
        frameBufferEnabled = enabled;
    }

    public boolean isFrameBufferEnabled() {
        return frameBufferEnabled;
    }

    public boolean isFrameBufferReady(int width, int height) {
        return frameBuffer != null && frameBufferWidth == width && frameBufferHeight == height;
    }

    public void createFrameBuffer(int width, int height) {
        releaseFrameBuffer();
        frameBuffer = new int[1];
        frameBufferTexture = new int[]{createTexture(GLES20.GL_TEXTURE_2D)};
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0, GLES20.GL_RGBA,
                GLES20.GL_UNSIGNED_BYTE, null);
        GLES20.glGenFramebuffers(1, frameBuffer, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer[0]);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D,
                frameBufferTexture[0], 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        frameBufferWidth = width;
        frameBufferHeight = height;
        pixelBuffer = ByteBuffer.allocateDirect(width * height * 4).order(ByteOrder.nativeOrder());
    }

    public void bindFrameBuffer() {
        if (frameBuffer != null) {
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer[0]);
            GLES20.glViewport(0, 0, frameBufferWidth, frameBufferHeight);
        }
    }

    public void unbindFrameBuffer() {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    /** Reads the bound frame buffer's RGBA pixels; null without a frame buffer. */
    public Buffer readFrameBuffer() {
        if (pixelBuffer == null) {
            return null;
        }
        ((Buffer) pixelBuffer).position(0);
        GLES20.glReadPixels(0, 0, frameBufferWidth, frameBufferHeight, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE,
                pixelBuffer);
        ((Buffer) pixelBuffer).position(0);
        return pixelBuffer;
    }

    public void releaseFrameBuffer() {
        if (frameBuffer != null) {
            GLES20.glDeleteFramebuffers(1, frameBuffer, 0);
            GLES20.glDeleteTextures(1, frameBufferTexture, 0);
        }
        frameBuffer = null;
        frameBufferTexture = null;
        frameBufferWidth = 0;
        frameBufferHeight = 0;
        pixelBuffer = null;
    }
}
