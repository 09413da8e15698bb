/*
 * Downloads a song's original and accompaniment tracks as two files and reports combined progress
 * and completion to a listener per item. download registers both save paths, marks them
 * downloading and starts two transfers that share one IDownLoaderListener. Callbacks map a URL
 * back to its save path through urlToKey, and save paths then key items, status and progress.
 * Progress is the throttled average of both files, and completion fires only once both files end,
 * successfully or not. setSaveDir must run before download, since every path is built from
 * saveDir.
 */
package com.tencent.ilivesdk.musicmanagerservice;

import android.text.TextUtils;

import com.tencent.falco.base.libapi.downloader.DownLoaderInterface;
import com.tencent.falco.base.libapi.downloader.IDownLoaderListener;
import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.falco.base.libapi.music.MusicItem;
import com.tencent.thread.ThreadCenter;
import com.tencent.ilivesdk.musicmanagerservice_interface.MusicDownloaderInterface;

import java.util.HashMap;
import java.util.Map;

public class MusicDownloader implements MusicDownloaderInterface {
    public DownLoaderInterface downloader;
    public LogInterface log;

    public static final String TAG = "MusicDownloader";
    public static final String ORIGIN_SUFFIX = "_origin";
    public static final String ACCOMPANY_SUFFIX = "_accompany.tkm";

    /**
     * Keyed by save path; both paths of one song point to the same item.
     */
    public Map<String,MusicItem> itemsByUrl = new HashMap<>();

    public String saveDir;
    public Map<String, String> savePaths = new HashMap<>();
    /**
     * Save path to STATUS_DOWNLOADING or STATUS_DOWNLOADED; entries are never removed.
     */
    public Map<String, Integer> statusMap = new HashMap<>();
    public Map<String, Integer> progressMap = new HashMap<>();
    public static final int STATUS_DOWNLOADING = 1;
    public static final int STATUS_DOWNLOADED = 2;
    public static final int MAX_PROGRESS = 100;
    /**
     * Shared by both files and all songs, so at most one progress event per 100 ms is forwarded
     * across every download.
     */
    public long lastProgressTime = 0;
    /**
     * Remote URL to save path; empty URLs are never registered.
     */
    public Map<String, String> urlToKey = new HashMap<>();

    public Map<MusicItem,MusicDownloadListener> listeners = new HashMap<>();

    public MusicDownloader(DownLoaderInterface downloader, LogInterface log){
        this.downloader = downloader;
        this.log = log;
    }

    public IDownLoaderListener downloadListener = new IDownLoaderListener(){
        @Override
        public void onProgress(String url, long totalLength, int percent, int iEvent) {
            log.i(TAG,"DownloadListener, onProgress"+
                    ", totalLength: " + totalLength + " percent:" + percent + " url:" + url);
            long curTime = System.currentTimeMillis();
            // Events within 100 ms of the last handled one are dropped, and that file's stored
            // percent is not updated either.
            if (curTime - lastProgressTime > 100){
                // An unmapped URL gives a null key, whose HashMap lookups return null, so no
                // listener is called.
                String key  = urlToKey.get(url);
                MusicDownloadListener listener = getListener(key);
                if (listener != null) {
                    log.i(TAG, "DownloadListener, onProgress" +
                            ", totalLength: " + totalLength + " percent:" + percent + " url:" + url);

                    MusicItem item = getItem(key);
                    progressMap.put(key,percent);
                    // Reports the mean of this file and its sibling, not the raw percent.
                    listener.onProgress(item, getProgress(key));
                }
                lastProgressTime = System.currentTimeMillis();
            }
        }

        @Override
        public void onComplete(String url, String savePath) {
            log.i(TAG, "DownloadListener, onSuccess: " + savePath);
            // Success and failure both go through onDownloadFinished; lookups match only when
            // savePath is the same string passed to download.
            onDownloadFinished(url, savePath, true);
        }

        @Override
        public void onFailure(int errCode, String url, String savePath) {
            log.i(TAG, "DownloadListener, onFail, " + "savePath: " + savePath + " url:" + url);
            onDownloadFinished(url, savePath,false);
        }

        @Override
        public void onFailure(int state, String url, String savePath, int oFlagId) {
            log.i(TAG, "DownloadListener, onDownloadStateChanged"
                    + ", state: " + state + " savePath: " + savePath + " url:" + url);
        }
    };

    /**
     * Paths are saveDir plus songId plus suffix, so items sharing a songId share files and map
     * entries.
     */
    private String buildOriginPath(String songId){
        return saveDir + songId + ORIGIN_SUFFIX;
    }
    private String buildAccompanyPath(String songId){
        return saveDir + songId  + ACCOMPANY_SUFFIX;
    }

    // 失败也按下载结束处理，两个文件都结束后通知监听者
    private void onDownloadFinished(String url, String savePath, boolean success){
        log.i(TAG, "download status change to downloaded" + ", url: " + url);
        // Marks this file done at full progress before checking the sibling, so only the second
        // file to finish sees both done and triggers completion.
        statusMap.put(savePath, STATUS_DOWNLOADED);
        progressMap.put(savePath, MAX_PROGRESS);
        savePaths.put(savePath, url);

        if (isBothDownloaded(savePath)) {
            final MusicItem item = getItem(savePath);
            final MusicDownloadListener listener = getListener(savePath);
            if (listener != null) {
                // This final report of 100 bypasses the 100 ms throttle.
                listener.onProgress(item, MAX_PROGRESS);
                // onProgress runs on the calling thread, while onDownloadComplete is posted through
                // ThreadCenter.
                ThreadCenter.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onDownloadComplete(item,getOriginalUrl(savePath), buildOriginPath(item.songId), getAccompanyUrl(savePath), buildAccompanyPath(item.songId));
                    }
                });
            }
        }
    }

    @Override
    public void setSaveDir(String path) {
        // Ensures a trailing slash so names append directly, e.g. /data/music becomes
        // /data/music/. A null path throws NullPointerException.
        if (path.endsWith("/")){
            saveDir = path;
        }else{
            saveDir = path + "/";
        }
    }

    // 下载两个文件，一个是原唱，一个是伴奏
    @Override
    public void download(final MusicItem musicItem, MusicDownloadListener listener){
        // A later call with the same songId overwrites the item and resets status and progress for
        // those paths.
        String songId = musicItem.songId;
        String accompanyPath = buildAccompanyPath(songId);
        String originPath = buildOriginPath(songId);

        //记录保存路径和下载item的映射关系
        itemsByUrl.put(accompanyPath, musicItem);
        itemsByUrl.put(originPath,musicItem);
        progressMap.put(accompanyPath, 0);
        progressMap.put(originPath, 0);
        listeners.put(musicItem, listener);

        log.i(TAG,"downloadMusicItem: " + musicItem.songName);
        //两个状态同时置为STATUS_DOWNLOADING
        statusMap.put(accompanyPath, STATUS_DOWNLOADING);
        statusMap.put(originPath, STATUS_DOWNLOADING);
        log.i(TAG,"add url to download list, url: " + musicItem.accompanyUrl + " status: " + "DOWNLOADING");
        log.i(TAG,"add url to download list, url: " + musicItem.originalUrl + " status: " + "DOWNLOADING");

        // Both transfers share downloadListener, which tells them apart only by URL.
        downloader.download(musicItem.accompanyUrl, accompanyPath, 0,-1,  downloadListener);
        downloader.download(musicItem.originalUrl, originPath, 0,-1,downloadListener);

        if (!TextUtils.isEmpty(musicItem.accompanyUrl)) {
            urlToKey.put(musicItem.accompanyUrl, accompanyPath);
        }
        if (!TextUtils.isEmpty(musicItem.originalUrl)) {
            urlToKey.put(musicItem.originalUrl, originPath);
        }
    }

    private MusicItem getItem(String key){
        return itemsByUrl.get(key);
    }

    private MusicDownloadListener getListener(String url) {
        MusicItem item = getItem(url);
        if (item != null){
         return listeners.get(item);
        }
        return null;
    }

    private String getOriginalUrl(String url) {
        return getItem(url).originalUrl;
    }

    private String getAccompanyUrl(String url) {
        return getItem(url).accompanyUrl;
    }

    /**
     * Returns the other track's save path: an accompaniment key gives the original path and the
     * reverse; any other key gives an empty string. The key must be registered, since the item's
     * songId is read.
     */
    private String buildLocalPath(String key) {
        MusicItem item = getItem(key);
        if (key.endsWith(ACCOMPANY_SUFFIX)) {
            return buildOriginPath(item.songId);
        } else if (key.endsWith(ORIGIN_SUFFIX)) {
            return buildAccompanyPath(item.songId);
        }
        return "";
    }


    /**
     * Averages both percents with integer division, counting a missing entry as 0. Example:
     * original 61 and accompaniment 20 give (61+20)/2 = 40.
     */
    private int getProgress(String key) {
        //原唱 伴奏各50%进度
        String localPath = buildLocalPath(key);
        int p1 = progressMap.containsKey(key) ? progressMap.get(key) : 0;
        int p2 = progressMap.containsKey(localPath) ? progressMap.get(localPath) : 0;
        return (p1 + p2) / 2;
    }

    /**
     * True only when this path and its sibling are both present as STATUS_DOWNLOADED; the Integer
     * values unbox, so they compare numerically.
     */
    private boolean isBothDownloaded(String key) {
        String localPath = buildLocalPath(key);
        return statusMap.containsKey(key) && (statusMap.get(key) == STATUS_DOWNLOADED)
                && !TextUtils.isEmpty(localPath)
                && statusMap.containsKey(localPath) && (statusMap.get(localPath) == STATUS_DOWNLOADED);
    }
}
