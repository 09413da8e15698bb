package app.net.http;

import java.net.URI;

public class UrlUtil {

    /**
     * Trims the url and gives it "http://" when it has no scheme.
     */
    public static String formatUrl(String url) {
        if (url == null) {
            return "";
        }
        url = url.trim();
        return url.contains("://") ? url : "http://" + url;
    }

    public static String getHost(String url) {
        try {
            return URI.create(formatUrl(url)).getHost();
        } catch (IllegalArgumentException e) {
            return "";
        }
    }

    public static String getExceptionInfo(Throwable e) {
        return e.getClass().getName() + ": " + e.getMessage();
    }
}
