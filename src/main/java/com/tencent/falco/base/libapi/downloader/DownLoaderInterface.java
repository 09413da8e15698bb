package com.tencent.falco.base.libapi.downloader;

import com.tencent.falco.base.libapi.ServiceBaseInterface;
import com.tencent.falco.base.libapi.log.LogInterface;

/**
 * pause, resume and cancel take only a url, so the url passed to download is the handle for that
 * download.
 */
public interface DownLoaderInterface extends ServiceBaseInterface {

    /**
     * Supplies the logger and a maximum concurrency value.
     */
    public interface DownLoaderComponentAdapter {
        public LogInterface getLogger();

        public int getMaxConcurrency();
    }

    /**
     * 设置adapter
     *
     * @param adapter 已封装的数据实体类
     */
    public void setAdapter(DownLoaderComponentAdapter adapter);

    /**
     * 从网址url下载数据到relativeOutDir
     *
     * @param url            文件的下载地址
     * @param relativeOutDir 相对输出目录
     * @param priority       文件的优先级，参见IDownLoaderPriority
     * @param retryCount     下载失败时的重试次数
     * @param downloadListener    IDownLoaderListener接口，客户端可以根据相应的事件进行处理
     */
    public void download(String url, String relativeOutDir, int priority, int retryCount, IDownLoaderListener downloadListener);

    /**
     * 暂停下载
     *
     * @param url 已经发起下载的url
     */
    public void pause(String url);

    /**
     * 恢复下载
     *
     * @param url 已经暂停的url
     */
    public void resume(String url);

    /**
     * 取消下载
     *
     * @param url 已经发起下载的url
     */
    public void cancel(String url);
}
