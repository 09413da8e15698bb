/*
 * Sends a byte payload as an HTTP POST through Apache HttpClient, cycling through a planned list
 * of host addresses and following redirects itself. buildRequest turns a URL string into an
 * HttpRequest. execute stamps the start time and passes the request to executeWithRetry, which
 * runs attempts in a loop, each with a fresh client, HttpResult and RequestLog. Each attempt's
 * outcome becomes a numeric errorCode: 0 for success, a negative code for local failures, or the
 * raw HTTP status. That code is reported through ReportDispatcher and the request's notifyLog
 * callback, then decides whether to return or try again, with isTimedOut supplying the
 * network-dependent per-attempt time limit.
 */
package app.net.http;

import android.text.TextUtils;

import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NoHttpResponseException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

/**
 * Has only static methods; all per-call state lives in the HttpRequest passed in and in locals of
 * executeWithRetry.
 */
public final class HttpRequester {

    /**
     * 执行http请求
     *
     * @param request 封装的http请求
     */
    public static HttpResult execute(HttpRequest request) {
        // Any Throwable escaping executeWithRetry, including one rethrown from its error-reporting
        // path, becomes a result with errorCode -19, so the caller gets an HttpResult rather than
        // an exception.
        HttpResult result = null;
        try {
            // Must be set before executeWithRetry runs, because initTime, the maxTime check and
            // every reported totalTime are measured from it.
            request.startTime = System.currentTimeMillis();
            // 开始请求
            String startInfo = "doRequest... key:" + request.key;
            NetLogger.debug();
            result = executeWithRetry(request);
            long timeCost = System.currentTimeMillis() - request.startTime;
            String endInfo = "endRequest... key:" + request.key
                    + "costTime: " + timeCost;
            NetLogger.debug();
        } catch (Throwable e) {
            result = new HttpResult();
            result.errorCode = -19;
        }
        return result;
    }

    public static HttpRequest buildRequest(String url, byte[] requestData) throws RequestException {
        HttpRequest request;
        try {
            URL urlParam = new URL(UrlUtil.formatUrl(url));
            String host = urlParam.getHost();
            int port = urlParam.getPort();
            request = new HttpRequest(host, new int[]{port});
            if (!TextUtils.isEmpty(url) && url.toLowerCase()
                    .startsWith("https://")) {
                request.isHttps = true;
            }
            request.path = urlParam.getFile();
            request.data = requestData;
        } catch (MalformedURLException e) {
            e.printStackTrace();
            throw new RequestException("url format error:" + url);
        }
        return request;
    }

    /**
     * 判断请求是否超时
     */
    public static boolean isTimedOut(long requestStartTime) {
        // The limit is 6000 ms on Wi-Fi and 10000 ms on any other network; an attempt started 7000
        // ms ago counts as timed out on Wi-Fi but not on 4G. executeWithRetry passes each
        // attempt's own start time, not the start of the whole request.
        boolean timedOut = false;
        if (NetworkState2.isWifi()) {
            timedOut = System.currentTimeMillis() - requestStartTime > 6000;
        } else if (NetworkState2.is4G()) {
            timedOut = System.currentTimeMillis() - requestStartTime > 10000;
        } else {
            timedOut = System.currentTimeMillis() - requestStartTime > 10000;
        }
        return timedOut;
    }


    /**
     * 底层HTTP请求方法
     * 发起请求，自动探测和切换IP通道 智能重试
     */
    public static HttpResult executeWithRetry(HttpRequest request) {

        HttpResult result = new HttpResult();
        // The plan's address order decides the order of attempts; its last entry is the backup IP,
        // which is sent without the Host override headers.
        RequestPlan requestPlan = new RequestPlan(request);
        List<HostAddress> plan = requestPlan.addresses;
        String firstAddress = requestPlan.firstAddress;
        int bakIpIndex = plan.size() - 1;
        // Used only as the modulus that cycles attempts through the plan; request.retryTimes, not
        // this value, bounds the loop.
        int maxRetry = plan.size();
        // 初始化log
        int timeCost = (int) (System.currentTimeMillis() - request.startTime);
        String jumpUrl = "";
        String contentType = "";
        // is302Jump stays true once any redirect is seen, switching header handling for later
        // attempts; failedCnt counts consecutive redirect hops; failed becomes 1 when maxTime has
        // passed, ending the loop after the current attempt.
        boolean is302Jump = false;
        int retryCount = 0;
        int failed = 0;
        int failedCnt = 0;

        // At most retryTimes + 1 counted attempts run; redirect hops in between are not counted
        // until they pile up.
        while (retryCount <= request.retryTimes && failed == 0) {
            long subStartTime = System.currentTimeMillis();
            result = new HttpResult();
            RequestLog log = new RequestLog();
            log.firstAddress = firstAddress;
            log.initTime = timeCost;
            log.planType = requestPlan.planType;
            DefaultHttpClient httpClient = null;
            // Reported as lastTry, and a failing attempt with this set gets failFlag 1.
            boolean isLastTry = retryCount == request.retryTimes;
            // 出错时记录所处阶段
            int stage = 2;
            // 本次请求已得出最终结果，上报后直接返回
            boolean finished = false;
            try {
                // With 3 addresses, retryCount 4 gives index 1 and retryCount 2 gives index 2, the
                // backup.
                int switchAddrIndex = retryCount % maxRetry;
                // 非bakIP时带上Host头
                if (switchAddrIndex < bakIpIndex) {
                    log.hostHeader = true;
                    // These go into request.headers itself and stay there for later attempts; the
                    // per-attempt copy below strips them again whenever the backup index is used.
                    request.addHeader("Host", request.host);
                    request.addHeader("x-tx-host", request.host);
                }
                HostAddress accessIP = plan.get(switchAddrIndex);
                log.address = accessIP;
                log.type = request.type;
                log.https = request.isHttps;
                log.maxRetry = request.retryTimes;
                // Once total elapsed time since execute exceeds maxTime, this attempt goes to the
                // backup address and no further attempt follows.
                if (System.currentTimeMillis() - request.startTime > request.maxTime) {
                    // 超出总时限，改用最后一个地址并不再重试
                    accessIP = plan.get(plan.size() - 1);
                    failed = 1;
                    isLastTry = true;
                    log.timeLimited = true;
                }
                String url;
                // A Location captured by the previous attempt replaces the address-built URL for
                // exactly one attempt; clearing it sends the next attempt back to the plan unless
                // another redirect arrives.
                if (!TextUtils.isEmpty(jumpUrl)) {
                    // 使用302跳转地址
                    url = jumpUrl;
                    log.jumpUrl = url;
                    jumpUrl = null;
                } else {
                    if (!request.isHttps) {
                        if (accessIP.port != -1)
                            url = "http://"
                                    + accessIP.ip + ":"
                                    + accessIP.port;
                        else
                            url = "http://" + accessIP.ip;
                    } else {
                        if (accessIP.port != -1)
                            url = "https://"
                                    + accessIP.ip + ":"
                                    + accessIP.port;
                        else
                            url = "https://" + accessIP.ip;
                    }
                    // 正确拼接Url
                    String path = request.path;
                    if (!TextUtils.isEmpty(path)) {
                        if (path.startsWith("/")) {
                            url += path;
                        } else {
                            url += "/" + path;
                        }
                    }
                    log.url = url;
                }

                // stage records how far the attempt got, and an exception's logged message is
                // prefixed with it.
                stage = 3;
                String retryInfo = "retry:" + retryCount + ",url:" + url
                        + ",isJump:" + is302Jump + ",accessIP:" + accessIP;
                NetLogger.info();
                HttpPost httpPost = new HttpPost(url);
                Map<String, String> newheaders = new HashMap<String, String>();
                newheaders.putAll(request.headers);
                // Works on a copy so the backup attempt drops the Host override without changing
                // request.headers.
                if (switchAddrIndex >= bakIpIndex) {
                    newheaders.remove("Host");
                    newheaders.remove("x-tx-host");
                }
                // Headers are applied here only before any redirect; after one, the branch below
                // applies them. On a WAP connection the original host also goes in X-Online-Host.
                if (newheaders.size() > 0 && !is302Jump) {
                    for (String key : newheaders.keySet()) {
                        String headerValue = newheaders.get(key);
                        httpPost.setHeader(key, headerValue);
                    }
                    if (NetworkState2.isWap) {
                        httpPost.setHeader("X-Online-Host", request.host);
                    }
                }
                // Header
                String pre = "sdk:" + SdkConfig.getSdkVersion() + " key:" + request.key;
                // Tags each attempt with the SDK version, request key and counted retry index,
                // e.g. ending in "-2" on the third counted attempt.
                httpPost.setHeader("Halley-sdk", pre + "-" + retryCount);

                if (is302Jump) {
                    for (String key : newheaders.keySet()) {
                        httpPost.setHeader(key, newheaders.get(key));
                    }
                    // When this attempt goes to the redirect target and its host differs from the
                    // address IP, the Host header is dropped so the target is not sent the
                    // original host name.
                    if (url.equals(log.jumpUrl) && !accessIP.ip.equals(UrlUtil.getHost(url))) {
                        httpPost.removeHeaders("Host");
                    }
                    if (NetworkState2.isWap) {
                        httpPost.setHeader("X-Online-Host", UrlUtil.getHost(url));
                    }
                }

                // http 请求报文填充
                byte[] entityData = request.data;
                // An empty or null payload leaves the POST without a body.
                if (entityData != null && entityData.length > 0) {
                    httpPost.setEntity(new ByteArrayEntity(entityData));
                }

                stage = 4;
                // 发起请求
                BasicHttpParams httpParam = new BasicHttpParams();
                // Automatic redirects are off so 3xx responses reach the branch below, where
                // Location is followed under this loop's counting and header rules.
                HttpClientParams.setRedirecting(httpParam, false);// 禁止自动跳转
                DefaultHttpClient newClient = new DefaultHttpClient(httpParam);
                NetworkState2.setProxy(newClient);

                int connectTimeout;
                int socketTimeout;
                // Timeouts are chosen in seconds by network type and converted to milliseconds
                // below.
                if (NetworkState2.isWifi()) {
                    connectTimeout = 5;//5s
                    socketTimeout = 5;//5s
                } else if (NetworkState2.is4G()) {
                    connectTimeout = 10;//10s
                    socketTimeout = 10;//10s
                } else if (NetworkState2.is3G()) {
                    connectTimeout = 15;//15s
                    socketTimeout = 10;//10s
                } else {
                    connectTimeout = 10;//10s
                    socketTimeout = 20;//20s
                }

                newClient.getParams().setParameter(
                        HttpConnectionParams.CONNECTION_TIMEOUT,
                        connectTimeout * 1000);
                newClient.getParams().setParameter(
                        HttpConnectionParams.SO_TIMEOUT,
                        socketTimeout * 1000);
                // A retry count of 0 means the client never repeats a request itself; every retry
                // goes through this loop and gets its own log.
                newClient.setHttpRequestRetryHandler(new DefaultHttpRequestRetryHandler(0, false));// 不自动重试
                httpClient = newClient;

                stage = 5;
                // Covers URL, header and client setup from the start of this attempt up to
                // sending.
                log.dispatchTime = (int) (System.currentTimeMillis() - subStartTime);
                long connectStartTime = System.currentTimeMillis();
                HttpResponse hResponse = httpClient.execute(httpPost);
                result.connectTime = (int) (System.currentTimeMillis() - connectStartTime);

                stage = 6;
                String connectInfo = "connectTime:" + result.connectTime;
                NetLogger.info();
                int responseCode = hResponse.getStatusLine().getStatusCode();
                result.response = hResponse;
                if (hResponse != null && hResponse.getFirstHeader("Content-Type") != null) {
                    // contentType lives outside the loop, so each report carries the most recent
                    // Content-Type seen, even from an earlier attempt.
                    contentType = hResponse.getFirstHeader("Content-Type").getValue();
                }
                log.connectTime = result.connectTime;

                stage = 7;
                if (responseCode == HttpStatus.SC_OK) {
                    InputStream is = hResponse.getEntity().getContent();
                    stage = 8;
                    // A 200 normally ends retrying, so the report marks this try as the last one.
                    isLastTry = true;
                    if (request.readBody) {
                        // bufferSize caps the readable body; if the buffer can't be allocated the
                        // attempt ends with -8 and no retry.
                        int buffSize = request.bufferSize;
                        byte[] dataBuffer;
                        try {
                            dataBuffer = new byte[buffSize];
                        } catch (OutOfMemoryError e) {
                            e.printStackTrace();
                            dataBuffer = null;
                        }
                        if (dataBuffer == null) {
                            try {
                                is.close();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            result.errorCode = -8;
                            log.errorMessage = "OutOfMemory buffSize:" + buffSize;
                            log.responseSize = buffSize;
                            finished = true;
                        } else {
                            // 开始读取响应包体
                            long readStartTime = System.currentTimeMillis();
                            int readSize = 0;
                            // 这里要保证读取完分块的全部数据
                            while (readSize < buffSize) {
                                int haveRead = is.read(dataBuffer, readSize, buffSize - readSize);
                                if (haveRead != -1) {
                                    readSize += haveRead;
                                } else {
                                    break;
                                }
                            }
                            stage = 9;
                            int readAllConn = (int) (System.currentTimeMillis() - readStartTime);
                            result.readTime = readAllConn;
                            log.readTime = readAllConn;
                            log.responseSize = readSize;
                            // A body that exactly fills the buffer counts as too long, because
                            // whether more bytes follow is not checked; bufferSize 4096 with a
                            // 4096-byte body gives -1 and the loop tries again.
                            if (readSize >= buffSize) {
                                log.errorMessage = "Response data too long,size:" + readSize;
                                // Undoes the true set above, since this attempt is not final
                                // unless it is the last counted retry or maxTime has already
                                // passed.
                                isLastTry = retryCount == request.retryTimes || failed == 1;
                                result.errorCode = -1;
                                try {
                                    is.close();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                byte[] data;
                                try {
                                    // Copies into an exact-size array: 300 bytes read into a
                                    // 4096-byte buffer give data of length 300.
                                    data = result.data = new byte[readSize];
                                } catch (OutOfMemoryError e) {
                                    e.printStackTrace();
                                    data = null;
                                }
                                if (data != null) {
                                    System.arraycopy(dataBuffer, 0, data, 0, readSize);
                                    result.errorCode = 0;
                                    try {
                                        is.close();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    try {
                                        is.close();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    result.errorCode = -8;
                                    log.errorMessage = "OutOfMemory buffSize:" + buffSize;
                                    finished = true;
                                }
                            }
                        }
                    } else {
                        // 响应包体由调用方读取
                        NetLogger.debug();
                        // The response stream is left for the caller to read; with errorCode 0 and
                        // readBody false, the shutdown check below keeps the connection open.
                        result.errorCode = 0;
                    }
                    // Only a successful read or an unread body reaches this with code 0, which
                    // marks the attempt as a non-failure and ends the loop.
                    if (!finished && result.errorCode == 0) {
                        log.failFlag = 0;
                        finished = true;
                    }
                } else if (responseCode == HttpStatus.SC_MOVED_PERMANENTLY
                        || responseCode == HttpStatus.SC_MOVED_TEMPORARILY
                        || responseCode == HttpStatus.SC_SEE_OTHER
                        || responseCode == HttpStatus.SC_TEMPORARY_REDIRECT) {
                    // -21 marks a redirect hop, and attempts still holding it are left out of
                    // reports.
                    result.errorCode = -21;
                    stage = 10;
                    Header locHeader = hResponse.getFirstHeader("location");
                    if (locHeader != null) {
                        jumpUrl = locHeader.getValue();
                        if (!TextUtils.isEmpty(jumpUrl)) {
                            jumpUrl = new URL(new URL(url), jumpUrl).toString();
                        }
                        String jumpInfo = "jumpUrl:" + jumpUrl;
                        NetLogger.debug();
                    }
                    log.redirected = true;

                    if (!TextUtils.isEmpty(jumpUrl)) {
                        // With redirects disallowed the request ends here with -7 and no further
                        // attempt.
                        if (!request.followRedirect) {
                            // 不支持302跳转
                            NetLogger.debug();
                            result.errorCode = -7;
                            finished = true;
                        } else {
                            is302Jump = true;
                        }
                    } else {
                        // No usable Location gives -6; the next counted attempt returns to the
                        // address plan, but is302Jump stays set, so headers are applied through
                        // the redirect branch from then on.
                        jumpUrl = null;
                        is302Jump = true;
                        result.errorCode = -6;
                    }
                } else {
                    // Any other status, such as 404 or 500, is stored as the error code and the
                    // loop moves on to the next address.
                    result.errorCode = responseCode;
                }
            } catch (Exception e) {
                try {
                    NetLogger.error();
                    log.exceptionName = e.getClass().getSimpleName();
                    log.errorMessage = stage + " " + UrlUtil.getExceptionInfo(e);
                    // With the network up, the exception type picks the code:
                    // ConnectTimeoutException -10, SocketTimeoutException -11,
                    // HttpHostConnectException -15 (tested before the generic SocketException -12,
                    // which it extends), and anything unlisted -3. With no network the code is -4,
                    // which stops retrying.
                    result.errorCode = NetworkState2.isNetworkAvailable() ? (e instanceof ConnectTimeoutException) ? -10 : (e instanceof SocketTimeoutException ? -11 : (e instanceof NoHttpResponseException ? -13 : (e instanceof UnknownHostException ? -14 : (e instanceof HttpHostConnectException ? -15 : (e instanceof IllegalArgumentException ? -16 : (e instanceof IllegalStateException ? -22 : (e instanceof SocketException ? -12 : -3))))))) : -4;
                    // A message mentioning "Permission" overrides the type-based code with -18.
                    if (log.errorMessage.contains("Permission")) {
                        result.errorCode = -18;
                    }
                } catch (Throwable t) {
                    // Reached only if recording the error itself throws: the attempt is reported
                    // here, then the throwable is rethrown unless the code is -4 or -17 or the
                    // attempt timed out; execute maps a rethrow to -19.
                    log.key = request.key + "-" + retryCount;
                    log.retry = retryCount;
                    if (!TextUtils.isEmpty(jumpUrl) && failedCnt + 1 > 6) {
                        result.errorCode = -5;
                    }

                    // 上报存储
                    if (!TextUtils.isEmpty(SdkConfig.getAppId()) && result.errorCode != -21) {
                        // 总体执行时间
                        int totalCostTime = (int) (System.currentTimeMillis() - request.startTime);
                        result.totalTime = totalCostTime;
                        log.errorCode = result.errorCode;
                        log.contentType = contentType;
                        log.totalTime = totalCostTime;
                        log.tryTime = (int) (System.currentTimeMillis() - subStartTime);
                        log.jumpUrl = jumpUrl;
                        int dataSize = 0;
                        if (request.data != null) {
                            dataSize = request.data.length;
                        }
                        log.requestSize = dataSize;
                        log.lastTry = isLastTry;
                        if (isLastTry && log.errorCode != 0) {
                            log.failFlag = 1;
                        }
                        log.extra = request.extra;
                        try {
                            ReportDispatcher.getInstance().dispatch(new ReportEvent(log));
                            // 回调给用户
                            request.notifyLog(log);
                            String ips = log.address.ip;
                            log.toString();
                            log.toString();
                            NetLogger.debug();
                        } catch (Throwable e2) {
                            e2.printStackTrace();
                        }
                    }
                    // 执行关闭
                    if (httpClient != null && (request.readBody || result.errorCode != 0)) {
                        httpClient.getConnectionManager().shutdown();
                    }
                    boolean requestTimeOut = isTimedOut(subStartTime);
                    if (result.errorCode != -4 && result.errorCode != -17 && !requestTimeOut) {
                        throw t;
                    }
                    return result;
                }
            } catch (Throwable e) {
                // 其他错误按本次失败处理
            }

            // Success, an out-of-memory failure or a refused redirect ends the request after this
            // attempt is reported.
            if (finished) {
                log.key = request.key + "-" + retryCount;
                log.retry = retryCount;
                // More than 6 consecutive redirect hops turn the outcome into -5.
                if (!TextUtils.isEmpty(jumpUrl) && failedCnt + 1 > 6) {
                    result.errorCode = -5;
                }

                // 上报存储
                if (!TextUtils.isEmpty(SdkConfig.getAppId()) && result.errorCode != -21) {
                    // 总体执行时间
                    int totalCostTime = (int) (System.currentTimeMillis() - request.startTime);
                    // totalTime runs from execute's start, while tryTime covers only this attempt.
                    result.totalTime = totalCostTime;
                    log.errorCode = result.errorCode;
                    log.contentType = contentType;
                    log.totalTime = totalCostTime;
                    log.tryTime = (int) (System.currentTimeMillis() - subStartTime);
                    log.jumpUrl = jumpUrl;
                    int dataSize = 0;
                    if (request.data != null) {
                        dataSize = request.data.length;
                    }
                    log.requestSize = dataSize;
                    log.lastTry = isLastTry;
                    if (isLastTry && log.errorCode != 0) {
                        log.failFlag = 1;
                    }
                    log.extra = request.extra;
                    try {
                        ReportDispatcher.getInstance().dispatch(new ReportEvent(log));
                        // 回调给用户
                        request.notifyLog(log);
                        String ips = log.address.ip;
                        log.toString();
                        log.toString();
                        NetLogger.debug();
                    } catch (Throwable e2) {
                        e2.printStackTrace();
                    }
                }
                // The connection is shut down when the body has already been read or the attempt
                // failed; a success with readBody false keeps it for the caller's stream.
                if (request.readBody || result.errorCode != 0) {
                    // 执行关闭
                    httpClient.getConnectionManager().shutdown();
                }
                isTimedOut(subStartTime);
                return result;
            }

            log.key = request.key + "-" + retryCount;
            log.retry = retryCount;
            // A normal failure uses up a retry. A redirect hop does not, until the seventh in a
            // row pushes failedCnt to 7, which sets -5, resets the counter and uses one.
            if (TextUtils.isEmpty(jumpUrl)) {
                failedCnt = 0;
                retryCount++;
            } else {
                failedCnt++;
                if (failedCnt > 6) {
                    failedCnt = 0;
                    result.errorCode = -5;
                    retryCount++;
                }
            }

            // 上报存储
            if (!TextUtils.isEmpty(SdkConfig.getAppId()) && result.errorCode != -21) {
                // 总体执行时间
                int totalCostTime = (int) (System.currentTimeMillis() - request.startTime);
                result.totalTime = totalCostTime;
                log.errorCode = result.errorCode;
                log.contentType = contentType;
                log.totalTime = totalCostTime;
                log.tryTime = (int) (System.currentTimeMillis() - subStartTime);
                log.jumpUrl = jumpUrl;
                int dataSize = 0;
                if (request.data != null) {
                    dataSize = request.data.length;
                }
                log.requestSize = dataSize;
                log.lastTry = isLastTry;
                if (isLastTry && log.errorCode != 0) {
                    log.failFlag = 1;
                }
                log.extra = request.extra;
                try {
                    ReportDispatcher.getInstance().dispatch(new ReportEvent(log));
                    // 回调给用户
                    request.notifyLog(log);
                    String ips = log.address.ip;
                    log.toString();
                    log.toString();
                    NetLogger.debug();
                } catch (Throwable e2) {
                    e2.printStackTrace();
                }
            }
            // 执行关闭
            if (httpClient != null && (request.readBody || result.errorCode != 0)) {
                httpClient.getConnectionManager().shutdown();
            }
            // Measured from this attempt's start, so one slow attempt ends retrying even when
            // total time is still under maxTime.
            boolean requestTimeOut = isTimedOut(subStartTime);

            // 无网络、强制拒绝或请求超时，不再重试，直接返回
            if (result.errorCode == -4 || result.errorCode == -17 || requestTimeOut) {
                return result;
            }
        }
        // The loop ends when counted retries are used up or maxTime has passed, and the last
        // attempt's result is returned.
        return result;
    }
}
