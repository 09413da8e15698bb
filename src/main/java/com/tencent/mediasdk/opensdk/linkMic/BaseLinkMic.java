/*
 * Abstract base for a link-mic session that holds the state shared by all kinds: a private copy of
 * the request parameters, a render rectangle, a mode, stream, pause and enabled flags, and one
 * event callback. Subclasses must implement start(), and they can override the empty on* hooks to
 * react to mode, size, audio level, state, mute or stop events. The stream flags change only
 * through resumeStream, enableStream and pauseStream. The helper methods at the end reach
 * process-wide singletons to lay out the main video view, check for a live room and switch audio
 * receiving.
 */
package com.tencent.mediasdk.opensdk.linkMic;

import android.graphics.Rect;

import com.tencent.base.LogUtils;
import com.tencent.interfaces.RequestLinkMicParam;
import com.tencent.mediasdk.opensdk.AVContextModel;
import com.tencent.mediasdk.opensdk.AVRoomManager;
import com.tencent.mediasdk.opensdk.videoRender.VideoViewHelper;

public abstract class BaseLinkMic {
    public static final String LOG_TAG = "MediaPESdk|BaseLinkMic";

    /**
     * Sentinel for an unset integer value; it is outside the MODE_*, ROLE_* and LEVEL_* ranges,
     * all of which are 0 or greater.
     */
    public static final int INVALID_VALUE = -1;
    // 链麦模式
    public static final int MODE_NONE = 0x0;
    public static final int MODE_ANCHOR = 0x1;
    public static final int MODE_AUDIENCE = 0x2;

    // 参数角色
    public static final int ROLE_ANCHOR = 0x1;
    public static final int ROLE_AUDIENCE = 0x2;
    public static final int ROLE_GAME = 0x3;
    public static final int ROLE_OFFICE = 0x4;

    public static final int LEVEL_LOW = 0x05;
    public static final int LEVEL_MID = 0x06;
    public static final int LEVEL_HIGH = 0x07;

    public static final int STATE_LAST = 0x08;
    public static final int STATE_MAX = 0x09;
    /**
     * Set only by applyRequestParam; it stays null until a manager has configured this session.
     */
    public RequestLinkMicParam requestParam = null;
    public Rect renderRect = null;
    public int mode = MODE_ANCHOR;
    public boolean streamEnabled = true;
    public boolean paused = false;
    public boolean enabled = true;
    public ILinkMicEventCallback eventCallback = null;

    /**
     * Replaces any earlier parameters with a new object filled by copyFrom, so the session does
     * not share the caller's instance; it always returns 0.
     */
    public int applyRequestParam(RequestLinkMicParam param) {
        requestParam = new RequestLinkMicParam();
        requestParam.copyFrom(param);
        return 0;
    }

    public void setEnabled(boolean bEnabled) {
        enabled = bEnabled;
    }

    /**
     * Returns false only when the VideoViewHelper singleton is null; otherwise it sends rect to
     * the main video view layout and returns true. The renderRect field is not updated here.
     */
    public boolean setVideoRect(Rect rect) {
        VideoViewHelper videoHelper = VideoViewHelper.getInstance();
        if (videoHelper != null) {
            videoHelper.setMainVideoViewLayout(rect);
            return true;
        } else
            return false;
    }

    /**
     * Reports the status stored in the parameters, which LinkMicManager sets to a ROLE_* code on
     * its explicit paths; it returns 0 before applyRequestParam has run.
     */
    public int getLinkMicType() {
        return null != requestParam ? requestParam.getStatus() : 0;
    }

    public void resumeStream() {
        streamEnabled = true;
    }

    public void enableStream() {
        streamEnabled = true;
    }

    public abstract void start();

    public void clearEventCallback() {
        eventCallback = null;
    }

    public void setEventCallback(ILinkMicEventCallback callback) {
        eventCallback = callback;
    }

    public void onModeChanged(int newMode) {
    }

    public void onSizeChanged(int width, int height) {
    }

    public void onRectChanged(Rect rect) {
    }

    public void onAudioLevel(String userId, float audioLevel) {
    }

    public void onStateChanged(int state) {
    }

    public void onRenderRectChanged(Rect rect) {
    }

    public void onStop() {
    }

    public void onRemoteStatus(String userId, boolean isOnline) {
    }

    public boolean isRemoteReady() {
        return false;
    }

    /**
     * Clears streamEnabled whatever the argument is; shouldPause only sets the paused flag. For
     * example, pauseStream(false) leaves streamEnabled false and paused false.
     */
    public void pauseStream(boolean shouldPause) {
        LogUtils.getInstance().info(LOG_TAG, "BaseLinkMic opnLinkMic  pauseLinkMicStream");
        streamEnabled = false;
        paused = shouldPause;
    }

    public void onLevelChanged(int configurableBitrate) {
    }

    public void onDestroy() {
    }

    public void onMuteChanged(boolean isMicMuted) {
    }

    public boolean isVideoEnabled() {
        return false;
    }

    /**
     * True only when both the context and its room exist; a missing context short-circuits before
     * getRoom is called.
     */
    public boolean hasActiveRoom() {
        return AVContextModel.getInstance().getAVContext() != null && AVContextModel.getInstance().getAVContext().getRoom() != null;
    }

    /**
     * Starts at -1 so that a missing AVRoomManager singleton yields -1; otherwise it returns
     * whatever enableRecvAudio reports for contextInfo and the shouldStart flag.
     */
    public int startLinkMic(String contextInfo, boolean shouldStart) {
        int result = -1;
        if (null != AVRoomManager.getInstance()) {
            result = AVRoomManager.getInstance().enableRecvAudio(contextInfo, shouldStart);
        } else {
            LogUtils.getInstance().info(LOG_TAG, "AVRoomManager.getInstance()=null");
        }
        return result;
    }

    /**
     * Single listener that each session notifies; setEventCallback replaces it and
     * clearEventCallback detaches it.
     */
    public interface ILinkMicEventCallback {
        void onLinkMicEvent(int eventType, int state, String eventInfo);
    }
}
