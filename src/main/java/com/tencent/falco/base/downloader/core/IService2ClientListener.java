package com.tencent.falco.base.downloader.core;

import com.tencent.falco.base.downloader.service.aidl.DownLoadInfo;

/**
 * 下载服务回给客户端的结果
 */
public interface IService2ClientListener {
    void onResponse(DownLoadInfo info);
}
