package com.tencent.ilivesdk.musicmanagerservice_interface;

import com.tencent.falco.base.libapi.music.MusicItem;

/**
 * 下载一首歌的原唱和伴奏两个文件
 */
public interface MusicDownloaderInterface {

    interface MusicDownloadListener {
        void onDownloadFailed(MusicItem info, String originFilePath, int resultCode, String errorMsg);

        /**
         * 两个文件都下载结束后回调
         */
        void onDownloadComplete(MusicItem info, String originUrl, String originFile, String accompanyUrl, String accompanyFile);

        /**
         * @param status 进度，0-100
         */
        void onProgress(MusicItem info, int status);
    }

    /**
     * 保存目录，下载之前设置
     */
    void setSaveDir(String path);

    void download(MusicItem musicItem, MusicDownloadListener listener);
}
