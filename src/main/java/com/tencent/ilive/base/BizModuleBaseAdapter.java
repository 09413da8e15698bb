package com.tencent.ilive.base;

import com.tencent.falco.base.libapi.http.HttpInterface;
import com.tencent.falco.base.libapi.imageloader.ImageLoaderInterface;
import com.tencent.falco.base.libapi.log.LogInterface;

/**
 * 业务模块的外部能力，设置后优先于引擎里的服务
 */
public interface BizModuleBaseAdapter {
    HttpInterface getHttpInterface();

    ImageLoaderInterface getImageLoader();

    LogInterface getLogger();
}
