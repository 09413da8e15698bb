package com.tencent.common;

public class AVCRenderHelper {
}
