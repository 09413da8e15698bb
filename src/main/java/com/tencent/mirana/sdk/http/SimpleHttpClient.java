package com.tencent.mirana.sdk.http;

import com.tencent.mirana.sdk.MiranaEngine;

import org.jetbrains.annotations.NotNull;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * HttpClient over HttpURLConnection, used when the app hands none. It works on the calling
 * thread, so it must not be called on the main thread.
 */
public final class SimpleHttpClient implements HttpClient {
    private static final int TIMEOUT_MS = 15000;

    @Override
    public void post(@NotNull String url, @NotNull Map<String, String> params, @NotNull Map<String, String> headers,
                     @NotNull HttpCallback callback) {
        HttpURLConnection connection = null;
        try {
            StringBuilder form = new StringBuilder();
            for (Map.Entry<String, String> param : params.entrySet()) {
                if (form.length() > 0) {
                    form.append('&');
                }
                form.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(param.getValue(), "UTF-8"));
            }
            byte[] body = form.toString().getBytes(StandardCharsets.UTF_8);
            String target = MiranaEngine.getInstance().getConfig().resolveUrl(url);
            connection = (HttpURLConnection) new URL(target).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            for (Map.Entry<String, String> header : headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
            int code = connection.getResponseCode();
            InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream response = new ByteArrayOutputStream();
            if (in != null) {
                try (InputStream stream = in) {
                    byte[] buffer = new byte[4096];
                    for (int n; (n = stream.read(buffer)) > 0; ) {
                        response.write(buffer, 0, n);
                    }
                }
            }
            String text = new String(response.toByteArray(), StandardCharsets.UTF_8);
            if (code == HttpURLConnection.HTTP_OK) {
                callback.onSuccess(text);
            } else {
                callback.onError(code, text);
            }
        } catch (Exception e) {
            callback.onError(-1, String.valueOf(e));
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
