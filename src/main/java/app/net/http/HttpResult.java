package app.net.http;

import org.apache.http.HttpResponse;

/**
 * Outcome of HttpRequester: errorCode 0 with the body in data, a negative error code, or an HTTP
 * status the server answered with.
 */
public class HttpResult {
    public int errorCode;
    public byte[] data;
    public HttpResponse response;
    public int connectTime;
    public int readTime;
    public int totalTime;
}
