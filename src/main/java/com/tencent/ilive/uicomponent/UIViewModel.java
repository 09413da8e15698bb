package com.tencent.ilive.uicomponent;

/**
 * 组件数据层的标记
 */
public interface UIViewModel {
}
