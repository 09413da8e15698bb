package com.tencent.interfaces;

public interface IGLRenderCallback {
}
