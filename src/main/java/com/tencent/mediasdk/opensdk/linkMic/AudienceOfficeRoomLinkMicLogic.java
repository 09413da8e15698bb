/*
 * A process-wide holder creates two AudienceOfficeRoomLinkMic objects, a sender and a receiver,
 * each configured with its own RequestLinkMicParam. It also acts as the link-mic callback that
 * setReceiveMode registers with VideoViewHelper. Incoming events are routed by type: 1 and 2 go to
 * the sender, 7 and 8 to the receiver, and 4 is decided by whether eventInfo equals the local
 * identifier. currentLinkMic, chosen by setReceiveMode, is only used for event 4 when no
 * AVContextModel instance exists. release clears the static references so the next getInstance
 * builds fresh link mics.
 */
package com.tencent.mediasdk.opensdk.linkMic;

import com.tencent.base.LogUtils;
import com.tencent.interfaces.RequestLinkMicParam;
import com.tencent.mediasdk.opensdk.AVContextModel;
import com.tencent.mediasdk.opensdk.videoRender.VideoViewHelper;

public class AudienceOfficeRoomLinkMicLogic implements BaseLinkMic.ILinkMicEventCallback {
    /**
     * Kept in step with instance by getInstance and release, so callers can test for an instance
     * without creating one.
     */
    public static boolean instanceCreated = false;
    public static AudienceOfficeRoomLinkMicLogic instance = null;
    /**
     * Starts as the receiver and is switched by setReceiveMode; it is read only in the event 4
     * fallback.
     */
    public AudienceOfficeRoomLinkMic currentLinkMic = null;
    public AudienceOfficeRoomLinkMic linkMicReceiver = null;

    public AudienceOfficeRoomLinkMic linkMicSender = null;
    public static final String TAG = "MediaPESdk|AudienceOfficeRoomLinkMicLogic";

    public static boolean isInstanceCreated() {
        return instanceCreated;
    }

    /**
     * Created on first call. instanceCreated turns true then; release clears it.
     */
    public static AudienceOfficeRoomLinkMicLogic getInstance() {
        if (instance == null) {
            instance = new AudienceOfficeRoomLinkMicLogic();
            instanceCreated = true;
        }
        return instance;
    }

    /** Drops the instance when the room is left; the next getInstance builds new link mics. */
    public void release() {
        LogUtils.getInstance().info(TAG, "AudienceOfficeRoomLinkMicLogic release");
        instance = null;
        instanceCreated = false;
    }

    /**
     * Each param gets status 4 before applyRequestParam, so each link mic is configured with it.
     */
    public AudienceOfficeRoomLinkMicLogic() {
        LogUtils.getInstance().info(TAG, "AudienceOfficeRoomLinkMicLogic new Instance");
        RequestLinkMicParam param = new RequestLinkMicParam(null, false);
        param.setStatus(4);
        this.linkMicSender = new AudienceOfficeRoomLinkMic();
        this.linkMicSender.applyRequestParam(param);
        // A separate param object with second argument true configures the receiver.
        param = new RequestLinkMicParam(null, true);
        param.setStatus(4);
        this.linkMicReceiver = new AudienceOfficeRoomLinkMic();
        this.linkMicReceiver.applyRequestParam(param);
        this.currentLinkMic = this.linkMicReceiver;
    }

    /**
     * true selects the receiver and false the sender. Each call also registers this object as the
     * VideoViewHelper link-mic callback.
     */
    public void setReceiveMode(boolean aIsRecv) {
        LogUtils.getInstance().info(TAG, "AudienceOfficeRoomLinkMicLogic init aIsRecv=" + aIsRecv);
        if (aIsRecv) {
            this.currentLinkMic = this.linkMicReceiver;
        } else {
            this.currentLinkMic = this.linkMicSender;
        }
        VideoViewHelper.setLinkMicCallback(this);
    }

    public AudienceOfficeRoomLinkMic getLinkMicReceiver() {
        return this.linkMicReceiver;
    }

    public AudienceOfficeRoomLinkMic getLinkMicSender() {
        return this.linkMicSender;
    }

    /**
     * Clears the stored signature in both link mics, so either one reissues its next role change
     * request.
     */
    public void resetLastSigHexes() {
        if (this.linkMicReceiver != null) {
            this.linkMicReceiver.resetLastSigHexes();
        }
        if (this.linkMicSender != null) {
            this.linkMicSender.resetLastSigHexes();
        }
    }

    @Override
    public void onLinkMicEvent(int eventType, int errCode, String eventInfo) {
        if (errCode != 0) {
            LogUtils.getInstance().verbose(TAG, "AudienceOfficeRoomLinkMicLogic=============== eventType =" + eventType + " eventInfo=" + eventInfo + " errCode=" + errCode + " selfuin=" + AVContextModel.getInstance().getStartParam().identifier);
        } else {
            LogUtils.getInstance().info(TAG, "AudienceOfficeRoomLinkMicLogic=============== eventType =" + eventType + " eventInfo=" + eventInfo + " errCode=" + errCode + " selfuin=" + AVContextModel.getInstance().getStartParam().identifier);
        }
        switch (eventType) {
            case 1:
            case 2:
                if (this.linkMicSender != null) {
                    this.linkMicSender.onLinkMicEvent(eventType, errCode, eventInfo);
                    return;
                }
                return;
            case 7:
            case 8:
                if (this.linkMicReceiver != null) {
                    this.linkMicReceiver.onLinkMicEvent(eventType, errCode, eventInfo);
                    return;
                }
                return;
            // With self identifier "12345", an eventInfo of "12345" goes to the sender and any
            // other value goes to the receiver.
            case 4:
                if (AVContextModel.getInstance() != null) {
                    if (eventInfo.compareTo(AVContextModel.getInstance().getStartParam().identifier) != 0) {
                        if (this.linkMicReceiver != null) {
                            this.linkMicReceiver.onLinkMicEvent(eventType, errCode, eventInfo);
                            return;
                        }
                        return;
                    } else if (this.linkMicSender != null) {
                        this.linkMicSender.onLinkMicEvent(eventType, errCode, eventInfo);
                        return;
                    } else {
                        return;
                    }
                } else if (this.currentLinkMic != null) {
                    this.currentLinkMic.onLinkMicEvent(eventType, errCode, eventInfo);
                    return;
                } else {
                    return;
                }
            default:
                return;
        }
    }
}
