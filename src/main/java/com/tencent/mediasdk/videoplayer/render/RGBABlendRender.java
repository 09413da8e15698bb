package com.tencent.mediasdk.videoplayer.render;

import android.opengl.GLES20;

import com.tencent.common.render.GLES20RenderRGBA;

/**
 * 软解的RGBA帧：左半边是颜色，右半边的亮度是透明度，合成一张带透明度的画面。
 */
public class RGBABlendRender extends GLES20RenderRGBA implements BaseRender {

    public static final String BLEND_FRAGMENT_SHADER =
            "precision mediump float;\n"
            + "varying vec2 vTexCoord;\n"
            + "uniform sampler2D uTexture;\n"
            + "void main() {\n"
            + "    vec3 color = texture2D(uTexture, vec2(vTexCoord.x * 0.5, vTexCoord.y)).rgb;\n"
            + "    float alpha = texture2D(uTexture, vec2(vTexCoord.x * 0.5 + 0.5, vTexCoord.y)).r;\n"
            + "    gl_FragColor = vec4(color * alpha, alpha);\n"
            + "}\n";

    @Override
    public void init() {
        program = buildProgram(VERTEX_SHADER, BLEND_FRAGMENT_SHADER);
        textureId = createTexture(GLES20.GL_TEXTURE_2D);
        initialized = true;
    }
}
