package app.net.http;

import java.util.HashMap;
import java.util.Map;

/**
 * One POST for HttpRequester: the host with its ports, the path, the body and how to retry.
 */
public class HttpRequest {

    /**
     * Receives the log of every try that is reported.
     */
    public interface LogListener {
        void onLog(RequestLog log);
    }

    public final String host;
    public final int[] ports;
    public boolean isHttps;
    public String path;
    public byte[] data;
    public final Map<String, String> headers = new HashMap<String, String>();
    /**
     * Names the request in logs and reports.
     */
    public String key;
    public int type;
    public String extra;
    /**
     * Tries after the first one; they go through the plan's addresses in turn.
     */
    public int retryTimes = 2;
    /**
     * Once this many milliseconds have passed since the start, the backup address gets the last try.
     */
    public long maxTime = 15000;
    public long startTime;
    /**
     * When false the body is left in HttpResult.response for the caller.
     */
    public boolean readBody = true;
    /**
     * A body must be smaller than this to be read.
     */
    public int bufferSize = 64 * 1024;
    public boolean followRedirect = true;
    public LogListener logListener;

    public HttpRequest(String host, int[] ports) {
        this.host = host;
        this.ports = ports;
        this.key = host;
    }

    public void addHeader(String name, String value) {
        headers.put(name, value);
    }

    public void notifyLog(RequestLog log) {
        if (logListener != null) {
            logListener.onLog(log);
        }
    }
}
