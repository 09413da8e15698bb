package com.tencent.falco.base.libapi.web;

import java.util.List;

/**
 * 宿主提供的web cookie
 */
public interface WebCookieInterface {
    /**
     * @param domain  域名
     * @param cookies 输出，"key=value"形式的cookie
     */
    void getCookies(String domain, List<String> cookies);
}
