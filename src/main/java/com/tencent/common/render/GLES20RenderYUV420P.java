package com.tencent.common.render;

public class GLES20RenderYUV420P {
}
