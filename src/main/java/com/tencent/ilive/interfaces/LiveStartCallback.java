/*
 * Callback for a live-start flow: it receives the created LiveFragment, later actions with an
 * optional Intent, and error messages.
 */
package com.tencent.ilive.interfaces;

import android.content.Intent;

import com.tencent.ilive.base.LiveFragment;

/**
 * 回调接口
 */
public interface LiveStartCallback {
    public enum LiveFragmentAction {
        START_LIVE_COMPLETED,
        CLOSE_ACTIVITY,
        RE_LOGIN,
    }
    void onFragmentCreated(LiveFragment liveFragment);

    void onFragmentAction(LiveFragmentAction action, Intent extra);

    //错误回调
    void onStartError(String msg);
}
