package com.tencent.halley.downloader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the Halley downloader SDK (outside code): keeps the task list and runs each added
 * task on a worker thread, which fetches the file with HttpURLConnection.
 */
public class Downloader {
    final List<DownloaderTask> tasks = new CopyOnWriteArrayList<>();
    final ExecutorService executor = Executors.newCachedThreadPool();
    int progressInterval = 1000;

    public void setProgressInterval(int intervalMs) {
        progressInterval = intervalMs;
    }

    public List<DownloaderTask> getAllTasks() {
        return new ArrayList<>(tasks);
    }

    public DownloaderTask createNewTask(String url, String saveDir, String saveName, DownloaderTaskListener listener) {
        return new DownloaderTask(this, url, saveDir, saveName, listener);
    }

    public void addNewTask(DownloaderTask task) {
        if (!tasks.contains(task)) {
            tasks.add(task);
        }
        task.start();
    }

    /**
     * Stops the task and forgets it; with deleteFile its partial file goes too.
     */
    public void deleteTask(DownloaderTask task, boolean deleteFile) {
        task.stop(true);
        tasks.remove(task);
        if (deleteFile) {
            new File(task.getSavePath()).delete();
        }
    }
}
