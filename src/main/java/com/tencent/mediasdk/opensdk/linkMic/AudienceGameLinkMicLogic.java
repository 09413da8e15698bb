/*
 * Static singleton holding two AudienceGameLinkMic instances, one for upload and one for receive,
 * with receive current at first. init picks which one is current and registers this object as the
 * VideoViewHelper link-mic callback. Events arriving here are routed by type: 1 and 2 go to
 * upload, 7 and 8 go to receive, and 4 is routed by comparing its identifier with the local one.
 * getInstance creates the singleton lazily, and release clears it so the next call builds fresh
 * instances.
 */
package com.tencent.mediasdk.opensdk.linkMic;

import com.tencent.base.LogUtils;
import com.tencent.interfaces.RequestLinkMicParam;
import com.tencent.mediasdk.opensdk.AVContextModel;
import com.tencent.mediasdk.opensdk.videoRender.VideoViewHelper;

/**
 * 音频连麦和视频连麦（观众/主播）
 */
public class AudienceGameLinkMicLogic implements BaseLinkMic.ILinkMicEventCallback {

    public static final String LOG_TAG = "MediaPESdk|AudienceGameLinkMicLogic";

    public AudienceGameLinkMic uploadLinkMic;
    public AudienceGameLinkMic receiveLinkMic;
    /**
     * Consulted only for event 4 when AVContextModel is absent; set by the constructor and by
     * init.
     */
    public AudienceGameLinkMic currentLinkMic;
    public static boolean initialized;

    public static AudienceGameLinkMicLogic instance =null;

    /** Drops the instance when the room is left; the next getInstance builds new link mics. */
    public void release() {
        LogUtils.getInstance().info(LOG_TAG, "AudienceGameLinkMicLogic release");
        // Only the static state is cleared; neither link mic is stopped here.
        instance = null;
        initialized = false;
    }

    public AudienceGameLinkMicLogic(){
        LogUtils.getInstance().info(LOG_TAG,"AudienceGameLinkMicLogic new Instance");
        // The upload param is built with false and the receive param with true; each gets status 3
        // before it is applied.
        RequestLinkMicParam aParam = new RequestLinkMicParam(null,false);
        aParam.setStatus(3);
        uploadLinkMic = new AudienceGameLinkMic();
        uploadLinkMic.applyRequestParam(aParam);
        // 收流单例
        RequestLinkMicParam recvLinkMicParam = new RequestLinkMicParam(null,true);
        recvLinkMicParam.setStatus(3);
        receiveLinkMic = new AudienceGameLinkMic();
        receiveLinkMic.applyRequestParam(recvLinkMicParam);
        currentLinkMic = receiveLinkMic;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    /**
     * Created on the first call, which is the only place initialized becomes true; release
     * clears it.
     */
    public static AudienceGameLinkMicLogic getInstance() {
        if (instance == null) {
            instance = new AudienceGameLinkMicLogic();
            initialized = true;
        }
        return instance;
    }

    public void init(boolean aIsRecv) {
        LogUtils.getInstance().info(LOG_TAG, "AudienceGameLinkMicLogic init aIsRecv=" + aIsRecv);
        // 是否为接收视频状态
        if(aIsRecv) {
            currentLinkMic = receiveLinkMic;
        }else{
            currentLinkMic = uploadLinkMic;
        }
        // Registers this router, not either link mic, so events are split between the two
        // instances in onLinkMicEvent.
        VideoViewHelper.setLinkMicCallback(this);
    }

    public AudienceGameLinkMic getUploadLinkMic() {
        return uploadLinkMic;
    }

    public void resetSigCache(){
        // Clearing both sig caches makes the next changeAuthAndRole on either instance switch
        // again.
        if(receiveLinkMic!=null){
            receiveLinkMic.onReset();
        }
        if(uploadLinkMic!=null){
            uploadLinkMic.onReset();
        }
    }

    /**
     * 异步连麦需要区分是收流还是推流
     */
    @Override
    public void onLinkMicEvent(int aEventType, int aErrCode, String aEventInfo) {
        LogUtils.getInstance().info(LOG_TAG, "AudienceGameLinkMicLogic===============" + " eventType =" + aEventType +
                " eventInfo=" + aEventInfo + " errCode=" + aErrCode+" selfuin="+AVContextModel.getInstance().getStartParam().identifier);
        // Types other than 1, 2, 4, 7 and 8 are dropped here.
        if (aEventType == 1
                || aEventType == 2) {
            if (uploadLinkMic != null) {
                uploadLinkMic.onLinkMicEvent(aEventType,aErrCode,aEventInfo);
            }
        }else if(aEventType == 7
                 ||aEventType == 8) {
            if (receiveLinkMic != null) {
                receiveLinkMic.onLinkMicEvent(aEventType,aErrCode,aEventInfo);
            }
        }else if (aEventType == 4){
            // 由uin来判断是哪个连麦需要渲染处理
            if(AVContextModel.getInstance()!=null) {
                // compareTo is zero only for identical strings. For example, with local identifier
                // 1001, event 4 for 2002 goes to the receive instance and event 4 for 1001 goes to
                // the upload instance.
                if(aEventInfo.compareTo(AVContextModel.getInstance().getStartParam().identifier)!=0) {
                    if (receiveLinkMic != null) {
                        receiveLinkMic.onLinkMicEvent(aEventType, aErrCode, aEventInfo);
                    }
                }else{
                    if (uploadLinkMic != null) {
                        uploadLinkMic.onLinkMicEvent(aEventType, aErrCode, aEventInfo);
                    }
                }
            }else {
                // Without a context model, event 4 goes to whichever instance init last made
                // current.
                if (currentLinkMic != null) {
                    currentLinkMic.onLinkMicEvent(aEventType, aErrCode, aEventInfo);
                }
            }
        }
    }

    public AudienceGameLinkMic getReceiveLinkMic() {
        return receiveLinkMic;
    }

}
