package com.tencent.ilive.uicomponent;

import com.tencent.falco.base.libapi.http.HttpInterface;
import com.tencent.falco.base.libapi.imageloader.ImageLoaderInterface;
import com.tencent.falco.base.libapi.log.LogInterface;

/**
 * 组件通用的外部能力：日志、网络、图片加载
 */
public interface UIBaseAdapter {
    LogInterface getLogger();

    HttpInterface getHttp();

    ImageLoaderInterface getImageLoader();
}
