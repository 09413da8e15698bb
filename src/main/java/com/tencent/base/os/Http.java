package com.tencent.base.os;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;

/**
 * 简单的HTTP请求，返回HTTP状态码，网络错误时返回负值
 */
public final class Http {
    public static final int NETWORK_ERROR = -1;

    private Http() {
    }

    public enum HttpProxyMode {
        NeverTry, ViaProxy, Direct
    }

    /** 系统设置的HTTP代理 */
    public static final class HttpProxy {
        public static final HttpProxy DEFAULT = new HttpProxy(System.getProperty("http.proxyHost"),
                parsePort(System.getProperty("http.proxyPort")));

        private final String host;
        private final int port;

        public HttpProxy(String host, int port) {
            this.host = host;
            this.port = port;
        }

        public String getHost() {
            return host;
        }

        public int getPort() {
            return port;
        }

        private static int parsePort(String port) {
            try {
                return Integer.parseInt(port);
            } catch (Exception e) {
                return 80;
            }
        }
    }

    public static boolean isSuccess(int code) {
        return code >= 200 && code < 300;
    }

    public static int request(String url, String method, String entity, boolean useCache, HttpProxy proxy) {
        return request(url, method, entity == null ? null : entity.getBytes(), useCache, proxy, 15000, 15000, null);
    }

    public static int request(String url, String method, byte[] entity, boolean useCache, HttpProxy proxy,
            int connectTimeout, int readTimeout, String host) {
        HttpURLConnection conn = null;
        try {
            Proxy p = proxy == null || proxy.getHost() == null ? Proxy.NO_PROXY
                    : new Proxy(Proxy.Type.HTTP, new InetSocketAddress(proxy.getHost(), proxy.getPort()));
            conn = (HttpURLConnection) new URL(url).openConnection(p);
            conn.setRequestMethod(method);
            conn.setUseCaches(useCache);
            conn.setConnectTimeout(connectTimeout);
            conn.setReadTimeout(readTimeout);
            if (host != null) {
                conn.setRequestProperty("Host", host);
            }
            if (entity != null && entity.length > 0) {
                conn.setDoOutput(true);
                OutputStream out = conn.getOutputStream();
                out.write(entity);
                out.close();
            }
            return conn.getResponseCode();
        } catch (Exception e) {
            return NETWORK_ERROR;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
