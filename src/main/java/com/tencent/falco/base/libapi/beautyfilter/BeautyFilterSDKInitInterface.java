/*
 * Starts the beauty filter SDK in one of two ways: with a downloader that fetches resources and
 * reports through ResLoadListener, or with local resource, model and config paths.
 */
package com.tencent.falco.base.libapi.beautyfilter;

import android.content.Context;

import com.tencent.falco.base.libapi.downloader.DownLoaderInterface;

public interface BeautyFilterSDKInitInterface {
    /**
     * Download callbacks, in which onError, onSuccess and onCancel carry no details.
     */
    public interface ResLoadListener {

        // 开始下载
        public void onStart();

        // 下载进度回调
        public void onProgress(final int nForeProgress);

        // 下载出错
        public void onError();

        // 下载成功
        public void onSuccess();

        // 下载被取消
        public void onCancel();
    }

    /**
     * 初始化美颜sdk
     *
     * @param downLoader 下载器
     * @param loadListener   资源下载监听
     */
    public void initWithDownloader(Context context, DownLoaderInterface downLoader,ResLoadListener loadListener);

    /**
     * 使用路径初始化美颜sdk
     */
    public void initWithPaths(Context context,String resPath,String modelPath,String configPath);
}
