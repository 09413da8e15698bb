/*
 * Runs one blocking HTTP request to the URL given at construction, after passing it through
 * LogSwitch.resolveUrl. When the connection is closed, the outcome goes to the listener if one is
 * set. post() sends the text a subclass builds in getBody(), while get() sends no body, and both
 * use 5-second connect and read timeouts. Each call opens and disconnects its own connection, so
 * the url and listener are the only state kept between calls.
 */
package com.tencent.mtt.log.internal.http;

import com.tencent.mtt.log.internal.logging.Logger;
import com.tencent.mtt.log.util.LogSwitch;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public abstract class HttpRequest {

    public final String url;
    /**
     * Optional; while it is null, the result of a request is dropped without notice.
     */
    public ResponseCallback listener;

    public HttpRequest(String url) {
        this.url = url;
    }

    private void notifyListener(int code, String body) {
        if (listener != null) {
            listener.onResult(code, body);
        }
    }

    public void post() {
        HttpURLConnection conn = null;
        DataOutputStream os = null;
        InputStream is = null;
        // Stays -1 when the failure comes before a status line is read, such as a malformed URL, a
        // refused connection or a timeout, so listeners can tell that case from a real HTTP
        // status.
        int networkErrorCode = -1;
        String networkErrorMsg = "";
        try {
            URL httpurl = new URL(LogSwitch.resolveUrl(url));
            conn = (HttpURLConnection) httpurl.openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setUseCaches(false);
            conn.setRequestProperty("Content-Type", "application/json; " +
                    "utf-8");
            conn.setRequestProperty("Accept", "application/json");
            conn.setConnectTimeout(5 * 1000);
            conn.setReadTimeout(5 * 1000);
            conn.connect();

            // getBody() is called after connect(), so an exception thrown by a subclass here is
            // reported to the listener like a network failure, through the catch below.
            String bodyStr = getBody();
            Logger.info("LOGSDK_BaseRequest", "doPost, bodyStr: " + bodyStr);

            byte[] bodyBytes = bodyStr.getBytes("UTF-8");
            os = new DataOutputStream(conn.getOutputStream());
            os.write(bodyBytes);
            os.flush();
            os.close();

            // The status is read before the body. For a status of 400 or more, HttpURLConnection
            // makes getInputStream throw, and the catch keeps that status but replaces the message
            // with the exception text, so a 404 reaches the listener as 404 plus the IOException
            // message.
            networkErrorCode = conn.getResponseCode();
            is = conn.getInputStream();
            BufferedReader br = new BufferedReader(new InputStreamReader(is, "UTF-8"));
            String lstr;
            StringBuilder strBuffer = new StringBuilder();
            while (null != (lstr = br.readLine())) {
                // Every line, including the last, gets a trailing CRLF, so a one-line reply "ok"
                // reaches the listener as "ok\r\n".
                strBuffer.append(lstr);
                strBuffer.append("\r\n");
            }
            br.close();
            networkErrorMsg = strBuffer.toString();

        } catch (Exception ex) {
            ex.printStackTrace();
            networkErrorMsg = ex.getMessage();
        } catch (OutOfMemoryError err) {
            // Running out of memory, for example while buffering a very large reply, is reported
            // under code 8100 instead of propagating.
            networkErrorCode = 8100;
            networkErrorMsg = err.getMessage();
        } finally {
            LogSwitch.closeQuietly(os);
            LogSwitch.closeQuietly(is);
            if (conn != null) {
                conn.disconnect();
            }
        }

        notifyListener(networkErrorCode, networkErrorMsg);
    }

    public void get() {
        HttpURLConnection conn = null;
        InputStream is = null;
        int networkErrorCode = -1;
        String networkErrorMsg = "";
        try {
            URL httpurl = new URL(LogSwitch.resolveUrl(url));
            conn = (HttpURLConnection) httpurl.openConnection();
            conn.setRequestMethod("GET");
            conn.setDoInput(true);
            conn.setConnectTimeout(5 * 1000);
            conn.setReadTimeout(5 * 1000);
            conn.connect();

            networkErrorCode = conn.getResponseCode();
            is = conn.getInputStream();
            BufferedReader br = new BufferedReader(new InputStreamReader(is, "UTF-8"));
            String lstr;
            StringBuilder strBuffer = new StringBuilder();
            while (null != (lstr = br.readLine())) {
                // Unlike post(), lines are joined with no separator, so a two-line reply "a" and
                // "b" arrives as "ab".
                strBuffer.append(lstr);
            }
            br.close();
            networkErrorMsg = strBuffer.toString();


        } catch (Exception ex) {
            ex.printStackTrace();
            networkErrorMsg = ex.getMessage();
        } catch (OutOfMemoryError err) {
            networkErrorCode = 8100;
            networkErrorMsg = err.getMessage();
        }  finally {
            LogSwitch.closeQuietly(is);
            if (conn != null) {
                conn.disconnect();
            }
        }

        notifyListener(networkErrorCode, networkErrorMsg);
    }

    /**
     * Returns the request payload as a string; post() encodes it as UTF-8, and get() never calls
     * it.
     */
    public abstract String getBody();
}
