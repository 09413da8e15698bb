package com.tencent.common.render;

public class GLES20RenderRGBA {
}
