package app.net.http;

/**
 * What one try of a request did, as reported to ReportDispatcher and the request's listener.
 */
public class RequestLog {
    public String key;
    public int retry;
    public int maxRetry;
    public String firstAddress;
    public int planType;
    public HostAddress address;
    public String url;
    public String jumpUrl;
    public boolean redirected;
    public boolean hostHeader;
    public boolean https;
    public int type;
    public boolean timeLimited;
    public int initTime;
    public int dispatchTime;
    public int connectTime;
    public int readTime;
    public int tryTime;
    public int totalTime;
    public int requestSize;
    public int responseSize;
    public String contentType;
    public int errorCode;
    public String errorMessage;
    public String exceptionName;
    public int failFlag = 1;
    public boolean lastTry;
    public String extra;

    @Override
    public String toString() {
        return "key:" + key + " retry:" + retry + "/" + maxRetry + " address:" + address + " url:" + url
                + " errorCode:" + errorCode + " failFlag:" + failFlag + " lastTry:" + lastTry
                + (errorMessage != null ? " error:" + errorMessage : "")
                + (jumpUrl != null ? " jump:" + jumpUrl : "") + " totalTime:" + totalTime;
    }
}
