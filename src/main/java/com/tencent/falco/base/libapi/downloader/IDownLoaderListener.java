package com.tencent.falco.base.libapi.downloader;

/**
 * onFailure has two forms. The four-argument one also passes the number of retries still left.
 */
public interface IDownLoaderListener {

    /**
     * 当下载失败的时候进行回调接口
     * @param errCode 错误码
     * @param errMsg 相关的信息
     * @param taskId 任务ID
     * @param retryCount 剩余的重试的次数
     */
    public void onFailure(int errCode, String errMsg, String taskId, int retryCount);

    /**
     * 下载失败
     * @param errCode 错误码
     * @param errMsg 相关的信息
     * @param taskId 任务ID
     */
    public void onFailure(int errCode, String errMsg, String taskId);

    /**
     * 下载进度回调
     */
    public void onProgress(String taskId, long totalLen, int alreadyLen, int speed);

    /**
     * 下载完成回调
     */
    public void onComplete(String taskId, String outputFilePath);
}
