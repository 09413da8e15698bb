/*
 * Keeps one shared pair of AudienceKTVLinkMic objects and routes link-mic events between them.
 * normalLinkMic is built from a param created with false and recvLinkMic from one created with
 * true. getInstance creates the holder lazily and release only clears the static references. init
 * selects currentLinkMic and registers this object with VideoViewHelper. onLinkMicEvent logs at
 * verbose level on error, info otherwise, then dispatches by event id.
 */
package com.tencent.mediasdk.opensdk.linkMic;

import com.tencent.base.LogUtils;
import com.tencent.interfaces.RequestLinkMicParam;
import com.tencent.mediasdk.opensdk.AVContextModel;
import com.tencent.mediasdk.opensdk.videoRender.VideoViewHelper;

public class AudienceKTVLinkMicLogic implements BaseLinkMic.ILinkMicEventCallback {
    /**
     * Created lazily by getInstance and dropped by release.
     */
    public static AudienceKTVLinkMicLogic instance;
    /**
     * Tracks whether instance is set: it becomes true in getInstance and false in release.
     * isInstanceCreated reads it without creating anything.
     */
    public static boolean instanceCreated;

    public static final String LOG_TAG = "MediaPESdk|AudienceKTVLinkMicLogic";

    public AudienceKTVLinkMic normalLinkMic;

    public AudienceKTVLinkMic recvLinkMic;

    public AudienceKTVLinkMic currentLinkMic;

    public static boolean isInstanceCreated()
    {
        return instanceCreated;
    }

    public static AudienceKTVLinkMicLogic getInstance() {

        if (instance == null) {
            instance = new AudienceKTVLinkMicLogic();
            instanceCreated = true;
        }
        return instance;
    }

    /** Drops the instance when the room is left; the next getInstance builds new link mics. */
    public void release() {
        LogUtils.getInstance().info(LOG_TAG, "AudienceKTVLinkMicLogic release");
        instance = null;
        instanceCreated = false;
    }

    /**
     * Both params get status 2 before applyRequestParam. currentLinkMic starts as recvLinkMic
     * until init chooses.
     */
    public AudienceKTVLinkMicLogic() {
        LogUtils.getInstance().info(LOG_TAG,"AudienceKTVLinkMicLogic new Instance");
        RequestLinkMicParam normalParam = new RequestLinkMicParam(null, false);
        normalParam.setStatus(2);
        normalLinkMic = new AudienceKTVLinkMic();
        normalLinkMic.applyRequestParam(normalParam);

        RequestLinkMicParam recvParam = new RequestLinkMicParam(null, true);
        recvParam.setStatus(2);
        recvLinkMic = new AudienceKTVLinkMic();
        recvLinkMic.applyRequestParam(recvParam);

        currentLinkMic = recvLinkMic;
    }

    public void init(boolean aIsRecv) {
        LogUtils.getInstance().info(LOG_TAG,"AudienceKTVLinkMicLogic init aIsRecv="+aIsRecv);
        if(aIsRecv) {
            currentLinkMic = recvLinkMic;
        }
        else {
            currentLinkMic = normalLinkMic;
        }
        // Hands this object to VideoViewHelper as its link-mic callback each time init runs.
        VideoViewHelper.setLinkMicCallback(this);
    }

    public AudienceKTVLinkMic getNormalLinkMic() {
        return normalLinkMic;
    }

    /**
     * Both signatures are cleared so either link mic applies its next signature again.
     */
    public void resetLinkMicSig() {
        if (recvLinkMic != null) {
            recvLinkMic.resetLinkMicSig();
        }
        if(normalLinkMic != null) {
            normalLinkMic.resetLinkMicSig();
        }
    }

    @Override
    public void onLinkMicEvent(int aEventId, int aErrCode, String aEventInfo) {
        if (aErrCode != 0){
            LogUtils.getInstance().verbose(LOG_TAG,"AudienceKTVLinkMicLogic=============== eventType =" + aEventId
                    + " eventInfo=" + aEventInfo+ " errCode="+aErrCode+
                    " selfuin="+AVContextModel.getInstance().getStartParam().identifier);
        }
        else {
            LogUtils.getInstance().info(LOG_TAG,"AudienceKTVLinkMicLogic=============== eventType =" + aEventId
                    + " eventInfo=" + aEventInfo+ " errCode="+aErrCode+
                    " selfuin="+AVContextModel.getInstance().getStartParam().identifier);
        }

        // Events 1 and 2 go to normalLinkMic and events 7 and 8 go to recvLinkMic. Event 4 goes to
        // recvLinkMic when its info differs from the own identifier, otherwise to normalLinkMic.
        // currentLinkMic gets event 4 only when AVContextModel has no instance. Other ids are
        // dropped, for example event 4 naming the own identifier reaches normalLinkMic.
        switch(aEventId) {
            case 1:
            case 2:
                if (normalLinkMic != null) {
                    normalLinkMic.onLinkMicEvent(aEventId, aErrCode, aEventInfo);
                }
                break;
            case 7:
            case 8:
                if (recvLinkMic != null) {
                    recvLinkMic.onLinkMicEvent(aEventId, aErrCode, aEventInfo);
                }
                break;
            case 4:
                if (AVContextModel.getInstance() != null)
                {
                    if (aEventInfo.compareTo(AVContextModel.getInstance().getStartParam().identifier) != 0)
                    {
                        if (recvLinkMic != null) {
                            recvLinkMic.onLinkMicEvent(aEventId, aErrCode, aEventInfo);
                        }
                    }
                    else {
                        if (normalLinkMic != null) {
                            normalLinkMic.onLinkMicEvent(aEventId, aErrCode, aEventInfo);
                        }
                    }
                }
                else if (currentLinkMic != null) {
                    currentLinkMic.onLinkMicEvent(aEventId, aErrCode, aEventInfo);
                }
                break;
        }
    }

    public AudienceKTVLinkMic getRecvLinkMic() {
        return recvLinkMic;
    }
}
