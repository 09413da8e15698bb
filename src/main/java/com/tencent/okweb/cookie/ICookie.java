/*
 * Cookie contract: setCookie takes a url, and getCookie returns a cookie string.
 */
package com.tencent.okweb.cookie;

/**
 * cookie接口
 *
 * 该模块的具体实现将由使用该模块的接入者实现
 */
public interface ICookie {
    void setCookie(String url);

    String getCookie();
}
