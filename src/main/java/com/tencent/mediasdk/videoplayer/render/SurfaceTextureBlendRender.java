package com.tencent.mediasdk.videoplayer.render;

import com.tencent.common.render.GLES20RenderOES;

/**
 * 硬解输出到这个render的Surface：左半边是颜色，右半边的亮度是透明度，合成一张带透明度的画面。
 */
public class SurfaceTextureBlendRender extends GLES20RenderOES implements BaseRender {

    public static final String BLEND_FRAGMENT_SHADER =
            "#extension GL_OES_EGL_image_external : require\n"
            + "precision mediump float;\n"
            + "varying vec2 vTexCoord;\n"
            + "uniform mat4 uTexMatrix;\n"
            + "uniform samplerExternalOES uTexture;\n"
            + "void main() {\n"
            + "    vec2 colorCoord = (uTexMatrix * vec4(vTexCoord.x * 0.5, vTexCoord.y, 0.0, 1.0)).xy;\n"
            + "    vec2 alphaCoord = (uTexMatrix * vec4(vTexCoord.x * 0.5 + 0.5, vTexCoord.y, 0.0, 1.0)).xy;\n"
            + "    vec3 color = texture2D(uTexture, colorCoord).rgb;\n"
            + "    float alpha = texture2D(uTexture, alphaCoord).r;\n"
            + "    gl_FragColor = vec4(color * alpha, alpha);\n"
            + "}\n";

    @Override
    public void init() {
        program = buildProgram(VERTEX_SHADER, BLEND_FRAGMENT_SHADER);
        textureId = createTexture(GL_TEXTURE_EXTERNAL_OES);
        createSurface(this, textureId);
        initialized = true;
    }
}
