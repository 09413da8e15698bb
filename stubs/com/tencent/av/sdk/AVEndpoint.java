package com.tencent.av.sdk;

/** Stand-in for the native AV SDK (a device, not rebuilt here): one user in the room. */
public class AVEndpoint {

    public static class Info {
        public String openId;
        public boolean hasAudio;
        public boolean hasCameraVideo;
        public boolean hasScreenVideo;
        public boolean hasMediaVideo;
        /** Whether the user is in the room (1) or left it (0), as the room reported it. */
        public int state = 1;
        /** Index of the user's client platform, -1 when unknown. */
        public int terminalType = -1;
        public String sdkVersion = "";
    }

    private final Info info = new Info();
    private final boolean linkedRoomUser;

    public AVEndpoint(String identifier, boolean hasAudio, boolean hasCameraVideo, boolean linkedRoomUser) {
        info.openId = identifier;
        info.hasAudio = hasAudio;
        info.hasCameraVideo = hasCameraVideo;
        this.linkedRoomUser = linkedRoomUser;
    }

    public String getId() {
        return info.openId;
    }

    public Info getInfo() {
        return info;
    }

    public boolean hasAudio() {
        return info.hasAudio;
    }

    public boolean hasCameraVideo() {
        return info.hasCameraVideo;
    }

    public boolean hasScreenVideo() {
        return info.hasScreenVideo;
    }

    public boolean hasMediaVideo() {
        return info.hasMediaVideo;
    }

    public boolean isLinkedRoomUser() {
        return linkedRoomUser;
    }
}
