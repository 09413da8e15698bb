package com.tencent.mirana.sdk;

import com.tencent.mirana.sdk.http.HttpCallback;
import com.tencent.mirana.sdk.http.HttpUploader;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Uploads a file that a debug platform push asked for, tagged with the push's sequence number so
 * the platform can match the file to its request.
 */
public final class UploadFileManager {
    static final String UPLOAD_URL = "https://upload.example/cgi-bin/upload_file_cgi_feedback";

    /** The parameters every upload carries: the app id and the user. */
    @NotNull
    public static Map<String, String> getUploadHeaders(@NotNull MiranaConfig config) {
        Map<String, String> headers = new HashMap<>();
        headers.put("int32_appid", config.getAppId());
        headers.put("str_uid", config.getUid());
        return headers;
    }

    /**
     * Uploads file for pushJson; bodyText goes with it as text and params are added to the
     * upload's own. Returns whether the upload went through; it runs on the calling thread.
     */
    public boolean uploadFile(@NotNull File file, @NotNull JSONObject pushJson, @Nullable String bodyText,
                              @Nullable Map<String, String> params, @Nullable HttpCallback callback) {
        Map<String, String> all = getUploadHeaders(MiranaEngine.getInstance().getConfig());
        all.put("str_seq", pushJson.optString("str_seq"));
        all.put("str_seq_key", pushJson.optString("str_seq_key"));
        if (params != null) {
            all.putAll(params);
        }
        return new HttpUploader().uploadFile(UPLOAD_URL, file, bodyText, all, callback);
    }
}
