/*
 * String helpers for URLs: one inserts a query parameter, the other reduces a URL to host and
 * path.
 */
package com.tencent.okweb.utils;

import android.text.TextUtils;

/**
 * 地址处理工具类：主要对url进行加工
 */
public class OkWebUrlUtil {

    /**
     * 拼装请求参数
     * @param url 需要拼装的url
     * @param param 拼装的参数
     * @return 拼装过后的
     */
    public static String appendQueryParam(String url, String param) {

        // An empty or null url or param returns url unchanged.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(param)) {
            return url;
        }

        // The parameter is inserted as the first query item, before any existing ones, and the
        // fragment is reattached after it; for example "a.com/p?x=1#top" with "y=2" becomes
        // "a.com/p?y=2&x=1#top".
        if (url.contains("#")) {//有fragment
            String[] split = url.split("#");
            String head = split[0];
            StringBuilder fragmentBuilder = new StringBuilder("");
            // Rejoins every piece after the first '#', so a fragment that itself contains '#' is
            // kept.
            for (int i = 1, len = split.length; i < len; i++) {
                fragmentBuilder.append("#").append(split[i]);
            }
            String fragment = fragmentBuilder.toString();

            if (head.contains("?")) {
                int q = head.indexOf("?");
                head = head.substring(0, q + 1) + param + "&" + head.substring(q + 1);
            } else {
                head = head + "?" + param;
            }
            url = head + fragment;
        } else {//没有fragment
            if (url.contains("?")) {
                int q = url.indexOf("?");
                url = url.substring(0, q + 1) + param + "&" + url.substring(q + 1);
            } else {
                url = url + "?" + param;
            }
        }

        return url;
    }


    /**
     * 获取不带协议头、参数和fragment的url
     * @param url 带参数和fragment的url
     * @return 不带协议头、参数和fragment的url
     */
    public static String stripQueryAndFragment(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        int schemeEnd = url.indexOf("://");
        String protocol = schemeEnd >= 0 ? url.substring(schemeEnd + 3) : url;
        String[] splits = protocol.split("\\?");
        String end = splits[0];
        String result = "";
        if (end.contains("#")) {
            splits = end.split("#");
            result = splits[0];
        } else {
            result = end;
        }
        return result;
    }
}
