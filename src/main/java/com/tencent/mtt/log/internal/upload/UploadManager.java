/*
 * A singleton that keeps a queue of log-upload commands and runs their uploads one at a time
 * through a handler-based worker. Commands enter through enqueueCommand, which is rate-limited per
 * searchTag, capped at 60 and saved to settings after every change. Message 100, a connectivity
 * change or a startup restore triggers a round, which runs TriggerUploadTask to pack files, choose
 * a command by network type and post a FileUploadTask. The result comes back as message 102.
 * handleUploadResultInternal then deletes files, retries once or finishes the command, clears the
 * uploading flag and triggers the next round.
 */
package com.tencent.mtt.log.internal.upload;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.tencent.mtt.log.access.MessageData;
import com.tencent.mtt.log.access.UploadCallback;
import com.tencent.mtt.log.internal.AppContext;
import com.tencent.mtt.log.internal.HostInfoManager;
import com.tencent.mtt.log.internal.SdkLauncher;
import com.tencent.mtt.log.internal.SdkPluginManager;
import com.tencent.mtt.log.internal.config.PluginConfig;
import com.tencent.mtt.log.internal.exception.ApiException;
import com.tencent.mtt.log.internal.inspector.LogFileUtils;
import com.tencent.mtt.log.internal.logging.Logger;
import com.tencent.mtt.log.internal.receiver.ConnectivityListener;
import com.tencent.mtt.log.internal.receiver.LogCleaner;
import com.tencent.mtt.log.internal.settings.SdkSettings;
import com.tencent.mtt.log.internal.task.Task2;
import com.tencent.mtt.log.internal.task.HandlerTaskRunner;
import com.tencent.mtt.log.internal.task.ResponseParser;
import com.tencent.mtt.log.internal.write.LogWriterManager;
import com.tencent.mtt.log.util.CollectionUtil;
import com.tencent.mtt.log.util.NetworkUtil;
import com.tencent.mtt.log.util.SystemInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public enum UploadManager implements Handler.Callback, ConnectivityListener {
    INSTANCE;

    /**
     * Set while a FileUploadTask is outstanding; prepareUpload returns null while it is set, which
     * limits uploads to one at a time.
     */
    public static final AtomicBoolean uploading = new AtomicBoolean(false);
    /**
     * Time of the last wifi-triggered round, read and written by ConnectivityChangeTask; it is
     * volatile so that writes from one thread are seen by others.
     */
    public static volatile long lastWifiTriggerTime = 0;
    /**
     * Pending commands in upload order; code here takes this list's monitor before touching it,
     * and each change is followed by saveCommandList so that storage matches memory.
     */
    public final LinkedList<QueuedCommand> commandList = new LinkedList<>();
    /**
     * Last accepted enqueue time per searchTag, used to reject repeat enqueues from the same tag
     * within 5000 ms.
     */
    public static final Map<String, Long> lastUploadTimes = new ConcurrentHashMap();
    /**
     * Runs the posted tasks and passes its messages to handleMessage, because this enum is the
     * handler callback.
     */
    public final HandlerTaskRunner worker = new HandlerTaskRunner("LogSDKHelper", this);

    private UploadManager() {
        // Registers for connectivity notifications, which arrive through onConnectivityChange.
        LogCleaner.addListener(this);
    }

    public static long setLastWifiTriggerTime(long time) {
        lastWifiTriggerTime = time;
        return time;
    }

    public static long getLastWifiTriggerTime() {
        return lastWifiTriggerTime;
    }

    private boolean isUploading() {
        return uploading.get();
    }

    private void setUploading(boolean uploadingNow) {
        Logger.debug("LOGSDK_UploadManager", "setIsUploading, " + uploadingNow);
        uploading.set(uploadingNow);
    }

    @Override
    public void onConnectivityChange(Intent intent) {
        // The intent is handed to the worker, so the wifi check and any upload round run there
        // instead of on the caller's thread.
        this.worker.postDelayed(new ConnectivityChangeTask(this, intent), 0);
    }

    public void restoreUnfinishedUploads() {
        long delayMs = 0;
        // Outside the main process, the restore waits 5000 ms instead of running at once.
        if (!SystemInfo.isMainProcess(AppContext.getContext())) {
            Logger.warn("LOGSDK_UploadManager", "not main process, delay perform restoreUnfinishedUploads");
            delayMs = 5000;
        }
        this.worker.postDelayed(new RestoreUnfinishedUploadsTask(this), delayMs);
    }

    public static void persistCommandList(List<QueuedCommand> list) {
        saveCommandList(list);
    }

    public static void saveCommandList(List<QueuedCommand> list) {
        String serialize;
        try {
            serialize = QueuedCommandParser.serialize(list);
        } catch (OutOfMemoryError e) {
            list.clear();
            serialize = "";
        }
        SdkSettings.setUploadCommandList(serialize);
        Logger.debug("LOGSDK_UploadManager", "saveCommandList, " + serialize.length());
    }

    public static List<String> loadCommandList() {
        return readCommandStrings();
    }

    public static List<String> readCommandStrings() {
        ArrayList<String> arrayList = new ArrayList<>();
        String uploadCommandList = SdkSettings.getUploadCommandList();
        if (uploadCommandList != null) {
            // Splits on pipes with a limit of 60 pieces. The trailing pipe written by serialize
            // leaves an empty last piece, which QueuedCommandParser.parse turns into null; for
            // example, "a|b|" gives "a", "b" and "".
            Collections.addAll(arrayList, uploadCommandList.split("\\|", 60));
        }
        return arrayList;
    }

    public void enqueueCommandAsync(PluginConfig pluginConfig, UploadCallback uploadCallback, Message message, boolean uploadNow) {
        Logger.info("LOGSDK_UploadManager", "enqueueCommandAsync, uploadNow: " + uploadNow);
        this.worker.postDelayed(new EnqueueCommandTask(this, pluginConfig, uploadCallback, message, uploadNow), 0);
    }

    /**
     * Runs on the calling thread and puts the command at the head of the queue, so on wifi it is
     * the next one chosen.
     */
    public void enqueueCommandSync(PluginConfig pluginConfig, UploadCallback uploadCallback, boolean uploadNow) {
        Logger.info("LOGSDK_UploadManager", "enqueueCommandSync, uploadNow: " + uploadNow);
        enqueueCommand(pluginConfig, true, uploadCallback, null, uploadNow);
    }

    private void enqueueCommand(PluginConfig pluginConfig, boolean insertAtHead, UploadCallback uploadCallback, Message message, boolean uploadNow) {
        Logger.info("LOGSDK_UploadManager", "enqueueCommand, commandId: " + pluginConfig.commandId + ", insertAtHead: " + insertAtHead);
        String searchTag = pluginConfig.searchTag;
        // A command without a searchTag is dropped, and its callback is never called.
        if (TextUtils.isEmpty(searchTag)) {
            Logger.error("LOGSDK_UploadManager", "enqueueCommand, searchTag is empty! ignore");
            return;
        }
        long currentTimeMillis = System.currentTimeMillis();
        Long lastUploadTime = lastUploadTimes.get(searchTag);
        long lastUploadMs = lastUploadTime == null ? 0 : lastUploadTime.longValue();
        Logger.debug("LOGSDK_UploadManager", "enqueueCommand, upload from [" + searchTag + "] gap: " + (currentTimeMillis - lastUploadMs) + " ms");
        // A command is accepted when forced, when it is the first from its tag, or when it arrives
        // at least 5000 ms after the last accepted one. With the last at 10000, a request at 14000
        // (gap 4000) is rejected, while one at 15000 is accepted. Rejected requests leave the
        // timestamp unchanged and get no callback.
        if (pluginConfig.forceUpload || lastUploadTime == null || currentTimeMillis - lastUploadMs >= 5000) {
            lastUploadTimes.put(searchTag, Long.valueOf(currentTimeMillis));
            modifyUploadLogLevelMask(pluginConfig);
            QueuedCommand queuedCommand = new QueuedCommand(pluginConfig);
            queuedCommand.callback = uploadCallback;
            queuedCommand.message = message;
            synchronized (this.commandList) {
                // The queue is saved while the lock is still held, so no other thread can change
                // it between the insert and the save.
                CollectionUtil.insertAtLimited(this.commandList, insertAtHead ? 0 : -1, queuedCommand, 60);
                saveCommandList(this.commandList);
            }
            // With uploadNow, message 100 makes the worker run triggerUploadInternal; otherwise
            // the command waits for the next trigger.
            if (uploadNow) {
                this.worker.sendMessage(100);
                return;
            }
            return;
        }
        Logger.error("LOGSDK_UploadManager", "enqueueCommand, upload from [" + searchTag + "] too frequently! ignore");
    }

    private void executeUpload(QueuedCommand queuedCommand) {
        Logger.debug("LOGSDK_UploadManager", "executeUpload, searchTag: " + queuedCommand.config.searchTag + ", commandId: " + queuedCommand.config.commandId + ", guid: " + HostInfoManager.INSTANCE.getGuid());
        // FileUploadTask reports through UploadResultForwarder, which posts message 102 back to
        // this worker, where the uploading flag set here is cleared.
        this.worker.postDelayed(new FileUploadTask(queuedCommand, new UploadResultForwarder(this, queuedCommand)), 0);
        setUploading(true);
    }

    public static void modifyUploadLogLevelMask(PluginConfig pluginConfig) {
        boolean limitLevels = true;
        // Crash reports keep their full mask, and so does every config while plugin 3 is not in
        // use; type 10 is exempt below.
        if (TextUtils.equals("crash_info", pluginConfig.searchTag) || !SdkPluginManager.INSTANCE.isInUse(3)) {
            limitLevels = false;
        }
        // With a mask of 35 (0b0100011), the AND with 94 (0b1011110) leaves 2.
        if (limitLevels && pluginConfig.type != 10) {
            // Keep only the levels set in 0x5e
            pluginConfig.logLevelMask &= 94;
        }
        Logger.debug("LOGSDK_UploadManager", "modifyUploadLogLevelMask, " + pluginConfig.logLevelMask);
    }

    /**
     * Final step for a command. The callback gets RESULT_SUCCESS for status 2 (sent) or 6 (dropped
     * by the server) and RESULT_FAILURE for anything else. The caller's Message then carries the
     * raw status in arg1.
     */
    public static void handleCommandLifeFinish(QueuedCommand queuedCommand, int status, String result) {
        Logger.error("LOGSDK_UploadManager", "handleCommandLifeFinish +++, status: " + status + ", result: " + result + ", searchTag: " + queuedCommand.config.searchTag + ", commandId: " + queuedCommand.config.commandId);
        if (queuedCommand.callback != null) {
            queuedCommand.callback.onResult((status == 2 || status == 6) ? UploadCallback.RESULT_SUCCESS : UploadCallback.RESULT_FAILURE, result);
        }
        resendMessageWithArg(status, queuedCommand.message);
        // The response code and message parsed from the result are stored on the config before it
        // goes to debug reporting.
        queuedCommand.config.rspCode = ResponseParser.parseRspCode(result);
        queuedCommand.config.rspMsg = ResponseParser.parseRspMsg(result);
        reportDebugMessage(queuedCommand.config);
        Logger.error("LOGSDK_UploadManager", "handleCommandLifeFinish ---");
    }

    public static void reportDebugMessage(PluginConfig pluginConfig) {
        // The debug report is sent only when the network is usable; otherwise it is logged and
        // dropped.
        if (!NetworkUtil.isNetworkOk(AppContext.getContext())) {
            Logger.error("LOGSDK_UploadManager", "reportDebugMessage failed due to network not ok");
        } else {
            INSTANCE.worker.postDelayed(new ClientTrackerTask(pluginConfig), 0);
        }
    }

    public static void resendMessageWithArg(int status, Message message) {
        // A new Message copies the caller's message, carries the status in arg1 and is sent to the
        // original target; a null message or one without a target is ignored.
        if (message != null && message.getTarget() != null) {
            Message copy = new Message();
            copy.copyFrom(message);
            copy.arg1 = status;
            copy.setTarget(message.getTarget());
            copy.sendToTarget();
        }
    }

    private void handleUploadResultInternal(QueuedCommand queuedCommand, Task2 task, int taskStatus, String result) {
        Logger.info("LOGSDK_UploadManager", "handleUploadResultInternal +++, taskStatus: " + taskStatus + ", result: " + result + ", commandId: " + queuedCommand.config.commandId);
        // Status 2 deletes files through the after-success routine and 6 through the plain delete;
        // other statuses keep the files for a possible retry.
        switch (taskStatus) {
            case 2:
                LogFileUtils.deleteUploadFilesAfterSuccess(LogFileUtils.getLogDir(), queuedCommand.config);
                break;
            case 6:
                LogFileUtils.deleteUploadFiles(LogFileUtils.getLogDir(), queuedCommand.config);
                break;
        }
        LogWriterManager.setBusy(false);
        // Statuses 2, 4 and 6 end the command at once; any other status retries it once.
        if (taskStatus == 2 || taskStatus == 4 || taskStatus == 6) {
            synchronized (this.commandList) {
                // When the list is already empty, the command is neither removed nor finished, so
                // its callback is not called.
                if (this.commandList.size() > 0) {
                    this.commandList.remove(queuedCommand);
                    saveCommandList(this.commandList);
                    handleCommandLifeFinish(queuedCommand, taskStatus, result);
                }
            }
        } else {
            synchronized (this.commandList) {
                if (this.commandList.size() > 0) {
                    // A first failure raises retryTimes from 0 to 1 and moves the command to the
                    // tail. On its next failure retryTimes is 1, so it is finished with that
                    // status and its files are deleted.
                    if (queuedCommand.config.retryTimes < 1) {
                        Logger.debug("LOGSDK_UploadManager", "mRetryTimes: " + queuedCommand.config.retryTimes);
                        queuedCommand.config.retryTimes++;
                        this.commandList.remove(queuedCommand);
                        CollectionUtil.addLimited(this.commandList, queuedCommand, 60);
                        saveCommandList(this.commandList);
                    } else {
                        this.commandList.remove(queuedCommand);
                        saveCommandList(this.commandList);
                        handleCommandLifeFinish(queuedCommand, taskStatus, result);
                        LogFileUtils.deleteUploadFiles(LogFileUtils.getLogDir(), queuedCommand.config);
                    }
                }
            }
        }
        // The flag is cleared before triggering so that prepareUpload can pick the next command.
        setUploading(false);
        triggerUploadInternal();
        Logger.info("LOGSDK_UploadManager", "handleUploadResultInternal ---");
    }

    public static void reportShortMessage(MessageData messageData) {
        if (!SdkLauncher.isReady()) {
            Logger.error("LOGSDK_UploadManager", "reportShortMessage failed due to logsdk init not complete");
        } else if (!NetworkUtil.isNetworkOk(AppContext.getContext())) {
            Logger.error("LOGSDK_UploadManager", "reportShortMessage failed due to network not ok");
        } else {
            INSTANCE.worker.postDelayed(new ShortMessageReportTask(messageData), 0);
        }
    }

    @Override
    public boolean handleMessage(Message message) {
        // 100 triggers a round and 102 carries an upload result; 101 and all other codes are
        // ignored, and every case returns false.
        switch (message.what) {
            case 100:
                triggerUploadInternal();
                return false;
            case 101:
            default:
                return false;
            case 102:
                Object obj = message.obj;
                // The payload must be the four-element array built by UploadResultForwarder, in
                // the order command, task, Integer status, String result; anything else is
                // ignored.
                if (!(obj instanceof Object[]) || ((Object[]) obj).length != 4) {
                    return false;
                }
                Object[] resultArgs = (Object[]) obj;
                handleUploadResultInternal((QueuedCommand) resultArgs[0], (Task2) resultArgs[1], ((Integer) resultArgs[2]).intValue(), (String) resultArgs[3]);
                return false;
        }
    }

    private void triggerUploadInternal() {
        Logger.info("LOGSDK_UploadManager", "triggerUploadInternal +++");
        // No round starts before SdkLauncher reports ready, nor while the queue is empty.
        if (!SdkLauncher.isReady()) {
            Logger.error("LOGSDK_UploadManager", "sdk init not success yet, triggerUploadInternal failed");
            return;
        }
        synchronized (this.commandList) {
            if (this.commandList.isEmpty()) {
                Logger.debug("LOGSDK_UploadManager", "mCommandList is empty, return");
                return;
            }
        }
        LogWriterManager.flushAndRun(new TriggerUploadTask(this));
        Logger.info("LOGSDK_UploadManager", "triggerUploadInternal ---");
    }

    private void packLogsAndAttachments() {
        Logger.debug("LOGSDK_UploadManager", "packLogsAndAttachments");
        synchronized (this.commandList) {
            Iterator<QueuedCommand> it = this.commandList.iterator();
            while (it.hasNext()) {
                QueuedCommand next = it.next();
                // A negative packTime marks a command not yet packed. The new time is saved before
                // the files are packed.
                if (next.config.packTime < 0) {
                    next.config.packTime = System.currentTimeMillis();
                    saveCommandList(this.commandList);
                    try {
                        next.config.attachmentPath = LogFileUtils.packCommandFiles(LogFileUtils.getLogDir(), next.config);
                    } catch (Exception e) {
                        // Removal goes through the iterator so that the loop can continue. A
                        // packing failure finishes the command with status 3 and deletes its
                        // files.
                        it.remove();
                        saveCommandList(this.commandList);
                        handleCommandLifeFinish(next, 3, ApiException.toMessage(e));
                        LogFileUtils.deleteUploadFiles(LogFileUtils.getLogDir(), next.config);
                    }
                }
            }
        }
    }

    private QueuedCommand prepareUpload() {
        QueuedCommand chosenUpload;
        Logger.info("LOGSDK_UploadManager", "prepareUpload +++");
        // While an upload is outstanding, nothing is chosen, which keeps uploads to one at a time.
        if (isUploading()) {
            Logger.debug("LOGSDK_UploadManager", "existing upload not finished yet, return");
            return null;
        }
        boolean isWifi = NetworkUtil.isWifi(AppContext.getContext());
        synchronized (this.commandList) {
            chosenUpload = chooseCommand(this.commandList, isWifi);
        }
        if (chosenUpload == null) {
            Logger.debug("LOGSDK_UploadManager", "chosenUpload is null, return");
            setUploading(false);
            return null;
        } else if (!NetworkUtil.isNetworkOk(AppContext.getContext())) {
            Logger.debug("LOGSDK_UploadManager", "network is not ok, return");
            setUploading(false);
            return null;
        } else {
            // A chosen command that still has no attachment path is packed here. If packing fails,
            // the command is finished with status 3 and its files are removed, and message 100
            // queues another round for the remaining commands.
            if (CollectionUtil.isEmptyString(chosenUpload.config.attachmentPath)) {
                try {
                    if (chosenUpload.config.packTime < 0) {
                        chosenUpload.config.packTime = System.currentTimeMillis();
                        synchronized (this.commandList) {
                            saveCommandList(this.commandList);
                        }
                    }
                    chosenUpload.config.attachmentPath = LogFileUtils.packCommandFiles(LogFileUtils.getLogDir(), chosenUpload.config);
                } catch (Exception e) {
                    synchronized (this.commandList) {
                        this.commandList.remove(chosenUpload);
                        saveCommandList(this.commandList);
                        handleCommandLifeFinish(chosenUpload, 3, ApiException.toMessage(e));
                        LogFileUtils.deleteUploadFiles(LogFileUtils.getLogDir(), chosenUpload.config);
                    }
                    setUploading(false);
                    this.worker.sendMessage(100);
                    return null;
                }
            }
            Logger.info("LOGSDK_UploadManager", "prepareUpload ---");
            return chosenUpload;
        }
    }

    // On wifi the oldest command goes first; otherwise a crash report wins, else the last type-3 command.
    public static QueuedCommand chooseCommand(LinkedList<QueuedCommand> linkedList, boolean isWifi) {
        // An empty list yields null.
        if (CollectionUtil.isEmptyCollection(linkedList)) {
            return null;
        }
        // Off wifi, the first crash_info command returns at once; otherwise the loop keeps the
        // last type-3 command seen. With types [3 A, 5 B, 3 C, 1 D], it returns C. With no
        // crash_info and no type 3, it returns null, so nothing uploads off wifi.
        if (!isWifi) {
            QueuedCommand chosen = null;
            Iterator<QueuedCommand> it = linkedList.iterator();
            while (true) {
                QueuedCommand previous = chosen;
                if (it.hasNext()) {
                    QueuedCommand next = it.next();
                    if ("crash_info".equals(next.config.searchTag)) {
                        return next;
                    }
                    chosen = next.config.type == 3 ? next : previous;
                } else {
                    return previous;
                }
            }
        } else {
            return linkedList.getFirst();
        }
    }

    public static LinkedList<QueuedCommand> getCommandList(UploadManager uploadManager) {
        return uploadManager.commandList;
    }

    public static HandlerTaskRunner getWorker(UploadManager uploadManager) {
        return uploadManager.worker;
    }

    /**
     * These static bridges let the task classes in this package call the manager's private
     * methods.
     */
    public static void enqueueCommandFromTask(UploadManager uploadManager, PluginConfig pluginConfig, boolean insertAtHead, UploadCallback uploadCallback, Message message, boolean uploadNow) {
        uploadManager.enqueueCommand(pluginConfig, insertAtHead, uploadCallback, message, uploadNow);
    }

    public static void executeUploadFor(UploadManager uploadManager, QueuedCommand queuedCommand) {
        uploadManager.executeUpload(queuedCommand);
    }

    public static void triggerUploadFor(UploadManager uploadManager) {
        uploadManager.triggerUploadInternal();
    }

    public static void packLogsFor(UploadManager uploadManager) {
        uploadManager.packLogsAndAttachments();
    }

    public static QueuedCommand prepareUploadFor(UploadManager uploadManager) {
        return uploadManager.prepareUpload();
    }
}
