/*
 * Wrapper serves as the receiver, sender and device manager at once. Its getters hand out member
 * objects created with the Wrapper for capture, rendering, recording, dubbing and beauty, and its
 * inner sender and receiver classes forward lifecycle calls to the AVRoomManager singleton. Sender
 * start stores room info and then enters the room; receiver start applies a request key, then
 * switches or enters a room, then sets the render cover. The quality queries read AVQualityStats
 * from the current AVContextModel context and room, copying values into a SenderQualityParam and
 * writing them into SystemDictionary.
 */
package com.tencent.mediasdk.opensdk;

import android.graphics.Bitmap;

import com.tencent.av.sdk.AVQualityStats;
import com.tencent.av.sdk.AVVideoCtrl;
import com.tencent.base.LogUtils;
import com.tencent.common.AVMediaFoundation;
import com.tencent.common.recorder.MovieRecorder;
import com.tencent.common.render.VideoRender360;
import com.tencent.config.AVConfig;
import com.tencent.data.RequestKey;
import com.tencent.data.SystemDictionary;
import com.tencent.interfaces.CommonParam;
import com.tencent.interfaces.IAVCoreEventCallback;
import com.tencent.interfaces.IAVFrame;
import com.tencent.interfaces.IAVReconnectEvent;
import com.tencent.interfaces.IAudioReceiver;
import com.tencent.interfaces.IAudioSender;
import com.tencent.interfaces.ICameraCapture;
import com.tencent.interfaces.IDeviceManager;
import com.tencent.interfaces.ILinkMicManager;
import com.tencent.interfaces.IMicrophone;
import com.tencent.interfaces.IMusicDubBase;
import com.tencent.interfaces.IParam;
import com.tencent.interfaces.IReceiverManager;
import com.tencent.interfaces.IRecorder;
import com.tencent.interfaces.IRender;
import com.tencent.interfaces.ISenderManager;
import com.tencent.interfaces.ISpeaker;
import com.tencent.interfaces.IStreamPacket;
import com.tencent.interfaces.IVideoReceiver;
import com.tencent.interfaces.IVideoSender;
import com.tencent.interfaces.Room;
import com.tencent.mediasdk.opensdk.VideoSource.VideoSourceWrapper;
import com.tencent.mediasdk.opensdk.linkMic.BaseLinkMic;
import com.tencent.mediasdk.opensdk.linkMic.LinkMicManager;
import com.tencent.mediasdk.opensdk.musicDub.MusicDubOpenSDK;
import com.tencent.mediasdk.opensdk.videoBeauty.BeautyWrapper;

public class Wrapper implements IReceiverManager, ISenderManager, IDeviceManager {

    public static final String LOG_TAG = "MediaPESdk|Wrapper";

    /**
     * Each device and wrapper field is built when the Wrapper is constructed, so the matching
     * getter returns the same instance on every call for the life of this Wrapper.
     */
    public AudioCapture audioCapture = new AudioCapture();
    public AudioRender audioRender = new AudioRender();
    public VideoSourceWrapper videoSourceWrapper = new VideoSourceWrapper();
    public VideoRender videoRender = new VideoRender();
    public VideoRender360 videoRender360 = new VideoRender360();
    public IRecorder recorder = new MovieRecorder();
    public IMusicDubBase musicDub = new MusicDubOpenSDK();
    public AudioReceiveWrapper audioReceiver = new AudioReceiveWrapper();
    public VideoReceiveWrapper videoReceiver = new VideoReceiveWrapper();
    public AudioSenderWrapper audioSender = new AudioSenderWrapper();
    public VideoSenderWrapper videoSender = new VideoSenderWrapper();
    /**
     * Unlike the other fields, this one comes from BeautyWrapper.getInstance(), so every holder of
     * that instance shares its beauty state.
     */
    public BeautyWrapper beautyWrapper = BeautyWrapper.getInstance();
    public BaseLinkMic linkMic = null;

    @Override
    public void stop() {
    }

    @Override
    public IVideoSender getVideoSender() {
        return videoSender;
    }

    @Override
    public IAudioSender getAudioSender() {
        return audioSender;
    }

    @Override
    public void loadAVConfig() {
        AVRoomManager.getInstance().loadAVConfig();
    }

    @Override
    public IVideoReceiver getVideoReceiver() {
        return videoReceiver;
    }

    @Override
    public IAudioReceiver getAudioReceiver() {
        return audioReceiver;
    }


    @Override
    public ISpeaker getSpeaker() {
        return audioRender;
    }

    @Override
    public BeautyWrapper getBeautyWrapper() {
        return beautyWrapper;
    }

    /**
     * Each call builds a new LinkMicManager, so two callers get separate objects; the room manager
     * is queried here only to build the log text.
     */
    public ILinkMicManager getLinkMicManager() {
        LogUtils.getInstance().i(LOG_TAG, "getUploadMic  :  AVRoomManager.getInstance()=" + AVRoomManager.getInstance()
                + " getIsAnchor=" + AVRoomManager.getInstance().isReceiveLinkMic());
        return new LinkMicManager();
    }

    @Override
    public IRender getVideoRender() {
        return videoRender;
    }

    @Override
    public IMicrophone getMicrophone() {
        return audioCapture;
    }

    @Override
    public ICameraCapture getCameraCapture() {
        return videoSourceWrapper;
    }

    @Override
    public IRender getVideoRender360() {
        return videoRender360;
    }

    @Override
    public IRecorder getRecorder() {
        return recorder;
    }

    @Override
    public IMusicDubBase getMusicDub() {
        return musicDub;
    }

    public class AudioSenderWrapper implements IAudioSender {
        @Override
        public void restart(IParam param, IAVCoreEventCallback listener) {
        }

        @Override
        public void pause() {
        }

        @Override
        public void stop() {
        }

        @Override
        public void start(IParam param, IAVCoreEventCallback listener) {
        }

        @Override
        public void setRoom(Room room) {
        }

        @Override
        public int sendFrame(IAVFrame frame) {
            return 0;
        }
    }

    /**
     * Anchor-side video path: start enters the room, sendFrame pushes externally captured frames
     * into the AV SDK video control, and pause and restart only toggle reporting state around
     * resuming video.
     */
    public class VideoSenderWrapper implements IVideoSender {
        @Override
        public void restart(IParam param, IAVCoreEventCallback listener) {
            LogUtils.getInstance().i(LOG_TAG, "VideoSenderWrapper resume");
            // restart clears the report-paused flag that pause sets to true, then resumes video
            // with the same param object.
            AVRoomManager.getInstance().updateReportState(false);
            AVRoomManager.getInstance().resumeVideo(param);
        }

        @Override
        public void stop() {
            // stop leaves the room entirely, whereas pause keeps the room and only changes the
            // report state.
            AVRoomManager.getInstance().exitRoom();
        }

        @Override
        public void start(IParam param, IAVCoreEventCallback listener) {

            // The param must be a CommonParam.SenderParameter or this cast throws
            // ClassCastException, and an identifier that does not parse as a long throws
            // NumberFormatException before any room state changes.
            CommonParam.SenderParameter parameter = (CommonParam.SenderParameter) param;
            // The identifier is the sender's uin as a decimal string; the sender is the anchor.
            long selfUin = Long.parseLong(parameter.identifier);
            // The same uin fills the first two arguments, and roomId and bizType are narrowed with
            // int casts; this must run before enterRoom so the manager has the room info and
            // listener when it enters.
            AVRoomManager.getInstance().setRoomInfo(selfUin, selfUin, (int) parameter.roomId,
                    (int) parameter.streamConfig.bizType,
                    parameter.authBuffer, null,
                    false, true, parameter.controlRole, listener);
            AVRoomManager.getInstance().enterRoom();
        }

        @Override
        public int sendFrame(IAVFrame frame) {
            // The frame must be a VFrame, because its raw data, size, rotation and format are read
            // directly.
            VFrame vFrame = (VFrame) frame;
            // If there is no context or no video control yet, the frame is dropped silently.
            if (null != AVContextModel.getInstance().getAVContext()
                    && null != AVContextModel.getInstance().getAVContext().getVideoCtrl()) {
                AVVideoCtrl videoCtrl = AVContextModel.getInstance().getAVContext().getVideoCtrl();
                videoCtrl.fillExternalCaptureFrame(vFrame.data, vFrame.data.length, vFrame.width, vFrame.width,
                        vFrame.height, vFrame.rotate, vFrame.format, 1);
            }
            // Returns 0 whether or not the frame reached the video control, so callers cannot
            // detect a dropped frame from the result.
            return 0;
        }

        @Override
        public void setRoom(Room room) {
            // The Room argument is not read; the manager re-enters whatever room it currently
            // holds.
            AVRoomManager.getInstance().reEnterRoom();
        }

        @Override
        public void setCodec(String codec) {
            // The codec string is handed unchanged to the room manager's changeRole.
            AVRoomManager.getInstance().changeRole(codec);
        }

        @Override
        public void setFrameRate(int frameRate) {

        }

        @Override
        public void pause() {
            LogUtils.getInstance().i(LOG_TAG, "VideoSenderWrapper pause");
            // Only the report state changes here; unlike the receiver's pause, no audio or video
            // is paused.
            AVRoomManager.getInstance().updateReportState(true);
        }
    }

    /**
     * Only start and stop act here; they map straight to the room manager's startAudio and
     * stopAudio.
     */
    public class AudioReceiveWrapper implements IAudioReceiver {

        @Override
        public void restart(IParam param, IAVCoreEventCallback listener) {

        }

        @Override
        public void setUrl(String url) {

        }

        @Override
        public void stop() {
            AVRoomManager.getInstance().stopAudio();
        }

        @Override
        public void pause() {

        }

        @Override
        public void start(IParam param, IAVCoreEventCallback listener) {
            AVRoomManager.getInstance().startAudio();
        }

        @Override
        public void setStreamPacket(IStreamPacket streamPacket) {

        }

        public void handleBitmap(Bitmap bitmap) {

        }
    }

    public class VideoReceiveWrapper implements IVideoReceiver {

        @Override
        public boolean hasFrame() {
            // True as soon as a context with a room exists, which is not proof that a video frame
            // has arrived.
            return (null != AVContextModel.getInstance().getAVContext()
                    && null != AVContextModel.getInstance().getAVContext().getRoom());

        }

        @Override
        public void setBitmap(Bitmap bitmap) {
            videoRender.setCoverBitmap(bitmap);
        }

        @Override
        public void setBitmapAt(int index, Bitmap bitmap) {
            // The index becomes the live type given to setLiveTypeAndCover, which is the same call
            // start makes with the request key's status.
            videoRender.setLiveTypeAndCover(index, bitmap);
        }

        @Override
        public void restart(IParam param, IAVCoreEventCallback listener) {
            LogUtils.getInstance().i(LOG_TAG, "VideoReceiveWrapper resume");
            // The receiver uses updateVideoReportState, which is separate from the sender's
            // updateReportState, before resuming video.
            AVRoomManager.getInstance().updateVideoReportState(false);
            AVRoomManager.getInstance().resumeVideo(param);
        }

        @Override
        public void start(IParam param, IAVCoreEventCallback listener) {
            // The param must be a RequestKey or this cast throws ClassCastException.
            RequestKey requestKey = (RequestKey) param;
            // The key and listener are applied first, so the room switch or entry below sees them.
            AVRoomManager.getInstance().applyRequestKey(requestKey, listener);
            if (requestKey.isVideoEnabled()) {
                // When video is enabled, the timestamp is narrowed to int and passed with the
                // payload to switchRoom instead of entering a room directly.
                AVRoomManager.getInstance().switchRoom((int) requestKey.getTimestamp(), requestKey.getPayload());
            } else {
                AVRoomManager.getInstance().enterRoom();
            }
            // The cover is set after the room call, with the key's status used as the live type.
            videoRender.setLiveTypeAndCover(requestKey.getStatus(), requestKey.getBitmap());
        }

        @Override
        public void pause() {
            LogUtils.getInstance().i(LOG_TAG, "VideoReceiveWrapper pause");
            AVRoomManager.getInstance().updateVideoReportState(true);
            // Receiver pause both flags the video report state and pauses audio and video in the
            // room manager.
            AVRoomManager.getInstance().pauseAudioVideo();
        }

        @Override
        public void setUrl(String url) {
            // The url is ignored; changing it only re-enters the current room.
            AVRoomManager.getInstance().reEnterRoom();
        }

        @Override
        public void stop() {
            AVRoomManager.getInstance().exitRoom();
        }

        @Override
        public void setStreamPacket(IStreamPacket streamPacket) {
            // The stream packet becomes the room manager's video receive listener, replacing how
            // received video is delivered.
            AVRoomManager.getInstance().setVideoReceiveListener(streamPacket);
        }
    }

    @Override
    public void addReconnectListener(IAVReconnectEvent listener) {
    }

    @Override
    public SenderQualityParam getSenderQualityParam() {


        // With no context or no room, a default SenderQualityParam is returned and nothing is
        // written to SystemDictionary.
        if (null == AVContextModel.getInstance().getAVContext()
                || null == AVContextModel.getInstance().getAVContext().getRoom()) {
            return new SenderQualityParam();
        }
        AVQualityStats stat = AVContextModel.getInstance().getAVContext().getRoom().getAVQualityStats();
        if (stat != null) {
            // Every query with available stats also refreshes the SystemDictionary report entries
            // as a side effect.
            reportQualityStats(stat);
        }
        if (null != stat) {
            SenderQualityParam param = new SenderQualityParam();
            param.audioSampleRate = stat.audioCaptureSampleRate;
            // The send bitrate is scaled by 1000, so a stats value of 64 becomes 64000.
            param.audioBitrate = stat.audioSendBR * 1000;
            // Capture fps in the stats is divided by 10, so 250 gives 25.
            param.captureFps = stat.captureFps / 10;
            param.appCpuRate = stat.wExeCpuRate;
            param.sysCpuRate = stat.wSysCpuRate;

            // Only the first encode entry is used; with no entries, encodeFps keeps its default.
            if (stat.videoEncodeInfo.size() > 0) {
                param.encodeFps = stat.videoEncodeInfo.get(0).encFPS / 10;
            }
            param.interfaceIp = stat.interfaceIp;
            // The loss rate is divided by 100 here, so 1500 gives 15, while reportVideoParams
            // stores the undivided value under lost_rate.
            param.lossRate = stat.wLossRateSend / 100;
            return param;
        } else {
            return new SenderQualityParam();
        }
    }


    /**
     * Stores the process and system CPU rates under app_cpu and sys_cpu.
     */
    private void reportCpuStats(AVQualityStats stat) {
        SystemDictionary.getInstance().setInt("app_cpu", stat.wExeCpuRate);
        SystemDictionary.getInstance().setInt("sys_cpu", stat.wSysCpuRate);
    }

    private void reportAudioParams(AVQualityStats statRequire) {

        if (statRequire == null) {
            LogUtils.getInstance().verbose(LOG_TAG, "ProcessAudioPraramForDataReport.stat is null.");
            return;
        }
        SystemDictionary.getInstance().setInt("audio_sample", statRequire.audioCaptureSampleRate);
        // This reads audioEncodeBR unscaled, a different field from the audioSendBR that
        // getSenderQualityParam multiplies by 1000.
        SystemDictionary.getInstance().setInt("audio_bitrate", statRequire.audioEncodeBR);
    }

    private void reportVideoParams(AVQualityStats statRequire) {
        if (statRequire == null) {
            LogUtils.getInstance().verbose(LOG_TAG, "ProcessVideoParamForDataReport.stat is null.");
            return;
        }

        SystemDictionary.getInstance().setInt("capture_fps", statRequire.captureFps / 10);
        SystemDictionary.getInstance().setInt("lost_rate", statRequire.wLossRateSend);
        SystemDictionary.getInstance().setString("interface_ip", statRequire.interfaceIp);
        SystemDictionary.getInstance().setString("ip", statRequire.clientIp);

        // If both flags are 1, transfer_mode ends as 1 because the UDT check runs second; if
        // neither is 1, the key is left at whatever value it held before.
        if (statRequire.isTcp == 1) {
            SystemDictionary.getInstance().setInt("transfer_mode", 0);    //  0 = tcp  1 = udt
        }
        if (statRequire.unsendUdt == 1) {
            SystemDictionary.getInstance().setInt("transfer_mode", 1);
        }

        // Only the first encode entry is reported, and a null first entry writes none of the
        // encode keys.
        if (statRequire.videoEncodeInfo.size() > 0) {
            AVQualityStats.VideoEncodeParam stat = statRequire.videoEncodeInfo.get(0);
            if (stat != null) {
                SystemDictionary.getInstance().setInt("encode_height", stat.encHeight);
                SystemDictionary.getInstance().setInt("encode_width", stat.encWidth);
                SystemDictionary.getInstance().setInt("encode_bitrate", stat.encBR);
                SystemDictionary.getInstance().setInt("encode_fps", stat.encFPS / 10);
                SystemDictionary.getInstance().setInt("encode_hw", stat.hw);
            }
        }

        if (statRequire.videoDecodeInfo.size() > 0) {
            AVQualityStats.VideoDecodeParam stat = statRequire.videoDecodeInfo.get(0);
            if (stat != null) {
                // recv_media_type is set to 1 only when there is a non-null first decode entry;
                // otherwise it keeps its earlier value.
                SystemDictionary.getInstance().setInt("recv_media_type", 1);
                SystemDictionary.getInstance().setInt("decode_width", stat.decWidth);
                SystemDictionary.getInstance().setInt("decode_height", stat.decHeight);
            }
        }
    }

    /**
     * The three reporters write disjoint keys, so their order does not change the stored values.
     */
    private void reportQualityStats(AVQualityStats stat) {
        reportVideoParams(stat);
        reportAudioParams(stat);
        reportCpuStats(stat);
    }

    /**
     * Builds a multi-line diagnostic text from the beauty level, whitening level, preview-ready
     * flag and the room's quality tips, and returns an empty string when there is no context or
     * room.
     */
    @Override
    public String getName() {
        if (null == AVContextModel.getInstance().getAVContext()
                || null == AVContextModel.getInstance().getAVContext().getRoom()) {
            return "";
        }
        AVQualityStats stat = AVContextModel.getInstance().getAVContext().getRoom().getAVQualityStats();
        String mTipStr = "";
        String beauty = "美颜:" + AVMediaFoundation.beautyLevel + " ";
        String white = "美白:" + AVMediaFoundation.whiteLevel + " \n";
        mTipStr += beauty + white;

        String temp = "P图美颜:" + AVConfig.isPreviewReady() + " \n";
        mTipStr += temp;
        mTipStr += "" + AVContextModel.getInstance().getAVContext().getRoom().getQualityTips(); // 质量分析

        return mTipStr;
    }

    /**
     * Without a context, the fixed text opensdk_ver_Unknown is returned instead of the SDK
     * version.
     */
    public String getSdkVersion() {
        if (null != AVContextModel.getInstance().getAVContext()) {
            return AVContextModel.getInstance().getAVContext().getVersion();
        }
        return "opensdk_ver_Unknown";
    }

}
