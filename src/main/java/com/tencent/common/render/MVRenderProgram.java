package com.tencent.common.render;

import android.content.Context;
import android.opengl.GLES20;

import com.tencent.common.render.model.MVRectangle;
import com.tencent.common.render.model.MVSphere;
import com.tencent.common.render.model.Object3D;

/**
 * Shader program of the 360 renders: the model's vertices go through the director's model-view
 * and projection matrices, and I420 planes (textures uTextureY, uTextureU, uTextureV) colour them.
 * The geometry is a flat rectangle in normal mode and a sphere seen from inside in the 360 modes.
 */
public class MVRenderProgram {

    public static final String VERTEX_SHADER =
            "uniform mat4 uMVMatrix;\n"
            + "uniform mat4 uMVPMatrix;\n"
            + "attribute vec4 aPosition;\n"
            + "attribute vec2 aTexCoord;\n"
            + "varying vec2 vTexCoord;\n"
            + "void main() {\n"
            + "    gl_Position = uMVPMatrix * aPosition;\n"
            + "    vTexCoord = aTexCoord;\n"
            + "}\n";

    public int programId = 0;
    public int positionHandle = -1;
    public int texCoordHandle = -1;
    public int mvMatrixHandle = -1;
    public int mvpMatrixHandle = -1;
    public int textureHandle = -1;
    public boolean loaded = false;
    public Object3D geometry = new MVSphere();

    public String getFragmentShader() {
        return GLES20RenderYUV420P.FRAGMENT_SHADER;
    }

    public String getTextureName() {
        return "uTextureY";
    }

    public boolean isLoaded() {
        return loaded;
    }

    /** Compiles and links the program and looks up its handles; runs on the GL thread. */
    public void loadProgram(Context context) {
        programId = GLRender.buildProgram(VERTEX_SHADER, getFragmentShader());
        positionHandle = GLES20.glGetAttribLocation(programId, "aPosition");
        texCoordHandle = GLES20.glGetAttribLocation(programId, "aTexCoord");
        mvMatrixHandle = GLES20.glGetUniformLocation(programId, "uMVMatrix");
        mvpMatrixHandle = GLES20.glGetUniformLocation(programId, "uMVPMatrix");
        textureHandle = GLES20.glGetUniformLocation(programId, getTextureName());
        loaded = true;
    }

    /** Reads the current geometry's mesh from its raw resource unless it is read already. */
    public void loadGeometry(Context context) {
        if (!geometry.isReady()) {
            geometry.load(context);
        }
    }

    /** MVGLRender.MODE_NORMAL draws a rectangle, the 360 modes a sphere. */
    public void setGeometryForMode(int mode) {
        if (mode == MVGLRender.MODE_NORMAL) {
            if (!(geometry instanceof MVRectangle)) {
                geometry = new MVRectangle();
            }
        } else if (!(geometry instanceof MVSphere)) {
            geometry = new MVSphere();
        }
    }

    public void release() {
        if (loaded) {
            GLES20.glDeleteProgram(programId);
        }
        loaded = false;
    }

    /** Draws the geometry with the matrices the director has set. */
    public void draw() {
        geometry.bindAttributes(this);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, geometry.getIndexCount());
    }

    public int getProgramId() {
        return programId;
    }

    public int getPositionHandle() {
        return positionHandle;
    }

    public int getTexCoordHandle() {
        return texCoordHandle;
    }

    public int getMvMatrixHandle() {
        return mvMatrixHandle;
    }

    public int getMvpMatrixHandle() {
        return mvpMatrixHandle;
    }

    public int getTextureHandle() {
        return textureHandle;
    }
}
