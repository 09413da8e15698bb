package com.tencent.interfaces;

public interface IGLRenderFunc {
}
