/*
 * Serialises microphone on/off requests to the AV SDK's audio control so that at most one
 * enableMic call is in flight per instance. currentStatus holds the last state confirmed by the
 * SDK, requestingStatus the value of the request in flight, and nextRequestStatus one queued value
 * to send when that request completes. start and stop both route into enableMic3. The completion
 * callback posts a MediaEnableMicEvent, updates the confirmed state, clears the in-flight marker
 * and replays any queued request.
 */
package com.tencent.opensdkwrapper.collector;

import com.valbetec.mediaevent.MediaEnableMicEvent;
import com.valbetec.mediaevent.MediaEventManager;
import com.tencent.av.sdk.AVAudioCtrl;
import com.tencent.av.sdk.AVContext;
import com.tencent.base.LogUtils;
import com.tencent.mediasdk.opensdk.AVContextModel;
import com.tencent.mediasdk.opensdk.AVRoomManager;

public class AudioCaptureWrapper {
    public static final String LOG_TAG = "MediaPESdk|AudioCaptureWrapper";
    /**
     * Set only by the completion callback when errCode is 0; starts false.
     */
    public boolean currentStatus = false;
    /**
     * Non-null only while an enableMic call is in flight and holds the value requested; cleared by
     * the callback or when the SDK call returns false.
     */
    public Boolean requestingStatus = null;
    /**
     * Single-slot queue for a request that arrives while another is in flight; a later differing
     * request overwrites it, so only the latest survives.
     */
    public Boolean nextRequestStatus = null;

    public AudioCaptureWrapper() {
    }

    /**
     * Makes no SDK call, so a request already in flight can still complete afterwards and set
     * currentStatus.
     */
    public void reset() {
        currentStatus = false;
        requestingStatus = null;
        nextRequestStatus = null;
    }

    public void start() {
        LogUtils.getInstance().info(LOG_TAG, "start");
        enableMic3(true);

    }

    public void stop() {
        LogUtils.getInstance().info(LOG_TAG, "stop");
        enableMic3(false);
    }

    /**
     * Reports intent rather than confirmed state: the queued value wins, then the in-flight one,
     * then the confirmed one. Example: confirmed false, in flight true, queued false gives false.
     */
    public boolean isRunning() {
        boolean status = currentStatus;
        //优先返回待处理的请求状态
        if (nextRequestStatus != null) {
            status = nextRequestStatus;
            LogUtils.getInstance().info(LOG_TAG, "isRunning nextRequestStatus={}", status);
        } else if (requestingStatus != null) {
            status = requestingStatus;
            LogUtils.getInstance().info(LOG_TAG, "isRunning requestingStatus={}", status);
        }

        LogUtils.getInstance().info(LOG_TAG, "isRunning return {}", status);
        return status;
    }

    /**
     * Returns -1 whatever the microphone is doing.
     */
    public int getState() {
        return -1;
    }

    /**
     * Returns 0 when the room manager singleton is absent.
     */
    public long getDynamicVolume(long previousVolume) {
        long volume = 0L;
        if (AVRoomManager.getInstance() != null) {
            volume = AVRoomManager.getInstance().getSendDynamicVolume();
        }

        return volume;
    }

    /**
     * synchronized serialises callers on this instance, and the callback re-enters it to send a
     * queued request. If the context, room or audio control is missing, the request is only
     * logged: no event is posted and no state changes.
     */
    public synchronized void enableMic3(final boolean isEnable) {

        LogUtils.getInstance().info(LOG_TAG, "enableMic isEnable={}, callback={}", isEnable);
        AVContext avContext = AVContextModel.getInstance().getAVContext();
        if (avContext != null && avContext.getRoom() != null && avContext.getAudioCtrl() != null) {

            // With a request in flight, an equal request drops any queued opposite value and posts
            // code 0 at once. A differing one is queued. Example: in flight true, queued false,
            // new request true clears the queue and posts (true, 0).
            if (requestingStatus != null) {
                if (requestingStatus == isEnable) {

                    LogUtils.getInstance().info(LOG_TAG, "enableMic requesting == request, directory return");
                    nextRequestStatus = null;

                    int code = 0;
                    MediaEventManager.getInstance().postEvent(new MediaEnableMicEvent(isEnable, code));
                } else {
                    LogUtils.getInstance().info(LOG_TAG, "enableMic requesting, so set nextRequestStatus={}, then return", isEnable);
                    nextRequestStatus = new Boolean(isEnable);
                }
                return;
            } else if (isEnable == currentStatus) {
                LogUtils.getInstance().info(LOG_TAG, "enableMic currentStatus == request, directory return");

                return;
            }


            LogUtils.getInstance().info(LOG_TAG, "enableMic set requestingStatus={}", isEnable);
            // Set before the SDK call so that any request arriving before completion is queued
            // instead of issued.
            requestingStatus = new Boolean(isEnable);
            boolean success = avContext.getAudioCtrl().enableMic(isEnable, new AVAudioCtrl.EnableMicCompleteCallback() {
                @Override
                public void onComplete(boolean result, int errCode) {
                    super.onComplete(result, errCode);
                    MediaEventManager.getInstance().postEvent(new MediaEnableMicEvent(result, errCode));

                    LogUtils.getInstance().info(LOG_TAG, "enableMic onComplete: enable={}, result={}", result, errCode);
                    // On a non-zero errCode the confirmed state keeps its old value. On success it
                    // takes result, so a successful disable stores false.
                    if (errCode == 0) {
                        LogUtils.getInstance().info(LOG_TAG, "onComplete set currentStatus={}", result);
                        currentStatus = result;
                    }

                    // Cleared before the replay so that the recursive enableMic3 sees nothing in
                    // flight and actually issues the SDK call.
                    requestingStatus = null;
                    if (nextRequestStatus != null) {
                        LogUtils.getInstance().info(LOG_TAG, "onComplete have nextRequestStatus, continue enableMic");
                        boolean value = nextRequestStatus;
                        nextRequestStatus = null;
                        enableMic3(value);
                    }
                }
            });

            // When the SDK call returns false, the failure is posted with code -100000000 and the
            // in-flight marker is cleared. Any queued value stays in nextRequestStatus.
            if (!success) {
                MediaEventManager.getInstance().postEvent(new MediaEnableMicEvent(isEnable, -100000000));
                LogUtils.getInstance().verbose(LOG_TAG, "enableMic isEnable = {},  failed!!!", isEnable);
                LogUtils.getInstance().info(LOG_TAG, "enableMic set requestingStatus = null");
                requestingStatus = null;
            }
        } else {
            LogUtils.getInstance().verbose(LOG_TAG, "AudioCapture --->   enableMic : room or AudioCtrl or AVContext is null !!");
        }

    }
}
