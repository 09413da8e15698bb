/*
 * Interceptor contract: each intercept call receives a chain it may proceed along.
 */
package com.tencent.okweb.framework.interceptor;

/**
 * 拦截器接口
 */
public interface Interceptor {

    interface Chain {
        void proceed(String url);
    }

    void intercept(Chain chain);

}
