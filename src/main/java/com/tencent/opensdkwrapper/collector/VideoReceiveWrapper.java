/*
 * Forwards video-receiver lifecycle calls to the AVRoomManager singleton. start hands its
 * RequestKey and callback to the manager, then switches room using the key's timestamp and payload
 * when video is enabled, or enters the room otherwise. pause sets the video report state to true
 * before pausing audio and video, and restart sets it to false before resuming. stop exits the
 * room, and setUrl ignores the url and re-enters the room. hasFrame only checks that an AV context
 * and its room exist.
 */
package com.tencent.opensdkwrapper.collector;

import android.graphics.Bitmap;

import com.tencent.base.LogUtils;
import com.tencent.data.RequestKey;
import com.tencent.interfaces.IAVCoreEventCallback;
import com.tencent.interfaces.IParam;
import com.tencent.interfaces.IStreamPacket;
import com.tencent.interfaces.IVideoReceiver;
import com.tencent.mediasdk.opensdk.AVContextModel;
import com.tencent.mediasdk.opensdk.AVRoomManager;

public class VideoReceiveWrapper implements IVideoReceiver {
    public static final String TAG = "MediaPESdk|VideoReceiveWrapper";

    @Override
    public void setUrl(String url) {
        AVRoomManager.getInstance().reEnterRoom();
    }

    @Override
    public void setBitmap(Bitmap bitmap) {}

    @Override
    public void setBitmapAt(int i, Bitmap bitmap) {}

    @Override
    public void start(IParam param, IAVCoreEventCallback ieventCallback) {
        // The cast throws ClassCastException when param is not a RequestKey.
        RequestKey requestKey = (RequestKey) param;
        AVRoomManager.getInstance().applyRequestKey(requestKey, ieventCallback);
        if (requestKey.isVideoEnabled()) {
            // The long timestamp is narrowed to int, so its high bits are dropped.
            AVRoomManager.getInstance().switchRoom((int) requestKey.getTimestamp(), requestKey.getPayload());
        } else {
            AVRoomManager.getInstance().enterRoom();
        }
    }

    @Override
    public void restart(IParam param, IAVCoreEventCallback ieventCallback) {
        LogUtils.getInstance().verbose(TAG, "VideoReceiveWrapper resume");
        AVRoomManager.getInstance().updateVideoReportState(false);
        AVRoomManager.getInstance().resumeVideo(param);
    }

    @Override
    public boolean hasFrame() {
        // True when a context and room exist, whether or not any frame has arrived.
        return AVContextModel.getInstance().getAVContext() != null
                && AVContextModel.getInstance().getAVContext().getRoom() != null;
    }

    @Override
    public void pause() {
        LogUtils.getInstance().verbose(TAG, "VideoReceiveWrapper pause");
        AVRoomManager.getInstance().updateVideoReportState(true);
        AVRoomManager.getInstance().pauseAudioVideo();
    }

    @Override
    public void stop() {
        AVRoomManager.getInstance().exitRoom();
    }

    @Override
    public void setStreamPacket(IStreamPacket packet) {
        AVRoomManager.getInstance().setVideoReceiveListener(packet);
    }

}
