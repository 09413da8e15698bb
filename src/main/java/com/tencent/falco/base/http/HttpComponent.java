package com.tencent.falco.base.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.falco.base.libapi.http.HttpInterface;
import com.tencent.falco.base.libapi.http.HttpResponse;
import com.tencent.falco.base.libapi.http.UploadCallback;
import com.tencent.falco.base.libapi.log.LogInterface;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Http组件：请求在后台线程发出，结果回到主线程。
 * 回调的code：0 成功（HTTP 200 且回包是JSON），否则为HTTP状态码；
 * -1 网络异常，-2 回包不是JSON
 */
public class HttpComponent implements HttpInterface {
    public static final String TAG = "HttpComponent";
    public static final int CODE_NETWORK_ERROR = -1;
    public static final int CODE_PARSE_ERROR = -2;
    public static final int TIMEOUT_MS = 15000;

    public HttpComponentAdapter adapter;
    public final ExecutorService executor = Executors.newCachedThreadPool();
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void init(HttpComponentAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void init2(Context context) {
    }

    @Override
    public void get(String url, HttpResponse response) {
        get(url, null, response);
    }

    @Override
    public void get(final String url, final Map<String, String> headers, final HttpResponse response) {
        request(url, "GET", headers, null, response);
    }

    @Override
    public void post(String url, Map<String, String> params, HttpResponse response) {
        StringBuilder body = new StringBuilder();
        try {
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    if (body.length() > 0) {
                        body.append('&');
                    }
                    body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
                }
            }
        } catch (Exception e) {
            deliver(response, CODE_NETWORK_ERROR, null);
            return;
        }
        request(url, "POST", null, body.toString().getBytes(), response);
    }

    private void request(final String url, final String method, final Map<String, String> headers,
                         final byte[] body, final HttpResponse response) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    conn = open(url);
                    conn.setRequestMethod(method);
                    if (headers != null) {
                        for (Map.Entry<String, String> header : headers.entrySet()) {
                            conn.setRequestProperty(header.getKey(), header.getValue());
                        }
                    }
                    if (body != null) {
                        conn.setDoOutput(true);
                        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                        OutputStream out = conn.getOutputStream();
                        out.write(body);
                        out.close();
                    }
                    finish(conn, response);
                } catch (Exception e) {
                    log("request " + url + " failed: " + e);
                    deliver(response, CODE_NETWORK_ERROR, null);
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        });
    }

    /**
     * multipart/form-data上传：params为普通字段，文件放在fileKey字段
     */
    @Override
    public void upload(final String url, final Map<String, String> params, final String fileKey,
                       final String filePath, final UploadCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                String boundary = "----falco" + System.currentTimeMillis();
                HttpURLConnection conn = null;
                try {
                    conn = open(url);
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
                    OutputStream out = conn.getOutputStream();
                    if (params != null) {
                        for (Map.Entry<String, String> entry : params.entrySet()) {
                            out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\""
                                    + entry.getKey() + "\"\r\n\r\n" + entry.getValue() + "\r\n").getBytes("UTF-8"));
                        }
                    }
                    File file = new File(filePath);
                    out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + fileKey
                            + "\"; filename=\"" + file.getName()
                            + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
                    InputStream in = new FileInputStream(file);
                    try {
                        copy(in, out);
                    } finally {
                        in.close();
                    }
                    out.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
                    out.close();
                    finish(conn, new HttpResponse() {
                        @Override
                        public void onResponse(int code, JSONObject response) {
                            if (callback != null) {
                                callback.onResult(code, response);
                            }
                        }
                    });
                } catch (Exception e) {
                    log("upload " + url + " failed: " + e);
                    deliverUpload(callback, CODE_NETWORK_ERROR);
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        });
    }

    private HttpURLConnection open(String url) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(TIMEOUT_MS);
        conn.setReadTimeout(TIMEOUT_MS);
        return conn;
    }

    private void finish(HttpURLConnection conn, HttpResponse response) throws Exception {
        int status = conn.getResponseCode();
        if (status != HttpURLConnection.HTTP_OK) {
            log("http status " + status + " for " + conn.getURL());
            deliver(response, status, null);
            return;
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        InputStream in = conn.getInputStream();
        copy(in, body);
        in.close();
        JSONObject json;
        try {
            json = new JSONObject(body.toString("UTF-8"));
        } catch (Exception e) {
            deliver(response, CODE_PARSE_ERROR, null);
            return;
        }
        deliver(response, 0, json);
    }

    private static void copy(InputStream in, OutputStream out) throws Exception {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
    }

    private void deliver(final HttpResponse response, final int code, final JSONObject json) {
        if (response == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                response.onResponse(code, json);
            }
        });
    }

    private void deliverUpload(final UploadCallback callback, final int code) {
        if (callback == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(code, null);
            }
        });
    }

    private void log(String msg) {
        LogInterface log = adapter == null ? null : adapter.getLog();
        if (log != null) {
            log.e(TAG, msg);
        }
    }

    @Override
    public void onDestroy() {
        executor.shutdown();
    }
}
