/*
 * Bridges an RTMP player's video receiver into the capture-collector pipeline and exposes its
 * stream controls. setParam receives numeric codes mapped to event names. SET_PLAYER supplies the
 * receiver, and SET_PARAM and SET_EVENT_CALLBACK store what start and resume pass on. Later codes
 * drive playback, reconnection, status switching and status queries. Each frame's size and data
 * are written into the buffer from pushBuffer and handed to the listener from addListener, while a
 * static initializer routes the native player's log lines into the app logger once, when the class
 * loads.
 */
package com.tencent.rtmpwrapper.collector;

import android.util.Log;

import com.valbetec.mediacommon.MediaDescriptionCodeSet;
import com.valbetec.mediainterface.ICaptureCollector;
import com.valbetec.mediainterface.IOutDataUpdateListener;
import com.valbetec.mediatools.MediaBuffer;
import com.tencent.base.LogUtils;
import com.tencent.interfaces.IAVCoreEventCallback;
import com.tencent.interfaces.IAVFrame;
import com.tencent.interfaces.IParam;
import com.tencent.interfaces.IRtmpController;
import com.tencent.interfaces.IStreamPacket;
import com.tencent.interfaces.IVideoReceiver;
import com.tencent.mediasdk.opensdkrtmp.RtmpPlayer;
import com.tencent.mediasdk.opensdkrtmp.VideoFrame;

public class RtmpVideoCollector implements ICaptureCollector {

    /**
     * 日志tag
     */
    public final static String LOG_TAG            = "MediaPESdk|RtmpVideoCollector";

    public static final String SET_PLAYER         = "SetPlayer";
    public static final String SET_PARAM          = "SetParam";
    public static final String SET_EVENT_CALLBACK  = "SetEventCallBack";
    public static final String RTMP_START         = "RtmpStart";
    public static final String RTMP_STOP          = "RtmpStop";
    public static final String RTMP_PAUSE         = "RtmpPause";
    public static final String RTMP_RESUME        = "RtmpResume";
    public static final String RTMP_RECONNECT     = "RtmpReConnect";
    public static final String RTMP_SWITCH_URL    = "RtmpSwitchUrl";
    public static final String SET_RTMP_CONTROLLER_LISTENER = "SetRtmpControllerListner";
    public static final String GET_RTMP_CUR_INFO  = "GetRtmpCurInfo";

    public RtmpPlayerWrapper player;
    public IVideoReceiver videoReceiver;
    public IAVCoreEventCallback eventCallback;
    /**
     * Stored by SET_PARAM; RTMP_START and RTMP_RESUME do nothing while it is null.
     */
    public IParam param;

    public MediaBuffer mediaBuffer = null;

    public IOutDataUpdateListener outDataListener = null;

    /**
     * Writes width, height and data under fixed keys into the one shared MediaBuffer, overwriting
     * the previous frame's values, then notifies the listener. Frames that arrive before both the
     * buffer and the listener are set are dropped but still reported as handled with true.
     */
    public IStreamPacket streamPacketReceiver = new IStreamPacket() {
        @Override
        public boolean onPacket(IAVFrame iAVFrame) {
            if (mediaBuffer != null && outDataListener != null) {
                VideoFrame videoFrame = (VideoFrame)iAVFrame;
                mediaBuffer.putValue("videoWidth", videoFrame.width);
                mediaBuffer.putValue("videoHeight", videoFrame.height);
                mediaBuffer.putValue("mediaData", videoFrame.buffer);

                // 回调通知下游输出数据已更新
                outDataListener.onOutDataUpdate(mediaBuffer);
            }
            return true;
        }
    };

    static {
        // Only the DEBUG, INFO and ERROR levels are forwarded, so VERBOSE, WARN and any other
        // level are dropped. The native tag is replaced by LOG_TAG.
        RtmpPlayer.setNativeLogListener(new RtmpPlayer.OnRtmpNativeLogListener() {
            @Override
            public void onLog(int logLevel, String tag, String msg) {
                switch (logLevel) {
                    case Log.DEBUG:
                        LogUtils.getInstance().d(LOG_TAG, msg);
                        break;
                    case Log.INFO:
                        LogUtils.getInstance().i(LOG_TAG, msg);
                        break;
                    case Log.ERROR:
                        LogUtils.getInstance().error(LOG_TAG, msg);
                        break;
                    default:
                        break;
                }

            }
        });
    }

    /**
     * Out-parameter for GET_RTMP_CUR_INFO: the caller passes an instance and reads status and url
     * after setParam returns.
     */
    public static class RtmpInfo {
        public int    status;
        public String url;
    }

    @Override
    public boolean setParam(int paramType, Object value) {
        // Returns false for every code, so success is never reported; names not listed are ignored
        // by the default branch.
        String key =  MediaDescriptionCodeSet.getEventName(paramType);
        switch (key) {
            case SET_PLAYER:
                this.player = (RtmpPlayerWrapper) value;
                if(this.player != null) {
                    this.videoReceiver = this.player.getVideoReceiver();
                }
                break;
            case SET_PARAM:
                this.param = (IParam) value;
                break;
            case SET_EVENT_CALLBACK:
                this.eventCallback = (IAVCoreEventCallback) value;
                break;
            case RTMP_START:
                // Start requires an earlier SET_PARAM. eventCallback may still be null and is
                // passed through as it is.
                if (this.param != null) {
                    videoReceiver.setStreamPacket(streamPacketReceiver);
                    videoReceiver.start(this.param, this.eventCallback);
                }
                break;
            case RTMP_STOP:
                videoReceiver.stop();
                break;
            case RTMP_PAUSE:
                videoReceiver.pause();
                break;
            case RTMP_RESUME:
                if (this.param != null) {
                    videoReceiver.setStreamPacket(streamPacketReceiver);
                    videoReceiver.restart(this.param, this.eventCallback);
                }
                break;
            case RTMP_RECONNECT:
                // The reconnect, URL switch, listener and info codes all cast the receiver to
                // IRtmpController, so the receiver obtained from the player must implement it.
                videoReceiver.setStreamPacket(streamPacketReceiver);
                ((IRtmpController)videoReceiver).reconnect();
                break;
            case RTMP_SWITCH_URL:
                videoReceiver.setStreamPacket(streamPacketReceiver);
                ((IRtmpController)videoReceiver).setStatus((Integer) value);
                break;
            case SET_RTMP_CONTROLLER_LISTENER:
                ((IRtmpController)videoReceiver).setListener((IRtmpController.IRtmpControllerListener) value);
                break;
            case GET_RTMP_CUR_INFO:
                // Any value that is not an RtmpInfo is ignored and nothing is filled in.
                if (value != null && value instanceof RtmpInfo) {
                    RtmpInfo rtmpInfo = (RtmpInfo)value;
                    rtmpInfo.status = ((IRtmpController)videoReceiver).getStatus();
                    rtmpInfo.url = ((IRtmpController)videoReceiver).getUrl();
                }
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Empty; stopping happens only through the RTMP_STOP code.
     */
    @Override
    public void stop() {

    }

    @Override
    public Object getValue(int i) {
        return null;
    }

    @Override
    public boolean isStarted() {
        return false;
    }

    @Override
    public boolean isRunning() {
        return false;
    }

    @Override
    public void addListener(IOutDataUpdateListener outDataUpdateListener) {
        this.outDataListener = outDataUpdateListener;
    }
    @Override
    public void pushBuffer(MediaBuffer mediaBuffer) {
        this.mediaBuffer = mediaBuffer;
    }
}
