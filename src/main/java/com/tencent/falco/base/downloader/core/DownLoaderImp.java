/*
 * Wraps a Halley Downloader so that one instance drives one download at a time. download checks
 * the paths, deletes any stale temp file and any existing task for the same URL, then creates a
 * task that writes into a tmp folder under the download root. The shared taskListener turns
 * Halley's main-loop callbacks into IDownLoaderListener calls; the subloop callbacks only log. On
 * completion the temp file is copied to savePath on a background thread, and the result is
 * reported on the main thread. Pause, resume, cancel and removeTask all act on the last task
 * created, whatever URL they are given.
 */
package com.tencent.falco.base.downloader.core;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.falco.base.downloader.utils.LogUtil;
import com.tencent.thread.ThreadCenter;
import com.tencent.falco.base.downloader.utils.Utils;
import com.tencent.falco.base.libapi.downloader.DownLoaderInterface;
import com.tencent.falco.base.libapi.downloader.IDownLoaderListener;
import com.tencent.halley.HalleyAgent;
import com.tencent.halley.common.HalleyException;
import com.tencent.halley.downloader.Downloader;
import com.tencent.halley.downloader.DownloaderTask;
import com.tencent.halley.downloader.DownloaderTaskListener;
import com.tencent.halley.downloader.DownloaderTaskPriority;

import java.io.File;
import java.util.List;

public class DownLoaderImp implements DownLoaderInterface {
    public final static String TAG = "txDownLoader";
    /**
     * Every outcome, including parameter errors, is reported through this field; it is set only by
     * setListener, and each call site checks it for null, so events are dropped while it is unset.
     */
    public IDownLoaderListener listener;


    /**
     * Replaced on every download call, so the control methods only ever reach the most recent
     * task.
     */
    public DownloaderTask task;
    /**
     * Evaluated when the object is constructed, so HalleyHelper must already hold a context, or
     * getInitParam throws IllegalArgumentException.
     */
    public Downloader downloader = HalleyAgent.getDownloader(HalleyHelper.getInitParam());
    public Context context;

    public static final String TEMP_SUFFIX = ".tmp";
    /**
     * Written by download and read later by the completion copy on a background thread; a second
     * download before the first completes changes which files that copy uses.
     */
    public String tempPath;
    public String savePath;
    /**
     * Subloop callbacks only log, while main-loop callbacks forward a status number, URL, path and
     * code to listener.onFailure or onProgress.
     */
    public DownloaderTaskListener taskListener = new DownloaderTaskListener() {
        @Override
        public void onTaskStartedSubloop(DownloaderTask task) {
            LogUtil.info(TAG, "DownLoaderImp onTaskStartedSubloop url:" + task.getUrl());
        }

        @Override
        public void onTaskStartedMainloop(DownloaderTask task) {
            if (listener != null) {
                // Passes status 6 with the task's fail code, taking the path from the field task
                // rather than from the callback argument.
                listener.onFailure(6, task.getUrl(), DownLoaderImp.this.task.getSavePath(), task.getFailCode());
            }
        }

        @Override
        public void onTaskDetectedSubloop(DownloaderTask task) {
            LogUtil.info(TAG, "DownLoaderImp onTaskDetectedSubloop url:" + task.getUrl());
        }

        @Override
        public void onTaskDetectedMainloop(DownloaderTask task) {
            if (listener != null) {
                // Reports the total length with zero percent and zero speed, before any data has
                // been received.
                listener.onProgress(task.getUrl(), task.getTotalLength(), 0, 0);
            }
        }

        @Override
        public void onTaskReceivedSubloop(DownloaderTask task) {
            LogUtil.info(TAG, "DownLoaderImp onTaskReceivedSubloop url:" + task.getUrl() + " length:" + task.getTotalLength()
                    + " percent:" + task.getPercentage() + " speed:" + task.getRealTimeSpeed());
        }

        @Override
        public void onTaskReceivedMainloop(DownloaderTask task) {
            if (listener != null) {
                listener.onProgress(task.getUrl(), task.getTotalLength(), task.getPercentage(), task.getRealTimeSpeed()
                );
            }
        }

        @Override
        public void onTaskPendingMainloop(DownloaderTask task) {
            if (listener != null) {
                listener.onFailure(3, task.getUrl(), DownLoaderImp.this.task.getSavePath(), task.getFailCode());
            }
        }

        @Override
        public void onTaskPausedSubloop(DownloaderTask task) {
            LogUtil.info(TAG, "DownLoaderImp onTaskPausedSubloop url:" + task.getUrl());
        }

        @Override
        public void onTaskPausedMainloop(DownloaderTask task) {
            if (listener != null) {
                listener.onFailure(4, task.getUrl(), task.getSavePath(), task.getFailCode());
            }
        }

        @Override
        public void onTaskFailedSubloop(DownloaderTask task) {
            LogUtil.info(TAG, "DownLoaderImp onTaskFailedSubloop url:" + task.getUrl());
        }

        @Override
        public void onTaskFailedMainloop(DownloaderTask task) {
            if (listener != null) {
                listener.onFailure(1, task.getUrl(), task.getSavePath(), task.getFailCode());
            }
        }

        @Override
        public void onTaskCompletedSubloop(DownloaderTask task) {
            LogUtil.info(TAG, "DownLoaderImp onTaskCompletedSubloop url:" + task.getUrl());
        }

        @Override
        public void onTaskCompletedMainloop(final DownloaderTask task) {
            // The file checks and copy run in the background, and only the final listener call is
            // posted back to the main thread.
            ThreadCenter.runInBackground(new Runnable() {
                @Override
                public void run() {
                    //直接将文件从temp文件夹中拷贝到指定的文件夹下
                    int resultCode = 0;
                    File tempFile = new File(tempPath);
                    if (tempFile.exists()) {
                        File uptoFile = new File(savePath);
                        String parentPath = uptoFile.getParent();
                        if (!TextUtils.isEmpty(parentPath)) {
                            File uptoParentFile = new File(parentPath);
                            if (!uptoParentFile.exists()) {
                                if (!uptoParentFile.mkdirs()) {
                                    resultCode = -5006;
                                }
                            }
                        } else {
                            resultCode = -5006;
                        }
                    } else {
                        resultCode = -5006;
                    }
                    // The copy is attempted only when every check above passed, so a failed check
                    // never touches savePath.
                    if (resultCode == 0) {
                        boolean result = Utils.copyFile(tempPath, savePath);
                        if (!result) {
                            resultCode = -5006;
                        }
                    }
                    // A final copy is needed because the inner Runnable cannot capture the
                    // reassigned resultCode.
                    final int tempResult = resultCode;
                    ThreadCenter.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                // Status 0 on success and 1 otherwise; on success the code sent is
                                // task.getFailCode(), and on failure it is -5006.
                                int isSuccess = tempResult == 0 ? 0 : 1;
                                int resultCodeCopy = tempResult;
                                if (resultCodeCopy == 0) {
                                    resultCodeCopy = task.getFailCode();
                                }
                                listener.onFailure(isSuccess, task.getUrl(), savePath, resultCodeCopy);
                            }
                        }
                    });

                }
            });
        }
    };

    @Override
    public void setAdapter(DownLoaderComponentAdapter adapter) {

    }

    @Override
    public void init2(Context context) {
        this.context = context;
    }


    @Override
    public void download(final String url, final String savePath, int priority, int maxSpeed, final IDownLoaderListener listener) {

        // An empty url or savePath is reported as status 1 with code -5000, and no task is
        // created.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(savePath)) {
            if (this.listener != null) {
                this.listener.onFailure(1, url, savePath, -5000);
            }
            LogUtil.verbose(TAG, "DownLoaderImp param is null");
            return;
        }

        // The absolute form is stored so that the completion callback copies to a fixed location.
        File saveFile = new File(savePath);
        this.savePath = saveFile.getAbsolutePath();
        // An existing regular file counts as already downloaded and is reported as status 0 with
        // code 0. A directory at that path does not stop the download.
        if (saveFile.exists() && saveFile.isFile()) {
            if (this.listener != null) {
                this.listener.onFailure(0, url, savePath, 0);
            }
            LogUtil.verbose(TAG, "DownLoaderImp file is exist!");
            return;
        }

        String parentPath = getTempDir();

        // getTempDir returns null when the root is empty or the tmp folder cannot be created, and
        // that case is reported as code -5008.
        if (TextUtils.isEmpty(parentPath)) {
            if (this.listener != null) {
                this.listener.onFailure(1, url, savePath, -5008);
            }

            LogUtil.verbose(TAG, "DownLoaderImp temp dir can not create ");
            return;
        }

        // getTempDir always ends in "tmp/", so savePath "/x/a.apk" gives "<root>tmp/a.apk.tmp".
        String filePath = parentPath + saveFile.getName() + TEMP_SUFFIX;
        this.tempPath = filePath;
        File file = new File(filePath);

        // A leftover temp file from an earlier attempt is removed so the new task starts empty; a
        // directory with that name is left in place.
        if (file.exists()) {
            if (file.isFile()) {
                file.delete();
            }

        }

        try {
            downloader.setProgressInterval(1000);
            //先检查是否已经有一样的任务存在，然后在删除已存在的任务，以免出现多个传入url一样的异常
            DownloaderTask oldTask = null;
            // Only the first task whose URL matches case-insensitively is deleted before the new
            // task is created.
            List<DownloaderTask> tasks = downloader.getAllTasks();
            for (DownloaderTask downloaderTask : tasks) {
                if (downloaderTask != null && url.equalsIgnoreCase(downloaderTask.getUrl())) {
                    oldTask = downloaderTask;
                    break;
                }
            }
            if (oldTask != null) {
                downloader.deleteTask(oldTask, false);
            }
            // The task writes to the temp directory under the temp name; savePath is reached only
            // by the copy after completion.
            task = downloader.createNewTask(url, file.getParent(), file.getName(), taskListener);
            DownloaderTaskPriority realPriority = toPriority(priority);
            task.setPriority(realPriority);
            task.setPauseTaskOnMobile(false);
            // A limit is set only for positive values, so 0 or a negative number leaves the speed
            // unlimited.
            if (maxSpeed > 0) {
                task.setTaskSpeedLimit(maxSpeed);
                LogUtil.info(TAG, "DownLoaderImp download url:" + url + " max speed limit(kb/s):" + maxSpeed);
            }
            downloader.addNewTask(task);
            LogUtil.info(TAG, "DownLoaderImp start download url:" + url + " save path:" + savePath);
        } catch (Exception e) {
            // Any exception is reported as status 1 with code -5001; if it is thrown after
            // createNewTask, the task field already holds the new task.
            LogUtil.printStackTrace(e);
            if (this.listener != null) {
                this.listener.onFailure(1, url, savePath, -5001);
            }
        }


    }

    /**
     * Null is rejected here; resetListener is the way to clear the listener.
     */
    public void setListener(IDownLoaderListener listener) {
        if (listener == null) {
            throw new IllegalArgumentException("IDownLoaderListener listener is null");
        }
        this.listener = listener;
    }


    public void resetListener(IDownLoaderListener listener) {
        this.listener = null;
    }


    @Override
    public void pause(String url) {
        // The url argument is used only in the log message.
        if (task != null) {
            task.pause();
            LogUtil.info(TAG, "DownLoaderImp pause url:" + url);
        } else {
            LogUtil.verbose(TAG, "DownLoaderImp pause is null cancel url:" + url);
        }
    }

    @Override
    public void cancel(String url) {
        if (task != null) {
            // Deletes the task and then reports status 5 with code -5009; the task field keeps the
            // reference afterwards.
            downloader.deleteTask(task, false);
            if (listener != null) {
                listener.onFailure(5, url, task.getSavePath(), -5009);
            }
            LogUtil.info(TAG, "DownLoaderImp cancel url:" + url);
        } else {
            LogUtil.verbose(TAG, "DownLoaderImp task is null cancel url:" + url);
        }
    }

    @Override
    public void resume(String url) {
        if (task != null) {
            try {
                task.resume();
                LogUtil.info(TAG, "DownLoaderImp start resume url:" + url);
            } catch (HalleyException halleyException) {
                LogUtil.printStackTrace(halleyException);
                if (listener != null) {
                    listener.onFailure(1, url, task.getSavePath(), -5002);
                }
            }
        } else {
            LogUtil.verbose(TAG, "DownLoaderImp resume is null cancel url:" + url);
        }
    }

    public void removeTask(String url) {
        // Deletes the task like cancel, but notifies no listener.
        if (task != null) {
            downloader.deleteTask(task, false);
            LogUtil.info(TAG, "DownLoaderImp remove download task url:" + url);
        } else {
            LogUtil.verbose(TAG, "DownLoaderImp remove download task, task is null  url:" + url);
        }
    }

    @Override
    public void onDestroy() {
    }

    /**
     * Maps 1, 2, 3 and 4 to LOW, NORMAL, HIGH and URGENT; any other value, such as 0 or 7, falls
     * back to NORMAL.
     */
    private DownloaderTaskPriority toPriority(int priority) {
        DownloaderTaskPriority realPriority = DownloaderTaskPriority.NORMAL;
        switch (priority) {
            case 1:
                realPriority = DownloaderTaskPriority.LOW;
                break;
            case 2:
                realPriority = DownloaderTaskPriority.NORMAL;
                break;
            case 3:
                realPriority = DownloaderTaskPriority.HIGH;
                break;
            case 4:
                realPriority = DownloaderTaskPriority.URGENT;
                break;

        }
        return realPriority;
    }

    private String getTempDir() {
        String parentPath = Utils.getDownloadRootDir(context);
        if (TextUtils.isEmpty(parentPath)) {
            LogUtil.verbose(TAG, "root download file not exist");
            return null;
        }
        // Builds "<root>tmp/", creating it on first use.
        parentPath = parentPath + "tmp/";
        File tempDirFile = new File(parentPath);
        if (!tempDirFile.exists()) {
            boolean isCreate = tempDirFile.mkdirs();
            if (!isCreate) {
                LogUtil.verbose(TAG, " tmp dir mk failed");
                return null;
            }
        }
        return parentPath;
    }
}
