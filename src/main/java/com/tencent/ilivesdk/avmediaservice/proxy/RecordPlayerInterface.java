/*
 * Player contract for the publishing side: initRecord binds context, view and event callback,
 * setters tune room and encoding values, and startRecord takes a request.
 */
package com.tencent.ilivesdk.avmediaservice.proxy;

import android.content.Context;
import android.view.View;

import com.tencent.ilivesdk.avmediaservice_interface.MediaBeautyInterface;
import com.tencent.ilivesdk.avmediaservice_interface.model.AVMediaRequestInfo;

/**
 * 录制方服务
 */
public interface RecordPlayerInterface extends PlayerBaseInterface{

    void initRecord(Context context, View view, MediaCoreEventCallback callback);

    void startRecord(AVMediaRequestInfo requestInfo);

    void setRoomId(long roomId);

    void setBitrate(long bitrate);

    void setFrameRate(long frameRate);

    void setResolution(long resolution);

    /**
     * Gives access to heartbeat media info lookups keyed by message id.
     */
    HearMediaInfoInterface getMediaInfoInterface();

    MediaBeautyInterface getBeautyInterface();
}
