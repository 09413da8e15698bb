package com.tencent.av.sdk;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the native AV SDK's multi-user room (a device, not rebuilt here). It holds the room
 * that was asked for and its users; every call answers on the UI loop from that state.
 */
public class AVRoomMulti {

    public static class EventListener {
        public void onEnterRoomComplete(int result, String errInfo) {
        }

        public void onExitRoomComplete() {
        }

        public void onSwitchRoomComplete(int result, String errInfo) {
        }

        public void onRoomDisconnect(int reason, String errInfo) {
        }

        public void onEndpointsUpdateInfo(int eventId, String[] identifiers) {
        }

        public void onPrivilegeDiffNotify(int privilege) {
        }

        public void onSemiAutoRecvCameraVideo(String[] identifiers) {
        }

        public void onSemiAutoRecvScreenVideo(String[] identifiers) {
        }

        public void onSemiAutoRecvMediaFileVideo(String[] identifiers) {
        }

        public void onCameraSettingNotify(int width, int height, int fps) {
        }

        public void onRoomEvent(int type, int subType, Object data) {
        }

        public void onDisableAudioIssue() {
        }

        public void onHwStateChangeNotify(boolean isEncoder, boolean isMainVideo, boolean switchToSoft, String uin) {
        }

        public void onRecvCustomData(AVCustomData customData, String identifier) {
        }
    }

    public interface RequestViewListCompleteCallback {
        void OnComplete(String[] identifiers, AVView[] views, int count, int result, String errInfo);
    }

    public interface ChangeRoleCompleteCallback {
        void OnComplete(int result, String errInfo);
    }

    public static class AVCustomData {
        public byte[] data;
        public int type;
    }

    public static class EnterParam {
        public int relationId;
        public long authBits;
        public byte[] authBuffer;
        public String avControlRole;
        public int audioCategory;
        public boolean autoCreateRoom;
        public int videoRecvMode;
        public int screenRecvMode;
        public boolean isEnableMultiRequestIplist;
        public boolean isEnableMic;
        public boolean isEnableSpeaker;
        public boolean isEnableHdAudio;
        public boolean isEnableHwEnc;
        public boolean isEnableHwDec;
        public boolean autoCloseCamera;
        public int authEncryptionType;
        public String bussInfo;

        public static class Builder {
            protected final EnterParam param;

            public Builder(int relationId) {
                this(relationId, new EnterParam());
            }

            protected Builder(int relationId, EnterParam param) {
                this.param = param;
                param.relationId = relationId;
            }

            public Builder auth(long authBits, byte[] authBuffer) {
                param.authBits = authBits;
                param.authBuffer = authBuffer;
                return this;
            }

            public Builder avControlRole(String role) {
                param.avControlRole = role;
                return this;
            }

            public Builder audioCategory(int category) {
                param.audioCategory = category;
                return this;
            }

            public Builder autoCreateRoom(boolean autoCreate) {
                param.autoCreateRoom = autoCreate;
                return this;
            }

            public Builder videoRecvMode(int mode) {
                param.videoRecvMode = mode;
                return this;
            }

            public Builder screenRecvMode(int mode) {
                param.screenRecvMode = mode;
                return this;
            }

            public Builder isEnableMultiRequestIplist(boolean enable) {
                param.isEnableMultiRequestIplist = enable;
                return this;
            }

            public Builder isEnableMic(boolean enable) {
                param.isEnableMic = enable;
                return this;
            }

            public Builder isEnableSpeaker(boolean enable) {
                param.isEnableSpeaker = enable;
                return this;
            }

            public Builder isEnableHdAudio(boolean enable) {
                param.isEnableHdAudio = enable;
                return this;
            }

            public Builder isEnableHwEnc(boolean enable) {
                param.isEnableHwEnc = enable;
                return this;
            }

            public Builder isEnableHwDec(boolean enable) {
                param.isEnableHwDec = enable;
                return this;
            }

            public Builder autoCloseCamera(boolean autoClose) {
                param.autoCloseCamera = autoClose;
                return this;
            }

            public Builder authEncryptionType(int type) {
                param.authEncryptionType = type;
                return this;
            }

            public Builder bussInfo(String info) {
                param.bussInfo = info;
                return this;
            }

            public EnterParam build() {
                return param;
            }
        }
    }

    public static class ChangeRoomInfo {
        public int roomId;
        public long authBits;
        public byte[] authBuffer;

        public static class Builder {
            private final ChangeRoomInfo info = new ChangeRoomInfo();

            public Builder(int roomId) {
                info.roomId = roomId;
            }

            public Builder auth(long authBits, byte[] authBuffer) {
                info.authBits = authBits;
                info.authBuffer = authBuffer;
                return this;
            }

            public ChangeRoomInfo build() {
                return info;
            }
        }
    }

    public static class AVChangeRoleInfo {
        public String role;
        public long authBits;
        public byte[] authBuffer;

        public static class Builder {
            private final AVChangeRoleInfo info = new AVChangeRoleInfo();

            public Builder(String role) {
                info.role = role;
            }

            public Builder auth(long authBits, byte[] authBuffer) {
                info.authBits = authBits;
                info.authBuffer = authBuffer;
                return this;
            }

            public AVChangeRoleInfo build() {
                return info;
            }
        }
    }

    final EventListener listener;
    int roomId;
    String role;
    private final Map<String, AVEndpoint> endpoints = new LinkedHashMap<>();
    private final AVQualityStats qualityStats = new AVQualityStats();

    AVRoomMulti(EventListener listener, EnterParam param) {
        this.listener = listener;
        this.roomId = param.relationId;
        this.role = param.avControlRole;
    }

    /** The SDK adds a user when the server reports one; here the host (or a test) does. */
    public void addEndpoint(AVEndpoint endpoint) {
        endpoints.put(endpoint.getId(), endpoint);
        final String[] ids = {endpoint.getId()};
        AVUILoopProxy.postTaskToMainLooper(new Runnable() {
            @Override
            public void run() {
                listener.onEndpointsUpdateInfo(1, ids);
            }
        });
    }

    public AVEndpoint getEndpointById(String identifier) {
        return endpoints.get(identifier);
    }

    public int getEndpointCount() {
        return endpoints.size();
    }

    public String getRole() {
        return role;
    }

    public int getRoomId() {
        return roomId;
    }

    public int changeAVControlRole(String newRole, final AVCallback callback) {
        role = newRole;
        complete(callback, 0, "");
        return 0;
    }

    public int changeAVControlRoleWithRoleInfo(AVChangeRoleInfo info, final AVCallback callback) {
        return changeAVControlRole(info.role, callback);
    }

    public int changeAVControlRoleWithRoleInfo(AVChangeRoleInfo info, final ChangeRoleCompleteCallback callback) {
        role = info.role;
        AVUILoopProxy.postTaskToMainLooper(new Runnable() {
            @Override
            public void run() {
                callback.OnComplete(0, "");
            }
        });
        return 0;
    }

    public int changeAuthority(long authBits, byte[] authBuffer, int length, AVCallback callback) {
        complete(callback, 0, "");
        return 0;
    }

    public int requestViewList(final String[] identifiers, final AVView[] views, final int count,
                               final RequestViewListCompleteCallback callback) {
        int found = 0;
        for (int i = 0; i < count; i++) {
            if (endpoints.containsKey(identifiers[i])) {
                found++;
            }
        }
        final int result = found == count ? 0 : 1003;
        AVUILoopProxy.postTaskToMainLooper(new Runnable() {
            @Override
            public void run() {
                callback.OnComplete(identifiers, views, count, result, result == 0 ? "" : "endpoint not in room");
            }
        });
        return 0;
    }

    public int cancelAllView(AVCallback callback) {
        complete(callback, 0, "");
        return 0;
    }

    public int requestAudioList(String[] identifiers) {
        return 0;
    }

    public int cancelAudioList() {
        return 0;
    }

    public int linkRoom(long toRoomId, String toIdentifier, String authBuffer, AVCallback callback) {
        complete(callback, 0, "");
        return 0;
    }

    public int unlinkRoom(AVCallback callback) {
        complete(callback, 0, "");
        return 0;
    }

    public void setNetType(int netType) {
    }

    public AVQualityStats getAVQualityStats() {
        return qualityStats;
    }

    public String getQualityParam() {
        return "roomId=" + roomId + ",role=" + role + ",endpoints=" + endpoints.size();
    }

    public String getQualityTips() {
        return getQualityParam();
    }

    static void complete(final AVCallback callback, final int result, final String errInfo) {
        if (callback == null) {
            return;
        }
        AVUILoopProxy.postTaskToMainLooper(new Runnable() {
            @Override
            public void run() {
                callback.onComplete(result, errInfo);
            }
        });
    }
}
