/*
 * Sends one POST with the given map as request headers and, when a file is given and exists, the
 * file's raw bytes as the body. It then turns the response into a task state and a
 * rspCode=<n>&rspMsg=<text> string for the callback. run makes the request synchronously on the
 * executor thread and reports afterwards. The connection and the cancelled flag are volatile, so
 * writes from other threads are seen here.
 */
package com.tencent.mtt.log.internal.upload;

import com.tencent.mtt.log.internal.task.Task2;
import com.tencent.mtt.log.internal.task.TaskCallback;
import com.tencent.mtt.log.internal.logging.Logger;
import com.tencent.mtt.log.util.LogSwitch;
import com.tencent.mtt.log.util.PluginHolder;

import java.io.BufferedInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;

public class HttpUploadTask extends Task2 {
    /**
     * When set, the finally block of doUpload replaces whatever state was reached with 5.
     */
    public volatile boolean cancelled = false;
    public volatile HttpURLConnection connection;

    public final String url;
    public final File file;
    public final TaskCallback callback;
    public final Map headers;

    public HttpUploadTask(String url, File file, Map headers, TaskCallback callback) {
        this.url = url;
        this.file = file;
        this.headers = (Map) PluginHolder.checkNotNull(headers);
        this.callback = callback;
    }

    private void setupConnection(HttpURLConnection connection) {
        // Five-second limits for both connecting and reading; a timeout throws and ends in state
        // 3.
        connection.setReadTimeout(5 * 1000); // 读取超时时间
        connection.setConnectTimeout(5 * 1000); // 超时时间
        connection.setDoInput(true); // 允许输入流
        connection.setDoOutput(true); // 允许输出流
        connection.setUseCaches(false); // 不允许使用缓存
        connection.setRequestProperty("Charset", "utf-8"); // 设置编码

        connection.setRequestProperty("connection", "keep-alive");
        connection.setRequestProperty("Content-Type", "multipart/form-data"); // multipart/form-data

        if (headers == null) {
            return;
        }
        Iterator iterator = headers.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            // Each entry becomes a request header, which is how parameters such as guid and
            // filename reach the server.
            connection.setRequestProperty((String) entry.getKey(), (String) entry.getValue());
        }
    }

    private String doUpload() {
        Logger.debug("LOGSDK_HttpUploadTask", "doUpload, url:" + url + ", mFile: " + file);
        state = 1;

        DataOutputStream dos = null;
        InputStream stream = null;
        InputStream responseStream = null;
        int responseCode = 0;
        String responseStr = "";
        String result = "";

        // Cleared first so that a connection from an earlier run is not left in the field while
        // this one opens.
        connection = null;

        try {
            connection = (HttpURLConnection) (new URL(LogSwitch.resolveUrl(url))).openConnection();
            setupConnection(connection);
            connection.setRequestMethod("POST");

            /* 读取文件并写入到输出流中 */
            if (file != null && file.exists()) {
                Logger.debug("LOGSDK_HttpUploadTask", "upload file size: " + file.length());

                // The body is the file's bytes, copied in 8 KB chunks; with no file, nothing is
                // written and only the headers are sent.
                dos = new DataOutputStream(connection.getOutputStream());
                stream = new BufferedInputStream(new FileInputStream(file)); // 读取文件
                byte[] buffer = new byte[8192];
                int count;
                while ((count = stream.read(buffer, 0, buffer.length)) != -1) {
                    dos.write(buffer, 0, count);
                }
            }

            /* 获取响应代码 */
            responseCode = connection.getResponseCode();
            /* 读取响应内容 */
            responseStream = connection.getInputStream();
            // getResponseCode runs before getInputStream, so an error status such as 404 is
            // already in responseCode when getInputStream throws, giving rspCode=404 with the
            // exception message. Each response byte is appended as one char.
            StringBuilder stringBuilder = new StringBuilder();
            int c;
            while ((c = responseStream.read()) != -1) {
                stringBuilder.append((char) c);
            }
            responseStr = stringBuilder.toString();

            // The result string uses the layout that ResponseParser splits back into a code and a
            // message.
            this.state = HttpUploadTask.toTaskState(responseCode, responseStr);
            result = "rspCode=" + responseCode + "&rspMsg=" + responseStr;
            return result;
        } catch (Throwable e) {
            Logger.logThrowable("LOGSDK_HttpUploadTask", "doUpload", e);
            // Any failure, including timeouts and error statuses, sets state 3 and uses the
            // exception message as rspMsg.
            this.state = 3;
            result = "rspCode=" + responseCode + "&rspMsg=" + e.getMessage();
            return result;
        } finally {
            // Each stream is closed in its own try, so a failing close is logged and the rest
            // still close.
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    Logger.logThrowable("LOGSDK_HttpUploadTask", "doUpload, stream.close(): ", e);
                }
            }
            if (dos != null) {
                try {
                    dos.close();
                } catch (IOException e) {
                    Logger.logThrowable("LOGSDK_HttpUploadTask", "doUpload, dos.close(): ", e);
                }
            }
            if (responseStream != null) {
                try {
                    responseStream.close();
                } catch (IOException e) {
                    Logger.logThrowable("LOGSDK_HttpUploadTask", "doUpload, responseStream.close(): ", e);
                }
            }
            if (connection != null) {
                connection.disconnect();
            }

            // 最后，有可能本线程处于非正常状态，例如被cancel了，则需要修正状态
            if (cancelled) {
                // Runs last, so a cancellation overrides both success and failure states before
                // run reads state.
                state = 5;
            }

            Logger.info("LOGSDK_HttpUploadTask", "doUpload, result: " + result
                    + ", mFile: " + file);
        }
    }

    /**
     * Maps a response to a state: 200 gives 2; 253 with a body starting with error: drop data for
     * gives 6; anything else, such as 253 with another body or 500, gives 3.
     */
    public static byte toTaskState(int rspCode, String rspMsg) {
        if (rspCode == 200)
            return 2;

        if (rspCode == 253 && rspMsg.startsWith("error: drop data for"))
            return 6;

        return 3;
    }

    @Override
    public void run() {
        // state is read after doUpload returns, so the callback sees the value set in its finally
        // block.
        String result = doUpload();
        Task2.notifyCallback(callback, this, state, result);
    }
}
