package com.tencent.falco.base.libapi.weibosdk;

/**
 * 微博分享结果，code为0表示成功
 */
public interface WeiboShareListener {
    void onShareResult(int code, String msg);
}
