package com.tencent.mirana.sdk;

import com.tencent.mirana.sdk.log.MLog;
import com.tencent.mirana.sdk.report.ReportManager;

import kotlin.Metadata;

import java.io.File;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

@Metadata(bv = {1, 0, 3}, d1 = "\0\u001e\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\b\u0016\u0018\u00002\u00020\u0001B\r\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\u0002\u0010\u0004J\u0010\u0010\b\u001a\u00020\t2\b\u0010\n\u001a\u0004\u0018\u00010\u000bR\u001a\u0010\u0002\u001a\u00020\u0003X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0005\u0010\u0006\"\u0004\b\u0007\u0010\u0004\u00a8\u0006\f", d2 = {"Lcom/tencent/mirana/sdk/WebShotBitmapCallback;", "", "pushJson", "Lorg/json/JSONObject;", "(Lorg/json/JSONObject;)V", "getPushJson", "()Lorg/json/JSONObject;", "setPushJson", "callback", "", "bitmapFile", "Ljava/io/File;", "mirana_release"}, k = 1, mv = {1, 1, 15})
public class WebShotBitmapCallback {
    @NotNull
    public JSONObject pushJson;

    @NotNull
    public final JSONObject getPushJson() {
        return this.pushJson;
    }

    public final void setPushJson(@NotNull JSONObject pushJson) {
        this.pushJson = pushJson;
    }

    public final void callback(@Nullable File bitmapFile) {
        try {
            JSONObject result = new JSONObject();
            if (bitmapFile != null && bitmapFile.exists()) {
                MiranaEngine.Companion.getInstance().getRuntime().execute(new Runnable() {
                    @Override
                    public final void run() {
                        // Zip the screenshot and upload it along with the push payload
                        String zipFileName = FileUtils.getMiranaZipFileName();
                        File zipFile = new File(zipFileName);
                        FileUtils.zipFile(bitmapFile, zipFileName);
                        try {
                            if (new UploadFileManager().uploadFile(zipFile, pushJson, null, null, null)) {
                                result.put("status", 0);
                            } else {
                                result.put("status", -1);
                                result.put("data", "upload fail");
                            }
                        } catch (JSONException e) {
                            throw new RuntimeException(e);
                        }
                    }
                }, 0L);
            } else {
                result.put("status", -1);
                result.put("data", "bitmap file is empty");
            }

            ReportManager.INSTANCE.reportStatus(pushJson, result.toString());
        } catch (Exception e) {
            MLog.INSTANCE.log("mirana_WebUtils", 4, "WebShotBitmapCallback exception e = ", e);
        }
    }

    public WebShotBitmapCallback(@NotNull JSONObject pushJson) {
        this.pushJson = pushJson;
    }
}
