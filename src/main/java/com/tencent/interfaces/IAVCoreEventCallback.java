package com.tencent.interfaces;

/**
 * Events of the media core: start and stop, numbered events, action and timing events, media
 * information and user events. Room and stream events are optional for a listener.
 */
public interface IAVCoreEventCallback {
    int EVENT_SIG_EXCEPTION = 4;
    int EVENT_NETWORK_NOT_OK_EXCEPTION = 3;
    int EVENT_ROOMDISCONNECT = 6;
    int EVENT_STREAM_EXCEPTION = 5;

    void onAVStart();

    void onAVStop();

    void onAVEvent(int eventId, int subEventId);

    void onAVActionEvent(int eventId, int value, String msg);

    void onAVTimeEvent(int eventId, int value, String msg);

    void onAVMediaInfoChange(IAVMediaInfo.IVideoInfo mediaInfo);

    void onAVTerminated(Object replace, int arg);

    boolean onAVUserEvent(int eventId, String uin);

    /** Returns true when the listener handled the stream event. */
    default boolean onAVStreamEvent(int eventId, String uin) {
        return false;
    }

    default void onRoomEntered() {
    }

    default void onRoomExited() {
    }
}
