/*
 * Walks files and directories and writes one log line per entry, drawn as an indented tree, under
 * the "#FILEINSPECTOR" tag so these lines can be uploaded as a group. startInspect checks the
 * config. When SdkLauncher is ready it queues an InspectReportTask on TaskExecutor at once;
 * otherwise it posts one InspectScheduleTask to the main thread 15 seconds later. The report task
 * calls inspectFileList, which passes each path to the recursive inspectFile, and then requests an
 * upload of the tagged lines.
 */
package com.tencent.mtt.log.internal.inspector;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.mtt.log.internal.SdkLauncher;
import com.tencent.mtt.log.internal.config.PluginConfig;
import com.tencent.mtt.log.internal.task.TaskExecutor;
import com.tencent.mtt.log.internal.logging.Logger;
import com.tencent.mtt.log.internal.write.LogWriterManager;
import com.tencent.mtt.log.util.CollectionUtil;

import java.io.File;
import java.util.List;

/**
 * This util inspects files and writes their status to the log, so the result can be uploaded.
 * prefix: #FILEINSPECTOR
 */
public enum FileInspector
{
    INSTANCE;

    private static final String TAG = "FileInspector";
    /**
     * Bound to the main looper, so the delayed readiness check from startInspect runs on the main
     * thread before it hands work to TaskExecutor.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Logs file, then recurses into its children at currentDepth + 1 until maxDepth. isLastChild
     * picks the "+-" branch mark over "|-". The begin and end markers are written only for the
     * depth-0 call.
     */
    public static void inspectFile(File file, int currentDepth, int maxDepth, boolean isLastChild)
    {

        if (file == null)
        {
            logInspect("### file is null!");
            return;
        } else if (!file.exists())
        {
            logInspect("### file not exist: " + file.getAbsolutePath());
            return;
        }

        if (currentDepth == 0)
        {
            logInspect("### begin inspect file: " + file.getAbsolutePath());
        }

        if (file.isDirectory())
        {
            File dir = file;
            File[] files = dir.listFiles();
            // listFiles gives null when the path cannot be listed. An empty directory gives an
            // empty array instead and is logged as "[0 files inside]". Returning here also skips
            // the end marker.
            if (files == null)
            {
                logInspect("### no files inside dir: " + file.getAbsolutePath());
                return;
            } else
            {
                String name = dir.getName();
                StringBuilder prefix = new StringBuilder();
                for (int i = 0; i < currentDepth; i++)
                {
                    prefix.append("|  ");
                }
                logInspect(prefix
                        .append(isLastChild ? "+-" : "|-")
                        .append(name)
                        .append("\t")
                        .append("[")
                        .append(files.length)
                        .append(" files inside]")
                        .toString());
                // The folder's own line is logged first. With maxDepth 0 a root directory shows
                // only its count; with maxDepth 1 its direct children are listed too.
                if (currentDepth >= maxDepth)
                {
                    logInspect("### skip inspect this folder cause depth reaches limit");
                } else
                {
                    final int size = files.length;
                    for (int i = 0; i < size; i++)
                    {
                        File nested = files[i];
                        // Only the final entry in listFiles order gets isLastChild true.
                        inspectFile(nested, currentDepth + 1, maxDepth, i == size - 1);
                    }
                }
            }
        } else
        {
            inspectSingleFile(file, currentDepth, isLastChild);
        }

        if (currentDepth == 0)
        {
            logInspect("### end inspect file: " + file.getAbsolutePath());
        }
    }

    /**
     * Example: at depth 2, a last child a.log of 10 bytes gives "|  |  +-a.log, 10". An entry that
     * exists but is not a regular file gets the "not a normal file" line instead.
     */
    public static void inspectSingleFile(File file, int currentDepth, boolean isLastChild)
    {
        String info;
        if (file.isFile())
        {
            StringBuilder prefix = new StringBuilder();
            for (int i = 0; i < currentDepth; i++)
            {
                prefix.append("|  ");
            }
            info = prefix
                    .append(isLastChild ? "+-" : "|-")
                    .append(file.getName())
                    .append(", ")
                    .append(file.length())
                    .toString();
        } else
        {
            info = "### not a normal file: " + file.getName();
        }
        logInspect(info);
    }

    public static void logInspect(String info)
    {
        // "#FILEINSPECTOR" is the same tag that InspectReportTask passes as its upload tag filter.
        LogWriterManager.INSTANCE.log(5, "#FILEINSPECTOR",
                3, TAG, info);
    }

    public static void inspectFileList(List<String> files, int maxDepth)
    {
        inspectFilesInternal(files, maxDepth);
    }

    public static void inspectFileListAndReport(List<String> files,
                                                PluginConfig config, String tag)
    {
        scheduleInspectAndReport(files, config, tag);
    }

    /**
     * files must be non-null. Null or empty paths are skipped. An exception for one path is
     * logged, so the remaining paths are still inspected. Roots start with isLastChild false and
     * therefore draw as "|-".
     */
    public static void inspectFilesInternal(final List<String> files, int maxDepth)
    {
        for (int i = 0; i < files.size(); i++)
        {
            String path = files.get(i);
            if (!TextUtils.isEmpty(path))
            {
                try
                {
                    File file = new File(path);
                    inspectFile(file, 0, maxDepth, false);
                } catch (Exception e)
                {
                    logInspect("### inspectFilesInternal, error: " + e.getMessage());
                }
            }
        }
    }

    public static void scheduleInspectAndReport(List<String> files,
                                                PluginConfig config, String tag)
    {
        TaskExecutor.INSTANCE.execute(new InspectReportTask(files, config, tag));
    }

    /**
     * Needs a non-empty file list and a non-empty searchTag; otherwise it logs an error and does
     * nothing. The delayed task checks readiness only once, so if the SDK is still not ready then,
     * no inspection runs.
     */
    public void startInspect(PluginConfig config)
    {
        List<String> files = config.files;
        String tag = config.searchTag;

        String error;
        if (CollectionUtil.isEmptyCollection(files))
        {
            error = "inspect file list is empty";
            Logger.error(TAG, error);
            return;
        } else if (TextUtils.isEmpty(tag))
        {
            error = "searchTag is empty";
            Logger.error(TAG, error);
            return;
        }

        // make sure sdk is ready
        if (SdkLauncher.isReady())
        {
            scheduleInspectAndReport(files, config, tag);
        } else
        {
            Logger.warn(TAG, "delay inspectFilesAndDoReport cause sdk init not finished yet");
            mainHandler.postDelayed(new InspectScheduleTask(this, files, config, tag), 15000L);
        }

    }

}
