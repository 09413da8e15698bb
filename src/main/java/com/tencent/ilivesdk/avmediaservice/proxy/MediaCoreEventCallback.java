/*
 * Callback a media core uses to report start, stop, first video upload, video info, termination
 * and numbered events back to its owner. Event, action and status codes are plain int constants
 * passed through onAVEvent, onAVActionEvent and onAVTimeEvent.
 */
package com.tencent.ilivesdk.avmediaservice.proxy;

import com.tencent.interfaces.IAVMediaInfo;

public interface MediaCoreEventCallback {


    int EVENT_START = 1;
    int EVENT_STOP = 2;
    int EVENT_PAUSE = 3;
    int EVENT_RESUME = 4;
    int EVENT_SEEK = 5;
    int EVENT_BUFFERING = 6;
    int EVENT_ERROR = 7;
    int EVENT_COMPLETE = 8;
    int EVENT_NETWORK_WEAK = 9;
    int EVENT_NETWORK_OK = 10;
    int EVENT_VIDEO_READY = 11;

    int ERROR_CODE_201 = 201;
    int ACTION_OPEN = 101;
    int ACTION_CLOSE = 102;
    int ACTION_SWITCH = 103;
    int ACTION_CUT = 104;
    /**
     * Status values 3 to 6 reuse the numbers of EVENT_PAUSE through EVENT_BUFFERING, so a code
     * only has meaning together with the parameter it arrives in.
     */
    int STATUS_PLAYING = 3;
    int STATUS_STOPPED = 4;
    int STATUS_PAUSED = 5;
    int STATUS_LOADING = 6;


    void onAVStart();

    void onAVStop();

    /**
     * The first video frame went up.
     */
    void onVideoUploadSuccess();

    void onVideoInfo(IAVMediaInfo.IVideoInfo videoInfo);

    void onAVTerminated(Object src, int errCode);

    void onAVEvent(int id, int subId);

    void onAVActionEvent(int eventId, int subEventId, String errorText);

    void onAVTimeEvent(int id, int subId, String errorText);

    /**
     * The return value goes back to the SDK as the event's result.
     */
    boolean handleEvent(int eventType, String eventParam);
}
