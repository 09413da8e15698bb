package com.tencent.ilive.uicomponent;

/**
 * 组件对外接口的标记，UIFactory 按它创建组件
 */
public interface UIOuter {
}
