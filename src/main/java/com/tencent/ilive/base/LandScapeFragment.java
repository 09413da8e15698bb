package com.tencent.ilive.base;

/**
 * 横屏页面
 */
public class LandScapeFragment extends LiveFragment {
}
