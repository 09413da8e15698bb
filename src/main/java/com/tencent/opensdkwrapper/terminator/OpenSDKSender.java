/*
 * Bridges the media pipeline to the AV SDK's external capture. setParam turns numeric description
 * codes into string keys that start or stop external capture, pause or resume reporting and video,
 * re-enter the room, change role, or query whether the room endpoint sends camera video. write
 * feeds each VFrame to the SDK as an external capture frame. Results of enabling or disabling
 * capture are published as MediaEnableVideoSenderEvent through MediaEventManager rather than
 * returned, so setParam itself returns true for every key.
 */
package com.tencent.opensdkwrapper.terminator;

import android.util.Log;

import com.valbetec.mediacommon.MediaDescriptionCodeSet;
import com.valbetec.mediaevent.MediaEnableVideoSenderEvent;
import com.valbetec.mediaevent.MediaEventManager;
import com.valbetec.mediainterface.ITerminator;
import com.valbetec.mediatools.MediaBuffer;
import com.tencent.av.sdk.AVEndpoint;
import com.tencent.av.sdk.AVRoomMulti;
import com.tencent.av.sdk.AVVideoCtrl;
import com.tencent.base.LogUtils;
import com.tencent.data.BooleanBox;
import com.tencent.interfaces.IAVCoreEventCallback;
import com.tencent.interfaces.IParam;
import com.tencent.mediasdk.opensdk.AVContextModel;
import com.tencent.mediasdk.opensdk.AVRoomManager;
import com.tencent.mediasdk.opensdk.VFrame;
import com.tencent.opensdkwrapper.OpenSdkMedia;

/**
 * Sends video frames to the AV SDK through external capture.
 */
public class OpenSDKSender implements ITerminator{
    public static final String LOG_TAG = "MediaPESdk|OpenSDKSender";
    public static final String KEY_SET_PARAM = "SetParam";
    public static final String KEY_SET_EVENT_CALLBACK = "SetEventCallBack";
    public static final String KEY_START_SENDER = "StartSender";
    public static final String KEY_STOP_SENDER = "StopSender";
    public static final String KEY_PAUSE_SENDER = "PauseSender";
    public static final String KEY_RESUME_SENDER = "ResumeSender";
    public static final String KEY_RESELECT_STREAM_SERVER  = "ReselectStreamServer";
    public static final String KEY_SET_BITRATE = "SetBitrate";
    public static final String KEY_CHANGE_ROLE = "ChangeRole";
    public static final String KEY_GET_IS_SENDING = "GetIsSending";

    /**
     * Stored by KEY_SET_PARAM and handed to resumeVideo on resume; it is null until set.
     */
    public IParam param;
    public IAVCoreEventCallback eventCallback;

    @Override
    public boolean setParam(int nDescription, Object description) {
        LogUtils.getInstance().verbose(LOG_TAG, "OpenSDKSender setDescription key="+nDescription+" value="+description+" getEventNameFromCode="+MediaDescriptionCodeSet.getEventName(nDescription));
        switch (MediaDescriptionCodeSet.getEventName(nDescription)) {
            case KEY_SET_PARAM:
                param = (IParam) description;
                break;
            case KEY_SET_EVENT_CALLBACK:
                eventCallback = (IAVCoreEventCallback) description;
                break;
            case KEY_START_SENDER:
                // The SDK reports completion through the callback, which posts the enable flag and
                // result code as an event.
                int ret = AVContextModel.getInstance().getAVContext().getVideoCtrl().enableExternalCapture(true, true, new AVVideoCtrl.EnableExternalCaptureCompleteCallback() {
                    @Override
                    public void onComplete(boolean bEnable, int result) {
                        LogUtils.getInstance().info(LOG_TAG, "EnableExternalCaptureCompleteCallback.OnComplete. enable={}, result={}", bEnable, result);
                        MediaEventManager.getInstance().postEvent(new MediaEnableVideoSenderEvent(bEnable, result));
                    }
                });
                LogUtils.getInstance().info(LOG_TAG, "setDescription enableExternalCapture true ret={}", ret);
                // A nonzero return is posted at once with that code, so listeners learn of an
                // immediate failure from this call's own result.
                if(ret != 0) {
                    MediaEventManager.getInstance().postEvent(new MediaEnableVideoSenderEvent(true, ret));
                }
                break;
            case KEY_STOP_SENDER:
                // Mirrors the start branch with capture disabled, so its events carry
                // enable=false.
                ret = AVContextModel.getInstance().getAVContext().getVideoCtrl().enableExternalCapture(false, false, new AVVideoCtrl.EnableExternalCaptureCompleteCallback() {
                    @Override
                    public void onComplete(boolean bEnable, int result) {
                        LogUtils.getInstance().info(LOG_TAG, "EnableExternalCaptureCompleteCallback.OnComplete. enable={}, result={}", bEnable, result);
                        MediaEventManager.getInstance().postEvent(new MediaEnableVideoSenderEvent(bEnable, result));
                    }
                });
                LogUtils.getInstance().info(LOG_TAG, "setDescription enableExternalCapture false ret={}", ret);
                if(ret != 0) {
                    MediaEventManager.getInstance().postEvent(new MediaEnableVideoSenderEvent(false, ret));
                }
                break;
            case KEY_PAUSE_SENDER:
                // Pause only updates the room manager's report state and makes no capture call.
                AVRoomManager.getInstance().updateReportState(true);
                break;
            case KEY_RESUME_SENDER:
                AVRoomManager.getInstance().updateReportState(false);
                // Resume relies on param from an earlier KEY_SET_PARAM; afterwards external
                // capture is disabled, and its completion is only logged, not posted as an event.
                AVRoomManager.getInstance().resumeVideo(param);
                AVVideoCtrl videoCtrl = AVContextModel.getInstance().getAVContext().getVideoCtrl();
                if (videoCtrl != null) {
                    videoCtrl.enableExternalCapture(false, false, new AVVideoCtrl.EnableExternalCaptureCompleteCallback() {
                        @Override
                        public void onComplete(boolean bEnable, int result) {
                            Log.d("OpenSDKSender","EnableExternalCaptureCompleteCallback.OnComplete. enable = " + bEnable+"  result = " + result);
                        }
                    });
                }
                break;
            case KEY_RESELECT_STREAM_SERVER:
                AVRoomManager.getInstance().reEnterRoom();
                break;
            case KEY_SET_BITRATE:
                // Accepted but has no effect.
                break;
            case KEY_CHANGE_ROLE:
                // The description must be a String; another type throws ClassCastException.
                String role = (String)description;
                AVRoomManager.getInstance().changeRole(role);
                break;
            case KEY_GET_IS_SENDING:
                // BooleanBox is an out-parameter. It is reset to false, then set to whether the
                // endpoint with the current room id has camera video, so a missing room or
                // endpoint leaves it false.
                if(description instanceof BooleanBox) {
                    BooleanBox isSending = (BooleanBox) description;
                    isSending.value = false;
                    AVRoomMulti room = AVContextModel.getInstance().getAVContext().getRoom();
                    if (null != room) {
                        AVEndpoint ep = room.getEndpointById(OpenSdkMedia.getInstance().getRoomId());
                        if (null != ep) {
                            isSending.value = ep.hasCameraVideo();
                        }
                    }
                }else{
                    LogUtils.getInstance().verbose(LOG_TAG,"setDescription:" + KEY_GET_IS_SENDING+" error!");
                }
                break;
            default:
                break;
        }
        // Unknown keys also return true, so success here says nothing about the outcome.
        return true;
    }


    /**
     * start, stop and isRunning only return true; sending is driven by setParam and write.
     */
    @Override
    public boolean start() {
        return true;
    }

    @Override
    public int write(MediaBuffer mediaOut) {
        if(mediaOut != null) {
            Object value = mediaOut.getValue("VFrame");
            if(value instanceof VFrame){
                VFrame curFrame = (VFrame) value;
                // A missing AV context or video control skips the frame rather than throwing.
                if(AVContextModel.getInstance().getAVContext() != null
                        && AVContextModel.getInstance().getAVContext().getVideoCtrl() != null ){
                    // The whole data array is submitted with its length, while the width, height,
                    // rotation and format come from the frame.
                    AVContextModel.getInstance().getAVContext().getVideoCtrl().fillExternalCaptureFrame(curFrame.data, curFrame.data.length, curFrame.width, curFrame.width, curFrame.height,
                            curFrame.rotate, curFrame.format, 1);
                }
                return 0;
            }
        }
        return -1;
    }

    @Override
    public boolean stop() {
        return true;
    }

    @Override
    public boolean isRunning() {
        return true;
    }
}
