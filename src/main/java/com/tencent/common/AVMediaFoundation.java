package com.tencent.common;

import com.tencent.config.AVConfig;
import com.tencent.interfaces.CommonParam;
import com.tencent.interfaces.IAudioReceiver;
import com.tencent.interfaces.ICameraCapture;
import com.tencent.interfaces.IDeviceManager;
import com.tencent.interfaces.ILinkMicManager;
import com.tencent.interfaces.IReceiverManager;
import com.tencent.interfaces.IRender;
import com.tencent.interfaces.ISenderManager;
import com.tencent.mediasdk.opensdk.linkMic.BaseLinkMic;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 按媒体类型(1 OpenSDK, 2 RTMP)取得该类型的媒体部件. 目前提供拉流上下文:
 * 拉流的音频接收者在开始接收时登记在这里, 录制等模块通过它挂上自己的数据回调.
 */
public class AVMediaFoundation {
    public static final int defaultType = 1;

    /** 机型配置(camera 等); 未载入时为 null, 调用方用各自的默认值. */
    public static JSONObject profile;
    /** 当前摄像头. */
    public static final CameraConfig cameraConfig = new CameraConfig();
    /** 摄像头画面是否暂停. */
    public static final CameraState cameraState = new CameraState();
    /** 本地画面是否可以镜像. */
    public static final Config config = new Config();
    /** 各路流共用的时间戳状态. */
    public static final SharedState sharedState = new SharedState();
    /** 美颜、美白等级(调试信息里显示). */
    public static volatile int beautyLevel = 0, whiteLevel = 0;

    private static final Map<Integer, AVMediaFoundation> instances = new HashMap<>();

    public final int type;
    private final StreamContext streamContext = new StreamContext();
    private volatile Object mediaManager;

    private AVMediaFoundation(int type) {
        this.type = type;
    }

    public static synchronized AVMediaFoundation getInstance(int type) {
        AVMediaFoundation foundation = instances.get(type);
        if (foundation == null) {
            foundation = new AVMediaFoundation(type);
            instances.put(type, foundation);
        }
        return foundation;
    }

    public StreamContext getStreamContext() {
        return streamContext;
    }

    /**
     * 登记该类型的媒体部件(设备、推流端、拉流端由同一个对象提供, 如 OpenSDK 的 Wrapper).
     */
    public void setMediaManager(Object manager) {
        mediaManager = manager;
    }

    /** 设备: 摄像头、麦克风、扬声器、渲染和录制. */
    public IDeviceManager getMediaManager() {
        return (IDeviceManager) mediaManager;
    }

    /** 推流端. */
    public ISenderManager getUploader() {
        return (ISenderManager) mediaManager;
    }

    /** 拉流端. */
    public IReceiverManager getPlayer() {
        return (IReceiverManager) mediaManager;
    }

    /** 编码: 推流的视频编码参数. */
    public EncodeManager getEncodeManager() {
        return new EncodeManager();
    }

    /** 采集: 登记的设备的摄像头. */
    public CaptureManager getCaptureManager() {
        return new CaptureManager(mediaManager == null ? null : getMediaManager().getCameraCapture());
    }

    /** 渲染: 登记的设备的视频渲染. */
    public RenderManager getRenderManager() {
        return new RenderManager(getMediaManager());
    }

    /** 连麦: 登记的部件若能连麦, 取其当前连麦. */
    public LinkManager getLinkManager() {
        return new LinkManager(mediaManager instanceof ILinkMicManager ? (ILinkMicManager) mediaManager : null);
    }

    public static class EncodeManager {
        private final VideoEncoder videoEncoder = new VideoEncoder();

        public VideoEncoder getVideoEncoder() {
            return videoEncoder;
        }
    }

    public static class VideoEncoder {
        /** 码率交给推流配置, 下次开始推流时生效. */
        public void setBitrate(int bitrate) {
            AVConfig.setVideoBitrate(bitrate);
        }
    }

    public static class CaptureManager {
        private final Capture capture;

        CaptureManager(ICameraCapture camera) {
            capture = new Capture(camera);
        }

        public Capture getVideoCapture() {
            return capture;
        }

        /** 预览画面与推流画面来自同一个摄像头. */
        public Capture getPreviewCapture() {
            return capture;
        }
    }

    public static class Capture {
        private final ICameraCapture camera;

        Capture(ICameraCapture camera) {
            this.camera = camera;
        }

        /** 让摄像头把下一帧留作截图. */
        public void cutPicture() {
            if (camera != null) {
                camera.cut();
            }
        }
    }

    public static class RenderManager {
        private final IDeviceManager device;

        RenderManager(IDeviceManager device) {
            this.device = device;
        }

        public IRender getRender() {
            return device == null ? null : device.getRender();
        }
    }

    public static class LinkManager {
        private final ILinkMicManager linkMicManager;

        LinkManager(ILinkMicManager linkMicManager) {
            this.linkMicManager = linkMicManager;
        }

        /** 当前连麦, 没有时为 null. */
        public BaseLinkMic getCurrentLinkUser() {
            return linkMicManager == null ? null : linkMicManager.getLinkMic();
        }
    }

    public static class CameraConfig {
        public boolean isFrontCamera = true;

        /** cameraId 1 为前置摄像头, 0 为后置. */
        public void setParameter(CommonParam.CameraCaptureParameter parameter) {
            isFrontCamera = parameter.cameraId == 1;
        }
    }

    public static class CameraState {
        public volatile boolean paused = false;
    }

    public static class Config {
        public boolean canMirror = true;
    }

    public static class SharedState {
        public volatile boolean useLastSPts = false;
    }

    public static class StreamContext {
        private volatile IAudioReceiver streamReceiver;

        public IAudioReceiver getStreamReceiver() {
            return streamReceiver;
        }

        public void setStreamReceiver(IAudioReceiver receiver) {
            streamReceiver = receiver;
        }
    }
}
