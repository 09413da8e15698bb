package com.tencent.common.render;

import android.opengl.GLES20;

/**
 * MVRenderProgram for frames that come through a SurfaceTexture: one external OES texture.
 */
public class MVRenderProgramOES extends MVRenderProgram {

    public static final String FRAGMENT_SHADER =
            "#extension GL_OES_EGL_image_external : require\n"
            + "precision mediump float;\n"
            + "varying vec2 vTexCoord;\n"
            + "uniform samplerExternalOES uTexture;\n"
            + "void main() {\n"
            + "    gl_FragColor = texture2D(uTexture, vTexCoord);\n"
            + "}\n";

    @Override
    public String getFragmentShader() {
        return FRAGMENT_SHADER;
    }

    @Override
    public String getTextureName() {
        return "uTexture";
    }

    @Override
    public void draw() {
        geometry.bindAttributes(this);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, geometry.getIndexCount());
    }
}
