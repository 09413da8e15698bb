/*
 * Pulls log-report commands for one user from a Parse server and answers each by uploading a zip
 * of the matching local log files. configure stores the server, keys and user; if a user id is
 * present, it runs one processing pass and subscribes to live-query CREATE events, each of which
 * triggers another pass. Each pass runs on the ThreadManager executor. fetchRunningCommands reads
 * commands with status running over the REST API. reportCommand then chains zipAndUploadLog,
 * postReportResult and markCommandFinished, stopping at the first null result. The REST calls go
 * through sendHttpRequest with the application id and master key headers.
 */
package com.tencent.log_manager;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.parse.Parse;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.livequery.ParseLiveQueryClient;
import com.parse.livequery.SubscriptionHandling;
import com.tencent.pridator.log.MLog;
import com.tencent.ttcaige.utils.ThreadManager;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LogManager {
    public static final String TAG = "LogManager";
    /**
     * Value of the appId field, used both in command queries and in posted results.
     */
    public String reportAppId;
    /**
     * Set by initLiveQuery and cleared by disconnectLiveQuery; configure checks it to drop an
     * earlier subscription.
     */
    public ParseLiveQueryClient liveQueryClient;
    public String serverUrl;
    /**
     * Endpoint for the multipart zip upload; its response body is stored as fileURL in the result
     * record.
     */
    public String uploadUrl;
    public String parseAppId;
    /**
     * Sent as X-Parse-Master-Key on every REST call made here.
     */
    public String masterKey;
    public Context context;
    /**
     * Fetched commands are kept only when their uid equals this value; when empty, configure
     * neither fetches nor subscribes.
     */
    public String userId;

    /**
     * One LogReportCommand row; beginTime and endTime are parsed with the pattern yyyy-MM-dd
     * HH:mm, and fields missing in the response become empty strings.
     */
    public static class LogCommand {
        public String objectId;
        public String beginTime;
        public String endTime;
        public String uid;

        @Override
        public String toString() {
            return "objectId:" + objectId + " beginTime:" + beginTime + " endTime:" + endTime + " uid:" + uid;
        }
    }

    /**
     * Must run before any other method, since every request reads these fields. A repeat call
     * disconnects the previous live-query client first, so only the newest subscription stays
     * open.
     */
    public void configure(Context context, String userId, String reportAppId, String domain, String uploadUrl, String parseKeyId, String masterKey) {
        if (this.liveQueryClient != null) {
            disconnectLiveQuery();
        }
        this.uploadUrl = uploadUrl;
        this.context = context;
        this.userId = userId;
        this.reportAppId = reportAppId;
        this.serverUrl = domain;
        this.parseAppId = parseKeyId;
        this.masterKey = masterKey;
        // The master key is written as *** or an empty string rather than its value.
        MLog.logInfo(TAG, " domian:%s, mParseKeyAppid:%s, mMasterKey:%s, uid: %s", domain, parseKeyId, TextUtils.isEmpty(masterKey) ? "" : "***", userId);
        if (!TextUtils.isEmpty(this.userId)) {
            // The initial pass picks up commands created before the subscription existed, which
            // the CREATE event never reports.
            scheduleProcessing(this);
            initLiveQuery(this.context);
        }
    }

    // Subscribes to newly created commands for this user and app
    private void initLiveQuery(Context context) {
        try {
            // Global SDK setup with the same app id and server that the REST calls use.
            Parse.initialize(new Parse.Configuration.Builder(context).applicationId(parseAppId).server(serverUrl).build());
            liveQueryClient = ParseLiveQueryClient.Factory.getClient(new URI(serverUrl.replace("http://", "ws://")));
            // Same uid and appId filter as fetchRunningCommands, but without the status condition,
            // so any new command for this user and app fires the callback.
            ParseQuery<ParseObject> parseQuery =ParseQuery.getQuery("LogReportCommand").whereEqualTo("uid", userId).whereEqualTo("appId", reportAppId);
            SubscriptionHandling<ParseObject> subscriptionHandling = liveQueryClient.subscribe(parseQuery);
            subscriptionHandling.handleEvent(SubscriptionHandling.Event.CREATE, new SubscriptionHandling.HandleEventCallback<ParseObject>() {
                @Override
                public void onEvent(ParseQuery<ParseObject> query, ParseObject object) {
                    MLog.logInfo(TAG, "get event:" + object.toString());
                    // The created object is only logged; the pass refetches every running command
                    // over REST instead.
                    scheduleProcessing(LogManager.this);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            // Setup failures are only logged, so configure still returns normally, and commands
            // are then processed only when scheduleProcessing is called again.
            MLog.logError(TAG, "ParseLiveQueryClient init failed:" + e.getMessage());
        }
    }

    private void processPendingCommands() {
        ThreadManager.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                List<LogCommand> commands = fetchRunningCommands();
                // A null list means the fetch threw an exception; an empty list simply ends the
                // task.
                if (commands == null) {
                    return;
                }
                // Commands are handled one after another inside this single task, so one slow
                // upload delays the rest.
                for (final LogCommand cmd : commands) {
                    reportCommand(cmd);
                }
            }
        });
    }

    /**
     * Each step's null result ends the chain, so a command is marked finished only after both the
     * upload and the result record return a body. Otherwise it stays running and is retried on the
     * next pass.
     */
    public void reportCommand(final LogCommand cmd) {
        String fileUrl = zipAndUploadLog(cmd);
        if (fileUrl == null) {
            return;
        }
        MLog.logInfo(TAG, "start report result");
        String result = postReportResult(cmd, fileUrl);
        if (result == null) {
            return;
        }
        MLog.logInfo(TAG, "start update report cmd status");
        // The returned boolean is not checked. The fetch filters on status running, so this update
        // is what keeps later passes from reporting the command again.
        markCommandFinished(cmd);
    }

    /**
     * Sends {"status":"finished"} with PUT to the command's object URL. Returns true once the
     * request has been attempted, whatever sendHttpRequest returned; false only when building the
     * JSON body throws.
     */
    private boolean markCommandFinished(LogCommand cmd) {
        HashMap<String, String> map = new HashMap<>();
        map.put(PARSE_APP_ID_HEADER, parseAppId);
        map.put(PARSE_MASTER_KEY_HEADER, masterKey);
        map.put(CONTENT_TYPE_HEADER, "application/json");
        String url = serverUrl + "/classes/LogReportCommand/" + cmd.objectId;
        JSONObject body = new JSONObject();
        try {
            body.put("status", "finished");
            String httpResult = sendHttpRequest(url, map, body.toString(), "PUT");
            MLog.logInfo(TAG, "logReportResult result:" + httpResult);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Returns the upload response body, used as the file URL. Returns null when the time range is
     * invalid, no log files match, zipping fails or the upload fails.
     */
    private String zipAndUploadLog(LogCommand cmd) {
        List<String> files = null;
        MLog.logInfo(TAG, "start uploadLog cmd:" + cmd.toString());
        MLog.flush(true);
        // With a beginTime, the command's own range is used; without one, the last hour up to now
        // is used.
        if (!TextUtils.isEmpty(cmd.beginTime)) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            Date startDate = new Date();
            Date endDate = new Date();
            try {
                MLog.logInfo(TAG, "start uploadLog:" + cmd.beginTime + " end:" + cmd.endTime);
                startDate = simpleDateFormat.parse(cmd.beginTime);
                endDate = simpleDateFormat.parse(cmd.endTime);
                long start = startDate.getTime();
                long end = endDate.getTime();
                // An empty or malformed endTime throws ParseException and goes to the catch; equal
                // or reversed times are rejected here.
                if (start >= end) {
                    MLog.logWarning(TAG, "uploadLog failed time error");
                    return null;
                }
                // Milliseconds are truncated to whole seconds before the file lookup, e.g.
                // 1700000000123 becomes 1700000000.
                int startInt = (int) (start / 1000);
                int endInt = (int) (end / 1000);
                files = MLog.getLogFilesByDate(startInt, endInt);
            } catch (ParseException e) {
                e.printStackTrace();
                MLog.logWarning(TAG, "uploadLog failed time exception");
                return null;
            }

        } else {
            int endInt = (int) (System.currentTimeMillis() / 1000);
            // One hour back: an endInt of 1700003600 gives a startInt of 1700000000.
            int startInt = endInt - 60 * 60;
            files = MLog.getLogFilesByDate(startInt, endInt);
        }
        if (null == files || 0 == files.size()) {
            MLog.logWarning(TAG, "uploadLog failed not find file");
            return null;
        }
        // The archive is placed in the app's internal files directory and named after the current
        // time in milliseconds.
        String zip = context.getFilesDir() + "/" + System.currentTimeMillis() + ".zip";
        MLog.logInfo(TAG, "start zip");
        try {
            ZipUtil.zipFiles(files, zip);
        } catch (IOException e) {
            e.printStackTrace();
            MLog.logWarning(TAG, "zip log failed");
            return null;
        }
        MLog.logInfo(TAG, "start report");
        String uploadResult = uploadFile(zip, uploadUrl);
        // The zip is deleted whether or not the upload succeeded; only the returned response is
        // kept.
        new File(zip).delete();
        return uploadResult;
    }

    /**
     * Queries with a JSON where clause on uid, appId and status running, URL-encoded into the
     * query string. Returns an empty list when sendHttpRequest yields null or an empty body.
     * Returns null when any exception is thrown, including a response without a results array.
     */
    public List<LogCommand> fetchRunningCommands() {
        List<LogCommand> commands = new LinkedList<>();
        HashMap<String, String> map = new HashMap<>();
        map.put(PARSE_APP_ID_HEADER, parseAppId);
        map.put(PARSE_MASTER_KEY_HEADER, masterKey);
        JSONObject where = new JSONObject();
        try {
            where.put("uid", userId);
            where.put("appId", reportAppId);
            where.put("status", "running");

            String realWhere = URLEncoder.encode(where.toString(), "UTF-8");
            String url = this.serverUrl + "/classes/LogReportCommand?where=" + realWhere;
            String result = sendHttpRequest(url, map, "", "GET");
            MLog.logInfo(TAG, "LogReportCommand result:" + result);
            if (!TextUtils.isEmpty(result)) {
                JSONObject res = new JSONObject(result);
                JSONArray resArr = res.optJSONArray("results");
                for (int i=0;i<resArr.length();i++) {
                    JSONObject obj = resArr.getJSONObject(i);
                    LogCommand cmd = new LogCommand();
                    cmd.objectId = obj.optString("objectId", "");
                    cmd.beginTime = obj.optString("beginTime", "");
                    cmd.endTime = obj.optString("endTime", "");
                    cmd.uid = obj.optString("uid","");
                    // A client-side check on uid in addition to the server filter; rows whose uid
                    // differs are dropped.
                    if (TextUtils.equals(cmd.uid, userId)) {
                        commands.add(cmd);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return commands;
    }

    /**
     * Posts the file at path files as one multipart/form-data part named upload. Returns the
     * response lines joined without separators, or null on any exception.
     */
    public String uploadFile(final String files, final String url) {
        Log.d(TAG, "upload begin");
        // Caps each read chunk at 512 KiB, i.e. 524288 bytes.
        int maxImageSize = 512 * 1024;

        String end = "\r\n";
        String twoHyphens = "--";
        String boundary = "---------------------------265001916915724";

        String filename = files;
        Log.d(TAG, "try");
        URL urls = null;
        HttpURLConnection connection = null;
        DataOutputStream out = null;
        FileInputStream fileIn = null;
        try {
            urls = new URL(url);

            connection = (HttpURLConnection) urls.openConnection();
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setUseCaches(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("connection", "Keep-Alive");
            connection.setRequestProperty("Content-Type", "text/plain");
            // setRequestProperty replaces the text/plain value set on the previous line, so only
            // the multipart type is sent.
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            out = new DataOutputStream(connection.getOutputStream());
            fileIn = new FileInputStream(filename);
            Log.d(TAG, "开始上传images");
            // The part header uses the full local path as its filename.
            out.write(("-----------------------------265001916915724\r\nContent-Disposition: form-data; name=\"upload\"; filename=\"" + filename + "\"\r\nContent-Type: image/jpeg\r\n\r\n").getBytes());
            int bytesAvailable = fileIn.available();
            // The buffer is sized once from available(), capped at 512 KiB. For a 1000000-byte
            // file, the reads are 524288 bytes, then 475712, then a zero-length read that returns
            // 0 and ends the loop.
            int bufferSizes = Math.min(bytesAvailable, maxImageSize);
            byte[] buffer = new byte[bufferSizes];

            int bytesRead = fileIn.read(buffer, 0, bufferSizes);
            while (bytesRead > 0) {
                out.write(buffer, 0, bytesRead);
                bytesAvailable = fileIn.available();
                bufferSizes = Math.min(bytesAvailable, maxImageSize);
                bytesRead = fileIn.read(buffer, 0, bufferSizes);
            }
            // The closing boundary line is built from the boundary variable with -- on both sides,
            // after two CRLFs.
            out.writeBytes(end);
            out.writeBytes(end);
            Log.d(TAG, "结束上传");
            out.writeBytes(twoHyphens + boundary + twoHyphens);
            out.flush();
            out.close();

            String result = "";
            // Reading the response waits for the server. A status of 400 or more makes
            // getInputStream throw, and the method then returns null.
            InputStream inputStream = connection.getInputStream();
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            String line = null;
            while((line = bufferedReader.readLine()) != null) {
                result += line;
            }
            bufferedReader.close();
            connection.disconnect();
            MLog.logInfo(TAG, "upload success-----------------------------------------" + result);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            MLog.logDebug(TAG, "upload fail");
            return null;
        } finally {
            // Closes the streams on the exception paths as well, where they were not closed above.
            ZipUtil.closeQuietly(fileIn);
            ZipUtil.closeQuietly(out);
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Header names that Parse Server reads for the application id and the master key.
     */
    public static final String PARSE_APP_ID_HEADER = "X-Parse-Application-Id";
    public static final String PARSE_MASTER_KEY_HEADER = "X-Parse-Master-Key";
    public static final String CONTENT_TYPE_HEADER = "Content-Type";
    public static final String UID_KEY = "uid";
    public static final String APP_ID_KEY = "appId";

    /**
     * Creates a LogReportResult record that links the command id to the uploaded file URL. logTime
     * holds the range start as the 12 digits of the yyyyMMddHHmm pattern.
     */
    private String postReportResult(LogCommand cmd, String fileUrl) {
        HashMap<String, String> map = new HashMap<>();
        map.put(PARSE_APP_ID_HEADER, parseAppId);
        map.put(PARSE_MASTER_KEY_HEADER, masterKey);
        map.put(CONTENT_TYPE_HEADER, "application/json");
        String url = serverUrl + "/classes/LogReportResult";
        JSONObject body = new JSONObject();
        try {
            body.put("command", cmd.objectId);
            body.put("fileURL", fileUrl);
            body.put(UID_KEY, userId);
            body.put(APP_ID_KEY, reportAppId);
            body.put("isXLog", "true");
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            // Without a beginTime, the start is now minus one hour, the same window that
            // zipAndUploadLog used.
            Date startTime = TextUtils.isEmpty(cmd.beginTime) ? new Date(System.currentTimeMillis() - 60 * 60 * 1000L) : simpleDateFormat.parse(cmd.beginTime);
            SimpleDateFormat timeFormat = new SimpleDateFormat("yyyyMMddHHmm");
            String timeStr = timeFormat.format(startTime);
            body.put("logTime", timeStr);
            String result = sendHttpRequest(url, map, body.toString(), "POST");
            MLog.logInfo(TAG, "logReportResult result:" + result);
            // The result is null when the server answered with anything other than 200 or 201,
            // which stops reportCommand before it marks the command.
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns the response body only for status 200 or 201; any other code, or an I/O error caught
     * below, gives null. Header values from the map are added with addRequestProperty after the
     * JSON content type has been set.
     */
    private String sendHttpRequest(String url, HashMap<String,String> headers, String body, String method) {
        HttpURLConnection connection = null;
        BufferedReader bufferedReader = null;
        try {
            URL urlObj = new URL(url);
            connection = (HttpURLConnection) urlObj.openConnection();
            // Only connecting is limited to 5 seconds; no read timeout is set here.
            connection.setConnectTimeout(5000);
            connection.setRequestMethod(method);
            connection.setRequestProperty("Charset", "UTF-8");
            connection.setRequestProperty(CONTENT_TYPE_HEADER, "application/json");
            if (headers != null) {
                for (String key : headers.keySet()) {
                    connection.addRequestProperty(key, headers.get(key));
                }
            }
            // Only POST and PUT enable output; GET callers pass an empty body, so nothing is
            // written.
            if (method.equals("POST") || method.equals("PUT")) {
                connection.setDoOutput(true);
            }
            if (!TextUtils.isEmpty(body)) {
                OutputStream os = connection.getOutputStream();
                os.write(body.getBytes("UTF-8"));
                os.flush();
                os.close();
            }
            MLog.logInfo(TAG, "response code:" + connection.getResponseCode());
            // HttpURLConnection keeps the status after the first getResponseCode call, so the
            // repeated calls do not resend the request.
            if (connection.getResponseCode() == 200 || connection.getResponseCode() == 201) {
                InputStream in = connection.getInputStream();
                bufferedReader = new BufferedReader(new InputStreamReader(in));
                StringBuilder reponse = new StringBuilder();
                String line;
                while ((line = bufferedReader.readLine()) != null) {
                    reponse.append(line);
                }
                return reponse.toString();
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (ProtocolException e) {
            e.printStackTrace();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
        return null;
    }

    public void disconnectLiveQuery() {
        // Clearing the field lets configure detect an existing client; repeated calls do nothing.
        if (liveQueryClient != null) {
            liveQueryClient.disconnect();
            liveQueryClient = null;
        }
    }

    /**
     * Only starts an asynchronous pass on the given instance; called from configure and from the
     * live-query callback.
     */
    public static void scheduleProcessing(LogManager logManager) {
        logManager.processPendingCommands();
    }
}
