/*
 * Uploads the current logs for a queued command. perform packs the log directory into one upload
 * file via LogFileUtils, records its size in the config, and passes it to uploadFile. uploadFile
 * builds the request parameters and submits an HttpUploadTask, so the transfer runs later on the
 * executor. When the transfer ends, FileUploadCallback deletes the file and passes the result to
 * this task's callback.
 */
package com.tencent.mtt.log.internal.upload;

import com.tencent.mtt.log.internal.HostInfoManager;
import com.tencent.mtt.log.internal.SdkLauncher;
import com.tencent.mtt.log.internal.config.PluginConfig;
import com.tencent.mtt.log.internal.exception.SdkException2;
import com.tencent.mtt.log.internal.task.BaseTask;
import com.tencent.mtt.log.internal.task.TaskCallback;
import com.tencent.mtt.log.internal.task.TaskExecutor;
import com.tencent.mtt.log.internal.inspector.LogFileUtils;
import com.tencent.mtt.log.internal.logging.Logger;
import com.tencent.mtt.log.util.ByteEncoder;
import com.tencent.mtt.log.util.PluginHolder;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class FileUploadTask extends BaseTask {
    public final QueuedCommand queuedCommand;

    public FileUploadTask(QueuedCommand queuedCommand, TaskCallback callBack) {
        super(callBack);
        this.queuedCommand = (QueuedCommand) PluginHolder.checkNotNull(queuedCommand);
    }

    public static TaskCallback getCallback(FileUploadTask task) {
        return task.callback;
    }

    public static void uploadFile(PluginConfig config, File file, TaskCallback callback) throws SdkException2 {
        Logger.debug("LOGSDK_FileUploadTask", "uploadFile");

        // These parameters travel as HTTP request headers, because HttpUploadTask sets each map
        // entry as a request property.
        Map<String, String> parameters = new HashMap<>();
        parameters.put("guid", HostInfoManager.INSTANCE.getGuidWithUserId());
        parameters.put("project", HostInfoManager.INSTANCE.getPackageName());
        parameters.put("version", HostInfoManager.INSTANCE.getVersion());
        parameters.put("filter", config.searchTag);
        parameters.put("filename", file.getName());
        String time = System.currentTimeMillis() + "";
        parameters.put("time", time);
        String encrypted;
        try {
            // The same timestamp string sent under time is encoded from its UTF-8 bytes and sent
            // under alicebo; a null result aborts with code 8004.
            encrypted = ByteEncoder.encrypt(time.getBytes("utf-8"));
        } catch (UnsupportedEncodingException e) {
            throw new SdkException2(8004, e.getMessage());
        }
        if (encrypted == null) {
            throw new SdkException2(8004, "encrypt is null");
        }

        parameters.put("alicebo", encrypted);
        parameters.put("sdkversion", SdkLauncher.getSdkVersion());

        String url = "https://logs.example/upload";

        TaskExecutor.INSTANCE.submit(new HttpUploadTask(url, file, parameters, callback));
    }

    @Override
    public void perform() throws SdkException2 {
        File file = LogFileUtils.prepareUploadFile(LogFileUtils.getLogDir(), queuedCommand.config);
        queuedCommand.config.fileSize = file.length();

        // perform returns once the upload is queued, so BaseTask sets state 2 before the transfer
        // finishes; a submit failure yields state 3 instead.
        uploadFile(queuedCommand.config, file, new FileUploadCallback(this, file));
    }
}
