package com.tencent.okweb.framework.component;

/**
 * webview加载状态
 *
 */
public interface WebLoadingState {
    /**
     * Negative means no state; 0, 1 and 2 are idle, loading and error.
     */
    int STATE_NONE = -1;  //无状态
    int STATE_IDLE = 0;    //空闲
    int STATE_LOADING = 1; // 加载中
    int STATE_ERROR = 2;  //加载出错状态
}
