package com.tencent.common.render;

public class MVRenderProgram {
}
