package com.tencent.av.sdk;

/** Stand-in for the native AV SDK (a device, not rebuilt here): one user in the room. */
public class AVEndpoint {

    public static class Info {
        public String openId;
        public boolean hasAudio;
        public boolean hasCameraVideo;
        public boolean hasScreenVideo;
        public boolean hasMediaVideo;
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
