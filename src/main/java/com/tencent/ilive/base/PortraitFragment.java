package com.tencent.ilive.base;

/**
 * 竖屏页面
 */
public class PortraitFragment extends LiveFragment {
}
