/*
 * Builds and controls the media pipelines for an audio/video room, and loads the settings they
 * use. The settings are account values, a pipeline description JSON read from assets and the
 * default AV config, which is split into flow-control and per-role parameters. Each participant is
 * a MediaUser held by the shared MediaGroup singleton. The self user, keyed by OpenSdkMedia's room
 * id, gets upload pipelines with capture, beauty, render, encode and send elements, while other
 * ids get download pipelines with receivers and renderers. Camera, mic, speaker, preview and
 * sender controls are string commands sent to named elements of those users, and AV endpoint
 * events trigger refreshes of the video and audio request lists.
 */
package com.tencent.opensdkwrapper;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.valbetec.mediaevent.IMediaEventListener;
import com.valbetec.mediaevent.MediaEventManager;
import com.valbetec.mediaevent.MediaEventRecalcRole;
import com.valbetec.mediagroup.MediaGroup;
import com.valbetec.mediagroup.MediaRoomEnterInfo;
import com.valbetec.mediatools.Json2PE;
import com.valbetec.mediauser.MediaUser;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.av.sdk.AVContext;
import com.tencent.av.sdk.AVEndpoint;
import com.tencent.av.sdk.AVRoomMulti;
import com.tencent.base.LogUtils;
import com.tencent.config.AVConfig;
import com.tencent.data.BooleanBox;
import com.tencent.interfaces.CommonParam;
import com.tencent.mediasdk.opensdk.AVContextModel;
import com.tencent.mediasdk.opensdk.AVRoomManagerConfig;
import com.tencent.mediasdk.opensdk.VideoCapture;
import com.tencent.mediasdk.opensdk.videoBeauty.BeautyWrapper;
import com.tencent.opensdkwrapper.collector.AudioCollector;
import com.tencent.opensdkwrapper.collector.AudioReceiver;
import com.tencent.opensdkwrapper.collector.AudioReceiverWrapper;
import com.tencent.opensdkwrapper.collector.CaptureCreateFuncParam;
import com.tencent.opensdkwrapper.collector.OpensdkCaptureCollector;
import com.tencent.opensdkwrapper.collector.ReceiverWrapper;
import com.tencent.opensdkwrapper.collector.RequestAudioListManager;
import com.tencent.opensdkwrapper.collector.RequestVideoListManager;
import com.tencent.opensdkwrapper.processor.NothingProcessor;
import com.tencent.opensdkwrapper.processor.OpensdkBeautyProcessor;
import com.tencent.opensdkwrapper.terminator.OpenSDKRender;
import com.tencent.opensdkwrapper.terminator.OpenSDKSender;
import com.tencent.avflow.utils.StringUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Iterator;
import java.util.List;

/**
 * Process-wide singleton that keeps no state beyond its instance, so all state lives in
 * MediaGroup, OpenSdkMedia, MediaEventManager and the request-list managers.
 */
public class AudioMediaHelper {
    public static final String TAG = "MediaPESdk|AudioMediaHelper";
    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed object.
     */
    public static volatile AudioMediaHelper instance;

    /**
     * The context comes from OpenSdkMedia, not from initSDK's argument; readAssetText and
     * createDownloadUser both dereference it.
     */
    private Context getContext() { return OpenSdkMedia.getInstance().getContext(); }

    /**
     * The unsynchronized first check keeps the common path lock-free, and the second check inside
     * the lock stops two threads that both saw null from each creating an instance.
     */
    public static AudioMediaHelper getInstance() { if (instance == null) { synchronized(AudioMediaHelper.class) { if (instance == null) { instance = new AudioMediaHelper(); } } } return instance; }
    /**
     * Uid "0" is rejected before the group is touched, and a null uid throws NullPointerException.
     * Otherwise description code 5 goes to MediaGroup with the uid, and only a true result posts a
     * MediaEventRecalcRole to listeners.
     */
    public boolean deleteUser(String uid) {
        LogUtils.getInstance().info("MediaPESdk|AudioMediaHelper", "deleteUser uid={}", uid);
        if (uid.equals("0")) return false;
        boolean deleted = MediaGroup.getInstance().handleDescription(5, uid);
        if (!deleted) { LogUtils.getInstance().verbose("MediaPESdk|AudioMediaHelper", "createUploadUser CREATE_USER failed"); }
        else MediaEventManager.getInstance().postEvent(new MediaEventRecalcRole());
        return deleted;
    }
    public long convertTime(long time) { return MediaGroup.getInstance().convertTime(time); }
    public void onSdkIdle() {}
    public void onSdkDestroy() {}

    /**
     * An appID of 0 means no account, so MediaGroup.init receives null instead of a ContentValues
     * carrying appID, accountType, appIDAt3rd and uid. The event manager gets its main-looper
     * Handler before MediaGroup is initialised, and the description JSON is loaded last.
     */
    public void initSDK(Context context, int appID, String accountType, String appIDAt3rd, String id) {
        LogUtils.getInstance().info("MediaPESdk|AudioMediaHelper", "initSDK");
        MediaGroup.getInstance().setAVMediaManager(OpenSdkMedia.getInstance());
        MediaEventManager.getInstance().setHandler(new Handler(Looper.getMainLooper()));
        ContentValues accountValues = null;
        if (appID != 0) {
            accountValues = new ContentValues();
            accountValues.put("appID", appID);
            accountValues.put("accountType", accountType);
            accountValues.put("appIDAt3rd", appIDAt3rd);
            accountValues.put("uid", id);
        }
        MediaGroup.getInstance().init(context, accountValues);
        loadPEConfig();
    }
    /**
     * readAssetText never returns null, so a missing or unreadable asset reaches Json2PE as an
     * empty string. Any exception thrown while Json2PE takes the text is logged, not rethrown.
     */
    public void loadPEConfig() {
        LogUtils.getInstance().info("MediaPESdk|AudioMediaHelper", "loadPEConfig");
        StringBuffer jsonText = readAssetText(getPEConfigPath());
        try {
            Json2PE.setJsonText(jsonText.toString());
        }
        catch (Exception e) {
            LogUtils.getInstance().verbose("MediaPESdk|AudioMediaHelper", "load PE json error:", e);
        }
    }
    /**
     * Indexed loop over the varargs: calling it with no arguments does nothing, and each listener
     * goes to registerListener in the order given.
     */
    public void registerListeners(IMediaEventListener... listeners) {
        int length = listeners.length;
        int i = 0;
        while (i < length) {
            IMediaEventListener listener = listeners[i];

            MediaEventManager.getInstance().registerListener(listener);
            i += 1;
        }
    }
    /**
     * Mirror of registerListeners; each listener is passed to unregisterListener in the order
     * given.
     */
    public void unregisterListeners(IMediaEventListener... listeners) {
        int length = listeners.length;
        int i = 0;
        while (i < length) {
            IMediaEventListener listener = listeners[i];

            MediaEventManager.getInstance().unregisterListener(listener);
            i += 1;
        }
    }
    /**
     * Concatenates the file's lines with the line breaks dropped. On any failure, such as a
     * missing asset or an IO error, the exception is logged and the text read so far is returned,
     * so the result may be partial or empty but is never null.
     */
    public StringBuffer readAssetText(String filename) {
        StringBuffer jsonStr = new StringBuffer();
        final Context context = getContext();
        try (BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(context.getAssets().open(filename)))) {
            while (true) {
                String line = bufferedReader.readLine();
                if (line == null) {
                    // Returning from inside the try block still lets try-with-resources close the
                    // reader.
                    return jsonStr;
                }
                jsonStr.append(line);
            }
        } catch (Exception e) {
            LogUtils.getInstance().verbose("MediaPESdk|AudioMediaHelper", "loadPEConfig exception:", e);
        }
        return jsonStr;
    }
    /**
     * Resolves to DefaultPEConfig's asset file name, av_user.json.
     */
    public String getPEConfigPath() {
        return DefaultPEConfig.getConfigFileName();
    }
    /**
     * Room config is loaded first. The default AVConfig is then parsed as JSON, and data.conf
     * (serialised back to a string) plus data.scheme are passed to FlowControl. For example,
     * {"data":{"conf":[…],"scheme":"s1"}} leads to initFlowControlConfig("[…]", "s1"). When data
     * is missing or not an object, FlowControl is not called.
     */
    public void loadAVConfig() {
        initAVRoomConfig();
        JsonObject root = new JsonParser().parse(AVConfig.getDefaultConfig().toString()).getAsJsonObject();
        if (root != null) {
            JsonElement data = root.get("data");
            if ((data != null) && (data.isJsonObject())) {
                JsonElement confElement = data.getAsJsonObject().get("conf").getAsJsonArray();
                // Declared as Object because the variable first holds the JsonElement and is then
                // replaced by its string value, or by "" when the scheme is absent or not a
                // primitive.
                Object scheme = data.getAsJsonObject().get("scheme");
                if ((scheme != null) && (((JsonElement)scheme).isJsonPrimitive())) {
                    scheme = ((JsonElement)scheme).getAsJsonPrimitive().getAsString();
                    LogUtils.getInstance().info("MediaPESdk|AudioMediaHelper", "PE scheme:" + (String)scheme);
                } else {
                    scheme = "";
                }
                FlowControl.initFlowControlConfig(confElement.toString(), (String)scheme);
            }
        }
    }

    /**
     * Hands each role of the default config's "conf" list to the AV context's spear engine, so
     * that the engine knows the role the room entry names.
     */
    public void addParamByRole() {
        AVContext context = AVContextModel.getInstance().getAVContext();
        // Returns quietly until both the AV context and its spear engine controller exist, so
        // calling this earlier has no effect.
        if (context == null || context.getCustomSpearEngineCtrl() == null) {
            return;
        }
        JsonElement data = new JsonParser().parse(AVConfig.getDefaultConfig().toString()).getAsJsonObject().get("data");
        JsonElement conf = (data != null && data.isJsonObject()) ? data.getAsJsonObject().get("conf") : null;
        if (conf == null || !conf.isJsonArray()) {
            return;
        }
        // Items that are not objects, or whose role is missing or not a primitive, are skipped.
        // Every other item is passed whole, as JSON text, under its role: {"role":"a","k":1}
        // becomes addParamByRole("a", "{\"role\":\"a\",\"k\":1}").
        for (JsonElement item : conf.getAsJsonArray()) {
            JsonElement role = item.isJsonObject() ? item.getAsJsonObject().get("role") : null;
            if (role != null && role.isJsonPrimitive()) {
                context.getCustomSpearEngineCtrl().addParamByRole(role.getAsString(), item.toString());
            }
        }
    }
    /**
     * The main config reaches AVRoomManagerConfig only when AVConfig.isFeatureSupported() is true;
     * otherwise only a log line is written. The first check does nothing but log.
     */
    public void initAVRoomConfig() {
        if (AVConfig.getMainConfig() != null) {
            LogUtils.getInstance().info("MediaPESdk|AudioMediaHelper", "AVConfig.getMediaAVConfig() != null");
        }
        if (AVConfig.isFeatureSupported()) {
            AVRoomManagerConfig.loadOpenSdkConfig(AVConfig.getMainConfig());
            LogUtils.getInstance().info("MediaPESdk|AudioMediaHelper", " 1400005918 loadAVConfig getMediaAVConfig");
        } else {
            LogUtils.getInstance().info("MediaPESdk|AudioMediaHelper", "1400015341 loadAVConfig mContext=" + getContext());
        }
    }
    public boolean enterRoom(MediaRoomEnterInfo enterInfo) {
        LogUtils.getInstance().info("MediaPESdk|AudioMediaHelper", "enterRoom");
        return MediaGroup.getInstance().enterRoom(enterInfo);
    }
    /**
     * Tear-down order: video views and audio requests are cleared, MediaGroup is released and the
     * root view is released, and MediaGroup.exitRoom runs last. Its return value becomes this
     * method's result.
     */
    public boolean exitRoom() {
        LogUtils.getInstance().info("MediaPESdk|AudioMediaHelper", "exitRoom");
        RequestVideoListManager.getInstance().clearView();
        RequestAudioListManager.getInstance().clearRequests();
        clearGroup();
        OpenSdkMedia.getInstance().releaseRootView();
        return MediaGroup.getInstance().exitRoom();
    }
    /**
     * Also called by exitRoom before the group leaves the room.
     */
    public void clearGroup() {
        LogUtils.getInstance().info("MediaPESdk|AudioMediaHelper", "clear");
        MediaGroup.getInstance().release();
    }
    public AVContext getAVContext() { return OpenSdkMedia.getInstance().getAVContext(); }

    public boolean hasAVRoom() { return OpenSdkMedia.getInstance().getAVRoom() != null; }

    /**
     * Returns "" when there is no room, so the missing-room case never yields null.
     */
    public String getQualityParam2() {
        if (OpenSdkMedia.getInstance().getAVRoom() == null) {
            return "";
        }
        return OpenSdkMedia.getInstance().getAVRoom().getQualityParam();
    }

    /**
     * The self id routes to the upload user and any other id to a download user, and both paths
     * reuse a user that already exists. A null id throws here.
     */
    public MediaUser getOrCreateUser(String id) {
        if (id.equals(getSelfUid())) return createUploadUser();
        return createDownloadUser(id);
    }
    /**
     * Passes each listener to MediaEventManager.addListener, whereas registerListeners uses
     * registerListener.
     */
    public void addListeners(IMediaEventListener... listeners) {
        int length = listeners.length;
        int i = 0;
        while (i < length) {
            IMediaEventListener listener = listeners[i];
            MediaEventManager.getInstance().addListener(listener);
            i += 1;
        }
    }

    /**
     * List form of addListeners; listeners are added in iteration order.
     */
    public void addListenerList(List<IMediaEventListener> listeners) {
        Iterator<IMediaEventListener> iterator = listeners.iterator();
        while (iterator.hasNext()) {
            IMediaEventListener listener = iterator.next();
            MediaEventManager.getInstance().addListener(listener);
        }
    }

    /**
     * List form of registerListeners; listeners are registered in iteration order.
     */
    public void registerListenerList(List<IMediaEventListener> listeners) {
        Iterator<IMediaEventListener> iterator = listeners.iterator();
        while (iterator.hasNext()) {
            IMediaEventListener listener = iterator.next();
            MediaEventManager.getInstance().registerListener(listener);
        }
    }

    /**
     * List form of unregisterListeners; listeners are removed in iteration order.
     */
    public void unregisterListenerList(List<IMediaEventListener> listeners) {
        Iterator<IMediaEventListener> iterator = listeners.iterator();
        while (iterator.hasNext()) {
            IMediaEventListener listener = iterator.next();
            MediaEventManager.getInstance().unregisterListener(listener);
        }
    }
    /**
     * The self id is OpenSdkMedia's room id, and every self-user lookup in this class keys
     * MediaGroup by it.
     */
    public String getSelfUid() { return OpenSdkMedia.getInstance().getRoomId(); }
    public void applyFlowControl(String seatConfig) {
        FlowControl.initRolesOnSeat(seatConfig);
    }
    /**
     * Drives the preview render element, not videoRenderElement, with four commands in order:
     * attach the parent view, set view index 0, mark video present, then OpenVideo. The self user
     * is not created here, so when it is missing only a log line is written.
     */
    public void createCameraPreview(FrameLayout parentView) {
        LogUtils.getInstance().info("MediaPESdk|AudioMediaHelper", "createCameraPreview");
        MediaUser mediaUser = MediaGroup.getInstance().getUser(getSelfUid());
        if (mediaUser == null) {
            LogUtils.getInstance().verbose("MediaPESdk|AudioMediaHelper", "createCameraPreview mediaUser == null");
        } else {
            mediaUser.setDescriptionByName("videoRenderElementForPreview", "set_parentview", parentView);
            mediaUser.setDescriptionByName("videoRenderElementForPreview", "set_viewindex", Integer.valueOf(0));
            mediaUser.setDescriptionByName("videoRenderElementForPreview", "SET_HAS_VIDEO", Boolean.valueOf(true));
            mediaUser.setDescriptionByName("videoRenderElementForPreview", "OpenVideo", null);
        }
    }
    /**
     * Closing means detaching the parent view by setting it to null; no close command is sent.
     */
    public void closeCameraPreview() {
        LogUtils.getInstance().info("MediaPESdk|AudioMediaHelper", "closeCameraPreview");
        MediaUser mediaUser = MediaGroup.getInstance().getUser(getSelfUid());
        if (mediaUser == null) {
            LogUtils.getInstance().verbose("MediaPESdk|AudioMediaHelper", "createCameraPreview mediaUser == null");
        } else {
            mediaUser.setDescriptionByName("videoRenderElementForPreview", "set_parentview", null);
        }
    }
    /**
     * Installs a fresh NothingProcessor and OpenSDKSender in slots 201 and 301, replacing those
     * set by createUploadUser, before sending StartSender. Returns silently when the self user
     * does not exist.
     */
    public void openVideoSender() {
        LogUtils.getInstance().info("MediaPESdk|AudioMediaHelper", "OpenVideoSender");
        MediaUser mediaUser = MediaGroup.getInstance().getUser(getSelfUid());
        if (mediaUser == null) return;
        mediaUser.setDescriptionByIndex("videoEncodeElement", 201, new NothingProcessor());
        mediaUser.setDescriptionByIndex("videoSendElement", 301, new OpenSDKSender());
        mediaUser.setDescriptionByName("videoSendElement", "StartSender", null);
    }
    public void closeVideoSender() {
        LogUtils.getInstance().info("MediaPESdk|AudioMediaHelper", "CloseVideoSender");
        MediaUser mediaUser = MediaGroup.getInstance().getUser(getSelfUid());
        if (mediaUser == null) return;
        mediaUser.setDescriptionByName("videoSendElement", "StopSender", null);
    }
    /**
     * The element reports its state by filling the BooleanBox; if it ignores the command, the box
     * keeps the value it was constructed with.
     */
    public boolean isVideoSending() {
        MediaUser mediaUser = MediaGroup.getInstance().getUser(OpenSdkMedia.getInstance().getRoomId());
        if (mediaUser == null) return false;
        BooleanBox result = new BooleanBox();
        mediaUser.setDescriptionByName("videoSendElement", "GetIsSending", result);
        return result.value;
    }
    /**
     * Unlike closeCamera, this creates the upload user when it is missing, so the camera can be
     * started before any other self-user setup.
     */
    public void openCamera(CommonParam.CameraIdStatus cameraIdStatus) {
        LogUtils.getInstance().info("MediaPESdk|AudioMediaHelper", "openCamera");
        MediaUser mediaUser = MediaGroup.getInstance().getUser(getSelfUid());
        if (mediaUser == null) {
            mediaUser = createUploadUser();
        }
        mediaUser.setDescriptionByName("videoCaptureElement", "start_camera", null);
    }
    public void closeCamera() {
        LogUtils.getInstance().info("MediaPESdk|AudioMediaHelper", "closeCamera");
        MediaUser mediaUser = MediaGroup.getInstance().getUser(getSelfUid());
        if (mediaUser == null) return;
        mediaUser.setDescriptionByName("videoCaptureElement", "stop_camera", null);
    }
    /**
     * Works on any uid's audio receiver and does nothing for an unknown uid. A new Object is
     * passed as the command argument.
     */
    public void enableSpeaker(String uid, boolean enable) {
        LogUtils.getInstance().info("MediaPESdk|AudioMediaHelper", "enableSpeaker aUin={}, bEnable={}", uid, Boolean.valueOf(enable));
        MediaUser mediaUser = MediaGroup.getInstance().getUser(uid);
        if (mediaUser == null) return;
        if (enable) {
            mediaUser.setDescriptionByName("audioReceiverElement", "start_receiver", new Object());
        } else {
            mediaUser.setDescriptionByName("audioReceiverElement", "stop_receiver", new Object());
        }
    }
    /**
     * Same BooleanBox query pattern as isVideoSending, sent to the audio capture element; false
     * when there is no self user.
     */
    public boolean isAudioRunning() {
        MediaUser mediaUser = MediaGroup.getInstance().getUser(getSelfUid());
        if (mediaUser == null) {
            return false;
        }
        BooleanBox result = new BooleanBox();
        mediaUser.setDescriptionByName("audioCaptureElement", "isRunning", result);
        return result.value;
    }

    /**
     * The upload user is created only when enabling. Disabling with no user returns early, since
     * there is no capture element to stop.
     */
    public void enableMic(boolean enable) {
        LogUtils.getInstance().info("MediaPESdk|AudioMediaHelper", "enableMic bEnable={}", Boolean.valueOf(enable));
        MediaUser mediaUser = MediaGroup.getInstance().getUser(getSelfUid());
        if (mediaUser == null && enable) {
            mediaUser = createUploadUser();
        }
        if (mediaUser == null) {
            LogUtils.getInstance().verbose("MediaPESdk|AudioMediaHelper", "enableMic createUploadUser failed!!!");
            return;
        }
        mediaUser.setDescriptionByName("audioCaptureElement", enable ? "start" : "stop", null);
    }

    /**
     * No-op when the self user does not exist; the user is not created here.
     */
    public void refreshAudioCapture() {
        MediaUser mediaUser = MediaGroup.getInstance().getUser(getSelfUid());
        if (mediaUser != null) {
            mediaUser.setDescriptionByName("audioCaptureElement", "refresh", null);
        }
    }
    /**
     * Maps AV endpoint event ids to refreshes. Ids 3 and 7 refresh video requests and ids 5 and 6
     * refresh audio requests. Id 4 refreshes video even when uids is null. Id 8 first clears the
     * has-video flag with source type 2 for each listed uid and then refreshes video. Ids 1 and 2
     * are only logged, and any other id is ignored.
     */
    public void onEndpointEvent(int eventId, String[] uids) {
        switch (eventId) {
            case 3:
                LogUtils.getInstance().debug("MediaPESdk|AudioMediaHelper", "ILVB-Endpoint| eventId = " + eventId + "|has camera/" + StringUtils.arrayToString(uids));
                LogUtils.getInstance().info("MediaPESdk|AudioMediaHelper", "AVSDK通知,开始摄像头视频的UID:" + StringUtils.arrayToString(uids));

                // A null uid list returns here, before any refresh.
                if (uids == null) return;
                RequestVideoListManager.getInstance().refresh();
                break;
            case 4:
                LogUtils.getInstance().debug("MediaPESdk|AudioMediaHelper", "ILVB-Endpoint| eventId = " + eventId + "|no video/" + StringUtils.arrayToString(uids));
                LogUtils.getInstance().info("MediaPESdk|AudioMediaHelper", "AVSDK通知,关闭摄像头视频的UID:" + StringUtils.arrayToString(uids));

                RequestVideoListManager.getInstance().refresh();
                break;
            case 5:
                LogUtils.getInstance().debug("MediaPESdk|AudioMediaHelper", "ILVB-Endpoint| eventId = " + eventId + "|has audio/" + StringUtils.arrayToString(uids));
                LogUtils.getInstance().info("MediaPESdk|AudioMediaHelper", "AVSDK通知,开始音频的UID:" + StringUtils.arrayToString(uids));

                if (uids == null) return;
                RequestAudioListManager.getInstance().refreshAudios();
                break;
            case 6:
                LogUtils.getInstance().debug("MediaPESdk|AudioMediaHelper", "ILVB-Endpoint| eventId = " + eventId + "|no audio/" + StringUtils.arrayToString(uids));
                LogUtils.getInstance().info("MediaPESdk|AudioMediaHelper", "AVSDK通知,关闭音频的UID:" + StringUtils.arrayToString(uids));

                if (uids == null) return;
                RequestAudioListManager.getInstance().refreshAudios();
                break;
            case 2:
                LogUtils.getInstance().debug("MediaPESdk|AudioMediaHelper", "ILVB-Endpoint| eventId = " + eventId + "|member out/" + StringUtils.arrayToString(uids));
                break;
            case 1:
                LogUtils.getInstance().debug("MediaPESdk|AudioMediaHelper", "ILVB-Endpoint| eventId = " + eventId + "|member in/" + StringUtils.arrayToString(uids));
                break;
            case 7:
                LogUtils.getInstance().info("MediaPESdk|AudioMediaHelper", "AVSDK通知,开始屏幕分享视频的UID:" + StringUtils.arrayToString(uids));
                if (uids == null) return;
                RequestVideoListManager.getInstance().refresh();
                break;
            case 8:
                LogUtils.getInstance().info("MediaPESdk|AudioMediaHelper", "AVSDK通知,关闭屏幕分享视频的UID:" + StringUtils.arrayToString(uids));
                if (uids == null) return;
                int count = uids.length;

                // For uids ["a","b"] this calls notifyVideoEvent("a",2,false) and then
                // ("b",2,false), and only then refreshes the video list.
                for (int i = 0; i < count; ++i) {
                    String userId = uids[i];
                    notifyVideoEvent(userId, 2, false);
                }
                RequestVideoListManager.getInstance().refresh();
                break;
            default:
                LogUtils.getInstance().debug("MediaPESdk|AudioMediaHelper", "ILVB-Endpoint| ignore eventId = " + eventId + "/" + StringUtils.arrayToString(uids));
                return;
        }
    }
    /**
     * Sets the has-video flag before the source type on the user's main render element, not the
     * preview one; an unknown uid is skipped.
     */
    public void notifyVideoEvent(String uid, int aSrcType, boolean aBHasVideo) {
        LogUtils.getInstance().info("MediaPESdk|AudioMediaHelper", "notifyVideoVideoEvent id={}, srcType={}, bHasVideo={}", uid, Integer.valueOf(aSrcType), Boolean.valueOf(aBHasVideo));
        MediaUser mediaUser = MediaGroup.getInstance().getUser(uid);
        if (mediaUser == null) return;
        mediaUser.setDescriptionByName("videoRenderElement", "SET_HAS_VIDEO", Boolean.valueOf(aBHasVideo));
        mediaUser.setDescriptionByName("videoRenderElement", "set_srctype", Integer.valueOf(aSrcType));
    }
    /**
     * True only when the room exists, has an endpoint for the self id, and that endpoint reports
     * at least one of audio, camera, screen or media video.
     */
    public boolean hasEndpointMedia() {
        AVRoomMulti room = OpenSdkMedia.getInstance().getAVRoom();

        if (room != null) {
            AVEndpoint endpoint = room.getEndpointById(getSelfUid());
            if ((endpoint != null) && ((endpoint.hasAudio()) || (endpoint.hasCameraVideo()) || (endpoint.hasScreenVideo()) || (endpoint.hasMediaVideo()))) {
                return true;
            }
        }
        return false;
    }
    /**
     * Lookup only: returns null when the self user has not been created.
     */
    public MediaUser getSelfUser() {
        String id = getSelfUid();
        return MediaGroup.getInstance().getUser(id);
    }
    /**
     * Uid "0" is ignored, as in deleteUser and createDownloadUser. The render element gets its
     * parent, index and landscape setting before OpenVideo, and then the receiver is started. The
     * user is not created here.
     */
    public void openUserVideo(String uin, FrameLayout aViewParent, int aViewIndex, boolean aBLandscape, boolean aBRequestBigData) {
        if (uin.equals("0")) return;
        // Logs the view's hashCode, or null, rather than the view itself.
        LogUtils.getInstance().info("MediaPESdk|AudioMediaHelper", "openUserVideo uin={}, view={}, viewIndex={}", uin, aViewParent == null ? null : Integer.valueOf(aViewParent.hashCode()), Integer.valueOf(aViewIndex));
        MediaUser mediaUser = MediaGroup.getInstance().getUser(uin);
        if (mediaUser != null) {
            mediaUser.setDescriptionByName("videoRenderElement", "set_parentview", aViewParent);
            mediaUser.setDescriptionByName("videoRenderElement", "set_viewindex", Integer.valueOf(aViewIndex));
            mediaUser.setDescriptionByName("videoRenderElement", "set_landscape", Boolean.valueOf(aBLandscape));
            mediaUser.setDescriptionByName("videoRenderElement", "OpenVideo", "");
            mediaUser.setDescriptionByName("videoReceiverElement", "SET_START", new Object());
        } else {
            LogUtils.getInstance().verbose("MediaPESdk|AudioMediaHelper", "openUserVideo getMediaUser == null : " + uin);
        }
    }
    /**
     * Returns the existing self user if there is one. Otherwise it builds the user in a fixed
     * order: create the user (code 0, type anchorUser), the video and audio upload pipelines (code
     * 1) and their elements (code 2), then fill the slots and start. A failed step is only logged;
     * null is returned only when the user cannot be found after creation.
     */
    public MediaUser createUploadUser() {
        LogUtils.getInstance().info("MediaPESdk|AudioMediaHelper", "createUploadUser");
        String uid = getSelfUid();

        MediaUser mediaUser = MediaGroup.getInstance().getUser(uid);
        if (mediaUser != null) {
            LogUtils.getInstance().info("MediaPESdk|AudioMediaHelper", "createUploadUser already exist ");
            return mediaUser;
        }
        // description codes: 0 creates the user, 1 a pipeline, 2 the elements
        boolean result = MediaGroup.getInstance().handleDescription(0, new String[] { uid, "anchorUser" });
        if (!result) {
            LogUtils.getInstance().verbose("MediaPESdk|AudioMediaHelper", "createUploadUser CREATE_USER failed");
        }
        mediaUser = MediaGroup.getInstance().getUser(uid);
        if (mediaUser == null) {
            LogUtils.getInstance().verbose("MediaPESdk|AudioMediaHelper", "createUploadUser create failed !!!!!!");
            return null;
        }

        result = mediaUser.setDescription(1,"videoUpdatePipeline");
        if (!result) {
            LogUtils.getInstance().verbose("MediaPESdk|AudioMediaHelper", "createUploadUser CREATE_PIPELINE failed !!");
        }

        result = mediaUser.setDescription(1, "audioUploadPipeline");
        if (!result) {
            LogUtils.getInstance().verbose("MediaPESdk|AudioMediaHelper", "createUploadUser CREATE_PIPELINE AUDIO_UPLOAD_PIPELINE failed !!");
        }
        result = mediaUser.setDescription(2, null);
        if (!result) {
            LogUtils.getInstance().verbose("MediaPESdk|AudioMediaHelper", "createUploadUser CREATE_ELEMENTS failed");
        }

        // slot indexes: 101 collector, 201 processor, 301 terminator
        result = mediaUser.setDescriptionByIndex("videoCaptureElement", 101, new OpensdkCaptureCollector(new VideoCapture()));
        if (!result) {
            LogUtils.getInstance().verbose("MediaPESdk|AudioMediaHelper", "createUploadUser SET_COLLECTOR failed");
        }
        // Camera parameters are read from FlowControl once, while the user is being created.
        mediaUser.setDescriptionByName("videoCaptureElement","camera_create_function", new CaptureCreateFuncParam(null, null));
        mediaUser.setDescriptionByName("videoCaptureElement","parameters_camera", FlowControl.getCurrentCameraConfig());
        mediaUser.setDescriptionByIndex("beautyFilterElement", 201, new OpensdkBeautyProcessor(BeautyWrapper.getInstance()));
        mediaUser.setDescriptionByIndex("videoRenderElement", 301, new OpenSDKRender());

        mediaUser.setDescriptionByName("videoRenderElement", "set_userid", uid);
        // The preview element gets its own OpenSDKRender, separate from videoRenderElement, so
        // createCameraPreview and openUserVideo drive different views.
        mediaUser.setDescriptionByIndex("videoRenderElementForPreview", 301, new OpenSDKRender());
        mediaUser.setDescriptionByName("videoRenderElementForPreview", "set_userid", uid);
        mediaUser.setDescriptionByIndex("audioCaptureElement", 101, new AudioCollector());
        // The encoder and sender are installed but not started here; openVideoSender sends
        // StartSender.
        mediaUser.setDescriptionByIndex("videoEncodeElement", 201, new NothingProcessor());
        mediaUser.setDescriptionByIndex("videoSendElement", 301, new OpenSDKSender());
        // Called only after every slot is filled.
        mediaUser.start();
        return mediaUser;
    }
    /**
     * Uid "0" returns null, and an existing user is reused. Otherwise an audienceUser is built
     * with video and audio download pipelines. Unlike createUploadUser, the results of the
     * creation steps are not checked; only a user missing after code 0 returns null.
     */
    public MediaUser createDownloadUser(String uid) {
        if (uid.equals("0")) {
            return null;
        }
        LogUtils.getInstance().info("MediaPESdk|AudioMediaHelper", "createDownloadUser uid={}", uid);
        MediaUser mediaUser = MediaGroup.getInstance().getUser(uid);
        if (mediaUser != null) {
            LogUtils.getInstance().info("MediaPESdk|AudioMediaHelper", "createDownloadUser already exist uid={}", uid);
            return mediaUser;
        }
        LogUtils.getInstance().info("MediaPESdk|AudioMediaHelper", "createDownloadUser uid={}", uid);

        MediaGroup.getInstance().handleDescription(0, new String[] { uid, "audienceUser" });
        mediaUser = MediaGroup.getInstance().getUser(uid);
        if (mediaUser == null) {
            LogUtils.getInstance().verbose("MediaPESdk|AudioMediaHelper", "createDownloadUser create failed !!!!!!");
            return null;
        }
        mediaUser.setDescription(1, "videoDownloadPipeline");
        mediaUser.setDescription(1, "audioDownloadPipeline");
        mediaUser.setDescription(2, null);

        mediaUser.setDescriptionByIndex("videoReceiverElement", 101, new ReceiverWrapper(uid));
        mediaUser.setDescriptionByIndex("videoRenderElement", 301, new OpenSDKRender());

        mediaUser.setDescriptionByName("videoRenderElement", "set_userid", uid);
        // The render rect covers the full display in pixels, read once here: on a 1080×2340
        // display it becomes Rect(0, 0, 1080, 2340).
        int widthPixels = getContext().getResources().getDisplayMetrics().widthPixels;
        int heightPixels = getContext().getResources().getDisplayMetrics().heightPixels;
        mediaUser.setDescriptionByName("videoRenderElement", "SetVideoRect", new Rect(0, 0, widthPixels, heightPixels));
        // Both receivers are bound to this uid so that each one delivers only that participant's
        // stream.
        mediaUser.setDescriptionByIndex("audioReceiverElement", 101, new AudioReceiver(new AudioReceiverWrapper(uid)));
        mediaUser.start();
        return mediaUser;
    }
}
