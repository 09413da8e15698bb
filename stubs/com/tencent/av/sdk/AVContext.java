package com.tencent.av.sdk;

import android.content.Context;
import android.os.SystemClock;

import com.tencent.av.internal.TimeConsumeInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the native AV SDK's context (a device, not rebuilt here). start answers with
 * success on the UI loop; enterRoom creates the room that was asked for, with the starting
 * user as its first endpoint, and reports it entered.
 */
public class AVContext {

    public static class StartParam {
        public int sdkAppId;
        public String accountType = "";
        public String appIdAt3rd = "";
        public String identifier = "";
        public int engineCtrlType;
    }

    private static final String VERSION = "1.9.6-standin";

    private final Map<String, String> params = new HashMap<>();
    private final AVAudioCtrl audioCtrl = new AVAudioCtrl();
    private final AVVideoCtrl videoCtrl = new AVVideoCtrl();
    private final AVCustomSpearEngineCtrl spearEngineCtrl = new AVCustomSpearEngineCtrl();
    private final AVAudioEffectCtrl audioEffectCtrl = new AVAudioEffectCtrl();
    private StartParam startParam;
    private AVRoomMulti room;
    private String appVersion = "";

    private AVContext() {
    }

    public static AVContext createInstance(Context context, boolean enableDebug) {
        return new AVContext();
    }

    public static String getVersion() {
        return VERSION;
    }

    /** No native library is extracted, so there is never an extract error. */
    public static int getSoExtractError() {
        return 0;
    }

    public void setAppVersion(String version) {
        appVersion = version;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setParam(String key, String value) {
        params.put(key, value);
    }

    public String getParam(String key) {
        return params.get(key);
    }

    public boolean supportHWEnc() {
        return false;
    }

    public void start(StartParam param, AVSDKLogSetting setting, AVCallback callback) {
        startParam = param;
        AVRoomMulti.complete(callback, 0, "");
    }

    public int stop() {
        startParam = null;
        room = null;
        return 0;
    }

    public void destroy() {
        stop();
    }

    public int enterRoom(AVRoomMulti.EventListener listener, AVRoomMulti.EnterParam param) {
        if (startParam == null) {
            return 1101;
        }
        final long enterStart = SystemClock.elapsedRealtime();
        final AVRoomMulti entered = new AVRoomMulti(listener, param);
        room = entered;
        audioCtrl.enableMic(param.isEnableMic, null);
        audioCtrl.enableSpeaker(param.isEnableSpeaker, null);
        AVUILoopProxy.postTaskToMainLooper(new Runnable() {
            @Override
            public void run() {
                entered.listener.onEnterRoomComplete(0, "");
                TimeConsumeInfo timing = new TimeConsumeInfo();
                timing.enterroom_total = SystemClock.elapsedRealtime() - enterStart;
                entered.listener.onRoomEvent(100, 0, timing);
                entered.addEndpoint(new AVEndpoint(startParam.identifier, audioCtrl.getMicState() == 1, false, false));
            }
        });
        return 0;
    }

    public int switchRoom(AVRoomMulti.ChangeRoomInfo info) {
        final AVRoomMulti current = room;
        if (current == null) {
            return 1201;
        }
        current.roomId = info.roomId;
        AVUILoopProxy.postTaskToMainLooper(new Runnable() {
            @Override
            public void run() {
                current.listener.onSwitchRoomComplete(0, "");
            }
        });
        return 0;
    }

    public int exitRoom() {
        final AVRoomMulti current = room;
        if (current == null) {
            return 1201;
        }
        room = null;
        AVUILoopProxy.postTaskToMainLooper(new Runnable() {
            @Override
            public void run() {
                current.listener.onExitRoomComplete();
            }
        });
        return 0;
    }

    public AVRoomMulti getRoom() {
        return room;
    }

    public AVAudioCtrl getAudioCtrl() {
        return audioCtrl;
    }

    public AVVideoCtrl getVideoCtrl() {
        return videoCtrl;
    }

    public AVAudioEffectCtrl getAudioEffectCtrl() {
        return audioEffectCtrl;
    }

    public AVCustomSpearEngineCtrl getCustomSpearEngineCtrl() {
        return spearEngineCtrl;
    }

    public StartParam getStartParam() {
        return startParam;
    }
}
