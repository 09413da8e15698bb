package com.tencent.ilive.uicomponent;

/**
 * 组件视图层的标记
 */
public interface UIView {
}
