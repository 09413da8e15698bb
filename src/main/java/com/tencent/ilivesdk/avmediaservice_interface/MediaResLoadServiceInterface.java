package com.tencent.ilivesdk.avmediaservice_interface;

import com.tencent.ilivesdk.avmediaservice.BeautyFilterResConfig;

/**
 * 美颜资源的位置和加载方式
 */
public interface MediaResLoadServiceInterface {

    void setResConfig(BeautyFilterResConfig resConfig);

    BeautyFilterResConfig getResConfig();

    void setInitType(BeautyFilterInitType initType);

    BeautyFilterInitType getInitType();

    enum BeautyFilterInitType {
        // 下载资源后初始化
        ASYNC,
        // 用本地已有的资源初始化
        SYNC
    }
}
