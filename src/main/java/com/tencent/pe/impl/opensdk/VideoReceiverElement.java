/*
 * Receives one remote user's video from the AV SDK and turns it into pipeline output.
 * handleMessage stores the user id. start registers a fresh RemoteVideoPreviewCallback for that id
 * with the request-list and callback managers, and stop removes both, so the id must be set before
 * start and kept until stop. The callback copies each matching frame into a recycled VFrame from
 * its DrawList, which later calls onDraw to post the frame through a reused MediaBuffer. It also
 * posts a first-frame event and publishes the displayed size to SystemDictionary.
 */
package com.tencent.pe.impl.opensdk;

import android.text.TextUtils;

import com.tencent.av.sdk.AVVideoCtrl;
import com.tencent.base.LogUtils;
import com.tencent.data.SystemDictionary;
import com.tencent.interfaces.IAVMediaInfo;
import com.tencent.interfaces.IParam;
import com.tencent.mediasdk.opensdk.AVRoomManager;
import com.tencent.mediasdk.opensdk.VFrame;
import com.tencent.mediasdk.tools.DrawList;
import com.tencent.opensdkwrapper.collector.RequestVideoListManager;
import com.tencent.pe.config.PEConst;
import com.tencent.pe.core.MediaBuffer;
import com.tencent.pe.core.MediaDictionary;
import com.tencent.pe.core.MediaElement;

import java.util.HashMap;

public class VideoReceiverElement extends MediaElement {
    public static final String TAG = "MediaPESdk|VideoReceiverElement";
    /**
     * Created anew on every successful start and set back to null by stop; it is also null when
     * start fails for an empty id.
     */
    public RemoteVideoPreviewCallback previewCallback = null;
    /**
     * Id of the remote user whose video is taken; empty means not set, and start then fails.
     */
    public String uid = "";

    public VideoReceiverElement() {

    }

    @Override
    public MediaDictionary getData() {
        // Returns a new empty dictionary on every call, so none of this element's state is exposed
        // through it.
        return new MediaDictionary();
    }

    // 获取参数
    @Override
    public boolean handleMessage(String key, Object value) {
        // Only the "identifier" key is read, and its value must be a String or the cast throws;
        // the method returns false for every key, handled or not.
        switch (key) {
            case "identifier":
                uid = (String) value;
                LogUtils.getLogger().i(TAG, "setDescription set mUid={}", uid);
                break;
        }
        return false;
    }

    @Override
    public boolean pause() {
        LogUtils.getLogger().i(TAG, "pause");
        // Pauses audio and video on the shared room manager, not only this user's stream.
        AVRoomManager.getInstance().pauseAudioVideo();
        return super.pause();
    }

    @Override
    public boolean resume() {
        LogUtils.getLogger().i(TAG, "resume");
        //调用AVRoom接口
        AVRoomManager.getInstance().resumeVideoEx((IParam) null);
        return super.resume();
    }

    @Override
    public boolean start() {
        super.start();
        LogUtils.getLogger().i(TAG, "start");
        // super.start has already run when this check fails, so with an empty id the base element
        // is started but no callback is registered and false is returned.
        if (TextUtils.equals(uid, "")) {
            LogUtils.getLogger().error(TAG, "start but mUid==0 !!!!!!!!!!!!!");
            return false;
        }
        // A new callback brings a new frameMap, so the first-frame event fires again after each
        // restart.
        previewCallback = new RemoteVideoPreviewCallback();
        RequestVideoListManager.getInstance().addBizViews(new String[]{uid});
        AudioVideoRegisterCallbackManager.getInstance().addCallback(uid, previewCallback);
        return true;
    }

    @Override
    public boolean stop() {
        super.stop();
        LogUtils.getLogger().i(TAG, "stop");
        // Unregisters whatever uid holds now, so it must still match the id used at start.
        RequestVideoListManager.getInstance().removeBizViews(new String[]{uid});
        AudioVideoRegisterCallbackManager.getInstance().removeCallbacks(uid);
        previewCallback = null;
        return true;
    }

    public class RemoteVideoPreviewCallback implements AVVideoCtrl.RemoteVideoPreviewCallbackWithByteBuffer {

        /**
         * Last published size, rotation and id, compared against each frame so that
         * SystemDictionary is written only when one of them changes.
         */
        public IAVMediaInfo.IVideoInfo videoInfo = new IAVMediaInfo.IVideoInfo();
        public HashMap<String, VFrame> frameMap;
        public DrawList<VFrame> drawList;
        public DrawList.IDrawCallBack<VFrame> drawCallback;
        /**
         * One buffer is reused for every drawn frame, so its descriptions are overwritten on each
         * onDraw.
         */
        public MediaBuffer buffer = new MediaBuffer();

        public RemoteVideoPreviewCallback() {
            // Called by the DrawList when a queued frame is due; it copies the frame's fields into
            // the shared buffer and hands it downstream through postOutputData.
            drawCallback = new DrawList.IDrawCallBack<VFrame>() {
                @Override
                public void onDraw(VFrame item) {
                    buffer.setDescription("videoHeight", item.height);
                    buffer.setDescription("videoWidth", item.width);
                    buffer.setDescription("mediaData", item.data);
                    buffer.setDescription("media_type", item.format);
                    postOutputData(buffer);
                }
            };
            drawList = new DrawList<>(VFrame.class, 2, drawCallback);
            frameMap = new HashMap<>();
        }

        @Override
        public void onFrameReceive(final AVVideoCtrl.VideoFrameWithByteBuffer frameWithByteBuffer) {
            // Frames from any other user are ignored, so only the uid set before start is
            // processed.
            if (!TextUtils.equals(frameWithByteBuffer.identifier, uid)) return;
            try {
                VFrame ExtVideoFrame = drawList.obtainItem();
                // When the DrawList has no free item, the frame is dropped and the drop is only
                // logged.
                if (ExtVideoFrame == null) {
                    LogUtils.getLogger().i(TAG, "mDrawList vFrame == null ");
                    return;
                }
                // The frame's array is reused when its length equals dataLen and reallocated
                // otherwise; for example, a 100-byte frame arriving after an 80-byte one gets a
                // new array.
                if (ExtVideoFrame.data == null
                        || ExtVideoFrame.data.length != frameWithByteBuffer.dataLen) {
                    ExtVideoFrame.data = new byte[frameWithByteBuffer.dataLen];
                }
                byte[] frameData = ExtVideoFrame.data;
                // Copies exactly dataLen bytes from the ByteBuffer's current position; clear then
                // resets position and limit without erasing the bytes.
                frameWithByteBuffer.data.get(frameData, 0, frameWithByteBuffer.dataLen);
                frameWithByteBuffer.data.clear();
                ExtVideoFrame.data = frameData;
                ExtVideoFrame.format = frameWithByteBuffer.videoFormat;
                ExtVideoFrame.width = frameWithByteBuffer.width;
                ExtVideoFrame.height = frameWithByteBuffer.height;
                ExtVideoFrame.rotate = frameWithByteBuffer.rotate;
                ExtVideoFrame.identifier = frameWithByteBuffer.identifier;
                ExtVideoFrame.isLocal = false;
                // Queued with the sender's timestamp; the DrawList decides when onDraw is called
                // for it.
                drawList.addFrame(ExtVideoFrame, frameWithByteBuffer.timeStamp);
                // frameMap records the first frame per identifier; since only uid passes the
                // filter, it holds at most one entry and the event is posted once per callback.
                if (!frameMap.containsKey(frameWithByteBuffer.identifier)) {
                    frameMap.put(frameWithByteBuffer.identifier, ExtVideoFrame);
                    mMediaBaseDictionary.put("frame", ExtVideoFrame);
                    mMediaBaseDictionary.put("type", 0);
                    postEvent(PEConst.EVENTS.firstFrame, mMediaBaseDictionary);
                }
                updateMediaInfo(ExtVideoFrame);
            } catch (Exception e) {
                LogUtils.getLogger().error(TAG, "onFrameReceive e={}", e);
            }

        }

        /**
         * 更新音视频处理后的信息
         */
        public void updateMediaInfo(VFrame aVideoInput) {
            //更新音视频信息
            if (!TextUtils.equals(aVideoInput.identifier, uid)) return;
            // A change in width, height, rotation or id triggers a rewrite of the stored info.
            if (videoInfo.width != aVideoInput.width
                    || videoInfo.height != aVideoInput.height
                    || videoInfo.rotate != aVideoInput.rotate
                    || !videoInfo.identifier.equalsIgnoreCase(aVideoInput.identifier)) {
                LogUtils.getLogger().i(TAG, "CheckMediaInfoChange width=" + aVideoInput.width + " height="
                        + aVideoInput.height + " mRotate=" + aVideoInput.rotate);
                videoInfo.identifier = aVideoInput.identifier;
                videoInfo.rotate = aVideoInput.rotate;
                // Odd rotate values swap the sides: a 640x360 frame with rotate 1 is stored as
                // width 360 and height 640, while rotate 2 keeps 640x360.
                if (aVideoInput.rotate % 2 == 0) {
                    videoInfo.width = aVideoInput.width;
                    videoInfo.height = aVideoInput.height;
                } else {
                    videoInfo.width = aVideoInput.height;
                    videoInfo.height = aVideoInput.width;
                }

                // A stored width above the height is only logged as an error; the values are still
                // published.
                if (videoInfo.width > videoInfo.height) {
                    LogUtils.getLogger().error(TAG, "CheckMediaInfoChange Error  width=" + aVideoInput
                            .width + " height=" + aVideoInput.height + " mRotate=" + aVideoInput.rotate + "aMediaInfo " +
                            "width=" + videoInfo.width + "  aMediaInfo height=" + videoInfo.height + "  aMediaInfo " +
                            "mRotate=" + videoInfo.rotate);
                }
                // Keys end with the user id, so each remote user gets its own width and height
                // entries.
                SystemDictionary.getInstance().setInt("video_width_" + aVideoInput.identifier, videoInfo.width);
                SystemDictionary.getInstance().setInt("video_height_" + aVideoInput.identifier, videoInfo.height);
                LogUtils.getLogger().i(TAG, "CheckMediaInfoChange aMediaInfo width=" + videoInfo.width + "  aMediaInfo height=" + videoInfo.height + "  aMediaInfo mRotate=" + videoInfo.rotate);
            }
        }
    }
}
