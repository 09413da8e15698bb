package com.tencent.ilivesdk.avmediaservice_interface;

import com.tencent.falco.base.libapi.ServiceBaseInterface;

/**
 * 音视频服务：登录后初始化音视频 SDK，提供预览、推流、观看和美颜
 */
public interface AVMediaServiceInterface extends ServiceBaseInterface {

    void setAdapter(AVMediaServiceAdapter adapter);

    void init(AvInitCallBack callBack);

    MediaResLoadServiceInterface getResLoadService();

    AVMediaRecordInterface getRecordInterface();

    AVMediaPreviewInterface getPreviewInterface();

    MediaBeautyStatusInterface getBeautyStatus();

    AVMediaWatchInterface getWatchInterface();
}
