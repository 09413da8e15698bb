package com.tencent.common.render;

public class GLES20Render360OES {
}
