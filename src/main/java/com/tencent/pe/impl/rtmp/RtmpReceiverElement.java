/*
 * Bridges an RTMP player wrapper's video and audio receivers into the media pipeline.
 * setDescription dispatches string keys that set the param, event callback and player, and that
 * start, stop, pause, resume or reconnect the receivers; start and resume act only after
 * "SetParam" has supplied a param. The receivers hand packets to videoCallback and audioCallback,
 * which refill this element's reusable buffers and forward them to the render and audio-record
 * destinations picked out in addDestElement. The running flag doubles as a one-shot marker for
 * posting the firstFrame event.
 */
package com.tencent.pe.impl.rtmp;

import android.util.Log;

import com.tencent.base.LogUtils;
import com.tencent.data.AudioFrame;
import com.tencent.interfaces.IAVCoreEventCallback;
import com.tencent.interfaces.IAVFrame;
import com.tencent.interfaces.IAudioReceiver;
import com.tencent.interfaces.IParam;
import com.tencent.interfaces.IRtmpController;
import com.tencent.interfaces.IStreamPacket;
import com.tencent.interfaces.IVideoReceiver;
import com.tencent.mediasdk.opensdkrtmp.RtmpPlayer;
import com.tencent.mediasdk.opensdkrtmp.VideoFrame;
import com.tencent.pe.config.PEConst;
import com.tencent.pe.core.MediaArray;
import com.tencent.pe.core.MediaBase;
import com.tencent.pe.core.MediaBuffer;
import com.tencent.pe.core.MediaDictionary;
import com.tencent.pe.core.MediaElement;
import com.tencent.rtmpwrapper.collector.RtmpPlayerWrapper;

import java.util.Map;

public class RtmpReceiverElement extends MediaElement{
    public static final String TAG = "MediaPESdk|RtmpReceiverElement";
    /**
     * Out-parameter for the "GetRtmpCurInfo" key: the caller passes an instance as the value, and
     * setDescription fills serverIndex from the controller's getStatus() and url from getUrl().
     */
    public static class RtmpInfo{
        public int serverIndex;
        public String url;
    }

    static{
        // Registered once when the class loads, so it covers the native player for the whole
        // process rather than one element. Only ERROR, INFO and DEBUG are forwarded to LogUtils;
        // any other level, such as WARN or VERBOSE, matches no case and is dropped.
        RtmpPlayer.setNativeLogListener(new RtmpPlayer.OnRtmpNativeLogListener() {
            @Override
            public void onLog(int logLevel, String msg, String id) {
                switch (logLevel){
                    case Log.ERROR:
                        LogUtils.getLogger().e(TAG, msg, id);
                        break;
                    case Log.INFO:
                        LogUtils.getLogger().i(TAG, msg, id);
                        break;
                    case Log.DEBUG:
                        LogUtils.getLogger().d(TAG, msg, id);
                        break;
                }
            }
        });
    }

    @Override
    public void addDestElement(MediaElement dest) {
        // Remembers the render and audio-record destinations by exact type name so the packet
        // callbacks can push frames straight to them. A later element of the same type replaces
        // the earlier reference, and every destination, matched or not, is still registered with
        // the superclass.
        if (dest.getElementType() != null){
            if (dest.getElementType().equals("com.tencent.pe.impl.common.RenderElement")){
                renderElement = dest;
            }else if (dest.getElementType().equals("com.tencent.pe.impl.rtmp.RtmpAudioRecordElement")){
                audioRecordElement = dest;
            }
        }
        super.addDestElement(dest);
    }

    @Override
    public int getDestElementNum() {
        return super.getDestElementNum();
    }

    @Override
    public MediaDictionary getDescription(MediaArray fields) {
        return super.getDescription(fields);
    }

    @Override
    public boolean pause() {
        videoReceiver.pause();
        audioReceiver.pause();
        return true;
    }

    @Override
    public boolean resume() {
        // Without a param nothing is restarted, yet true is still returned. Callbacks are
        // re-attached before each restart so frames keep reaching videoCallback and audioCallback;
        // audio is restarted with a null param and callback.
        if (param!=null){
            videoReceiver.setStreamPacket(videoCallback);
            videoReceiver.restart(param, callback);
            audioReceiver.setStreamPacket(audioCallback);
            audioReceiver.restart(null, null);
        }
        return true;
    }

    @Override
    public boolean setDescription(MediaDictionary dict) {
        // Entries are handled in the dictionary's iteration order, so when "SetParam" and
        // "RtmpStart" arrive together the start succeeds only if the param entry is visited first.
        // Every key is cast to String, unknown keys are ignored, and the result is always true.
        for(Map.Entry<String, Object> entry : dict.entrySet()) {
            Object value = entry.getValue();
            Object mediaKey = entry.getKey();
            switch ((String)mediaKey){
                case "RtmpStart":
                    if (param != null){
                        // Arms the one-shot firstFrame event in videoCallback.
                        running = true;
                        videoReceiver.setStreamPacket(videoCallback);
                        videoReceiver.start(param, callback);
                        audioReceiver.setStreamPacket(audioCallback);
                        audioReceiver.start(null, null);
                    }else{
                        LogUtils.getLogger().e(TAG, " MEDIA_DESC_KEY_RTMP_RtmpStart, rmtp element start error, param = null");
                    }
                    break;
                case "RtmpStop":
                    running = false;
                    videoReceiver.stop();
                    audioReceiver.stop();
                    break;
                // Both pause keys share one branch, as do the two resume keys below.
                case "RtmpPause":
                case "pipeline_pause":
                    videoReceiver.pause();
                    audioReceiver.pause();
                    break;
                case "RtmpResume":
                case "pipeline_resume":
                    if (param!=null){
                        videoReceiver.setStreamPacket(videoCallback);
                        videoReceiver.restart(param, callback);
                        audioReceiver.setStreamPacket(audioCallback);
                        audioReceiver.restart(null, null);
                    }
                    break;
                case "speaker_enable":
                    // Only the audio receiver is touched: a non-Boolean value is ignored, true
                    // restarts audio rather than starting it, and false pauses it.
                    if (value instanceof Boolean){
                        if ((Boolean) value){
                            audioReceiver.restart(null, null);
                        }else{
                            audioReceiver.pause();
                        }
                    }
                    break;
                case "RtmpReConnect":
                case "reselect_server":
                    // The video receiver is cast to IRtmpController, which throws
                    // ClassCastException if the current player's receiver does not implement it;
                    // the same holds for the other controller keys below.
                    videoReceiver.setStreamPacket(videoCallback);
                    ((IRtmpController)videoReceiver).reconnect();
                    break;
                case "RtmpSwitchUrl":
                    // The value is cast to Integer for setStatus; getStatus() is what
                    // "GetRtmpCurInfo" reports as serverIndex.
                    videoReceiver.setStreamPacket(videoCallback);
                    ((IRtmpController)videoReceiver).setStatus((Integer) value);
                    break;
                case "SetRtmpFreeFlowListner":
                    ((IRtmpController)videoReceiver).setListener((IRtmpController.IRtmpControllerListener) value);
                    break;
                case "GetRtmpCurInfo":
                    if(value != null && value instanceof RtmpInfo){
                        ((RtmpInfo) value).serverIndex = ((IRtmpController)videoReceiver).getStatus();
                        ((RtmpInfo) value).url = ((IRtmpController)videoReceiver).getUrl();
                    }
                    break;
                case "SetParam":
                    param = (IParam) value;
                    break;
                case "SetEventCallBack":
                    callback = (IAVCoreEventCallback) value;
                    break;
                case "SetPlayer":
                    // A null value clears the player field but leaves the previous receivers in
                    // use.
                    player = (RtmpPlayerWrapper)value;
                    if (player != null){
                        videoReceiver = player.getVideoReceiver();
                        audioReceiver = player.getAudioReceiver();
                    }
                    break;

                default:
                    break;
            }
        }
        return true;
    }

    @Override
    public boolean start() {
        // Returns false, touching neither receiver, until "SetParam" has supplied a param.
        if (param != null){
            running = true;
            videoReceiver.setStreamPacket(videoCallback);
            videoReceiver.start(param, callback);
            audioReceiver.setStreamPacket(audioCallback);
            audioReceiver.start(null, null);
            return true;
        }else{
            LogUtils.getLogger().e(TAG, " rmtp element start error, param = null");
            return false;
        }
    }

    @Override
    public boolean stop() {
        running = false;
        videoReceiver.stop();
        audioReceiver.stop();
        return true;
    }

    private void fireEvent(int eventId, Object eventParam) {
        LogUtils.getLogger().d(TAG, String.format("->fireEvent(int eventid =%d, Object param )", eventId));
        // Events go out through self, which the constructor sets to this; the null branch only
        // logs.
        MediaBase target = self;
        if (target != null){
            target.postEvent(eventId, eventParam);
            LogUtils.getLogger().d(TAG, String.format("->fireEvent(int eventid =%d, Object param )->mThis.postEvent(eventid,param)", eventId));
        }else{
            LogUtils.getLogger().d(TAG, String.format("->fireEvent(int eventid =%d, Object param ).mThis.is null", eventId));
        }
    }

    /**
     * Required before start or resume; it goes with callback to the video receiver only, since
     * audio is always started with nulls.
     */
    public IParam param;
    public IAVCoreEventCallback callback;

    public RtmpPlayerWrapper player = null;
    public IVideoReceiver videoReceiver = null;
    public IAudioReceiver audioReceiver = null;

    /**
     * Reused for every frame: each callback clears and refills the same buffer before passing it
     * on, so downstream elements get one object whose contents change on every packet.
     */
    public MediaBuffer videoBuffer = null;
    public MediaBuffer audioBuffer = null;
    public MediaElement renderElement = null;
    public MediaElement audioRecordElement = null;
    public RtmpReceiverElement self = null;
    /**
     * True after construction or start; cleared by the first video packet or by stop.
     */
    public boolean running = true;

    public IStreamPacket videoCallback = new IStreamPacket() {
        @Override
        public boolean onPacket(IAVFrame frame) {
            // The frame is dropped, returning false, only when videoBuffer is null. Frames are
            // cast to VideoFrame, so any other IAVFrame type throws ClassCastException.
            if (videoBuffer != null){
                videoBuffer.clear();
                VideoFrame vframe = (VideoFrame) frame;
                videoBuffer.setDescription("videoWidth", vframe.width);
                videoBuffer.setDescription("videoHeight",  vframe.height);
                videoBuffer.setDescription("mediaData",  vframe.buffer);

                // the first frame after start is reported once
                if (running){
                    fireEvent(PEConst.EVENTS.firstFrame, null);
                    running = false;
                }

                if (renderElement != null){
                    renderElement.input(videoBuffer);
                }
                return true;
            }
            return false;
        }
    };

    public IStreamPacket audioCallback = new IStreamPacket() {
        @Override
        public boolean onPacket(IAVFrame frame) {
            // The buffer and byte-array payloads are set only when present, while the size is
            // always written; because the buffer is cleared first, a missing payload leaves
            // nothing over from the previous frame.
            if (audioBuffer != null){
                audioBuffer.clear();
                AudioFrame aframe = (AudioFrame) frame;
                if(aframe.buffer != null){
                    audioBuffer.setDescription("AUDIO_DATA_BUFFER", aframe.buffer);
                }
                if(aframe.data != null){
                    audioBuffer.setDescription("AUDIO_DATA_BYTES", aframe.data);
                }
                audioBuffer.setDescription("AUDIO_DATA_SIZE", aframe.length);

                if (audioRecordElement != null){
                    audioRecordElement.input(audioBuffer);
                }

                return true;
            }
            return false;
        }
    };

    public RtmpReceiverElement(){
        super();

        videoBuffer = new MediaBuffer();
        // video frame buffer type
        videoBuffer.setType(35);

        audioBuffer = new MediaBuffer();
        // audio frame buffer type
        audioBuffer.setType(129);

        // Each element owns a fresh player wrapper whose receivers stay in use until "SetPlayer"
        // supplies another.
        player = new RtmpPlayerWrapper(false);
        videoReceiver = player.getVideoReceiver();
        audioReceiver = player.getAudioReceiver();
        this.self = this;
        this.running = true;
    }
}
