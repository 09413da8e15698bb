/*
 * Wraps an ICookie supplied by the caller and forwards both calls to it.
 */
package com.tencent.okweb.cookie;

import androidx.annotation.NonNull;

/**
 * 委托给接入者提供的ICookie实现
 */
public class OkWebCookie implements ICookie {
    public ICookie cookie;

    public OkWebCookie(@NonNull ICookie cookie) {
        this.cookie = cookie;
    }


    /**
     * If the wrapped cookie is null, for example after the public field is reassigned, the url is
     * ignored.
     */
    @Override
    public void setCookie(String url) {
        if (cookie != null) {
            cookie.setCookie(url);
        }

    }

    /**
     * Returns null when there is no wrapped cookie.
     */
    @Override
    public String getCookie() {
        if (cookie != null) {
            return cookie.getCookie();
        }

        return null;
    }
}
