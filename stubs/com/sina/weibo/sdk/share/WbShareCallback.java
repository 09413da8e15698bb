package com.sina.weibo.sdk.share;

/**
 * Stand-in for the Weibo SDK (outside code): outcome of a share.
 */
public interface WbShareCallback {
    void onWbShareSuccess();

    void onWbShareCancel();

    void onWbShareFail();
}
