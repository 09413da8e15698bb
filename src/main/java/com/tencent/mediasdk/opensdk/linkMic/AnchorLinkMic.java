/*
 * Anchor-side link-mic handler. It registers itself with VideoViewHelper so that render-rect and
 * mute changes position or show the first remote participant's view. It drives AVRoomManager to
 * re-enter the room, join link-mic or leave it. Room events come back through onLinkMicEvent,
 * which forwards them to the event callback. While the room manager is receiving link-mic, event
 * type 7 also switches the role to linkroomanchor and event 8 restores the role from AVConfig.
 */
package com.tencent.mediasdk.opensdk.linkMic;

import android.graphics.Rect;
import android.text.TextUtils;

import com.tencent.base.LogUtils;
import com.tencent.config.AVConfig;
import com.tencent.mediasdk.opensdk.AVRoomManager;
import com.tencent.mediasdk.opensdk.videoRender.RequestView;
import com.tencent.mediasdk.opensdk.videoRender.RequestViewModel;
import com.tencent.mediasdk.opensdk.videoRender.VideoViewHelper;

/**
 * 连麦逻辑类(主播)
 */
public class AnchorLinkMic extends BaseLinkMic implements BaseLinkMic.ILinkMicEventCallback {

    public static final String LOG_TAG4 = "MediaPESdk|AnchorLinkMic";

    @Override
    public void setEventCallback(ILinkMicEventCallback aCallBack) {
        LogUtils.getInstance().info(LOG_TAG4,"AnchorLinkMic callback="+aCallBack);
        super.setEventCallback(aCallBack);
        // Registers this object, not aCallBack, with VideoViewHelper, so render-rect and mute
        // changes land in the overrides below instead of going straight to the caller's callback.
        VideoViewHelper.setLinkMicCallback(this);
    }

    @Override
    public void onRenderRectChanged(Rect aRect) {
        LogUtils.getInstance().info(LOG_TAG4,"AnchorLinkMic setUploadMicDrawRect  aRect="+aRect);
        // Stores a copy, so later changes to the caller's Rect do not move the saved render rect.
        renderRect = new Rect(aRect);
        LogUtils.getInstance().info(LOG_TAG4,"AnchorLinkMic newRect ="+renderRect);
        if(VideoViewHelper.getInstance()!=null) {
            String strUIN = VideoViewHelper.getInstance().getFirstRemoteIdentifier();
            // With no remote participant yet, the rect goes to the current remote view slot;
            // otherwise it lays out the first remote's view by identifier.
            if(TextUtils.isEmpty(strUIN)) {
                VideoViewHelper.getInstance().setCurrRemoteVideoViewDrawRect(aRect);
            }else {
                VideoViewHelper.getInstance().setRemoteViewLayout(strUIN,aRect); // 远端画面Rect
            }
        }

    }

    @Override
    public void onMuteChanged(boolean aIsVisibility) {
        LogUtils.getInstance().info(LOG_TAG4,"AnchorLinkMic setUploadMicViewVisibility  aIsVisibility="+aIsVisibility);
        if(VideoViewHelper.getInstance()!=null){
            String strUIN = VideoViewHelper.getInstance().getFirstRemoteIdentifier();
            // With no remote identifier, the visibility change is dropped.
            if(!TextUtils.isEmpty(strUIN)) {
                VideoViewHelper.getInstance().setViewVisibilityById(strUIN, aIsVisibility);
            }
        }
    }

    @Override
    public void start() {
        LogUtils.getInstance().info(LOG_TAG4,"AnchorLinkMic reconnectStream  ");
        // Despite its name, start only re-enters the room; joining link-mic happens in
        // enableStream.
        AVRoomManager.getInstance().reEnterRoom();
    }

    @Override
    public void enableStream() {
        LogUtils.getInstance().info(LOG_TAG4,"AnchorLinkMic start  ");
        // Needs requestParam already applied; this object is passed as the listener, so room
        // events return to onLinkMicEvent below.
        AVRoomManager.getInstance().startLinkMicToRoom(requestParam.roomId, requestParam.userId,requestParam.userName,this);
    }

    @Override
    public void clearEventCallback() {
        LogUtils.getInstance().info(LOG_TAG4,"AnchorLinkMic stop  ");
        // Link-mic is stopped before the base class clears the callback.
        AVRoomManager.getInstance().stopLinkMicToRoom(this);
        super.clearEventCallback();
    }

    @Override
    public void onLinkMicEvent(int aEventType, int aErrCode, String aEventInfo) {
        LogUtils.getInstance().info(LOG_TAG4,"AnchorLinkMic onUploadMicEvent  "
                +"eventType="+aEventType+" errCode="+aErrCode+" eventInfo="+aEventInfo);
        // With no callback, event 7 is handled here and not forwarded. The role changes only if
        // the room is receiving link-mic and the view found for aEventInfo is marked as a link-mic
        // view.
        if(eventCallback==null && aEventType == 7){
            LogUtils.getInstance().info(LOG_TAG4,"AudienceLinkMic START_UPLOADMIC_EVENT====mCallBack==null  IsAnchor="+AVRoomManager.getInstance().isReceiveLinkMic()+
                    " getCurrRoleEnableAEC="+AVRoomManager.getInstance().getCurrRoleEnableAEC()+
                    " mCurrRole="+AVRoomManager.getInstance().getCurrRole()
            );

            if (AVRoomManager.getInstance() != null && AVRoomManager.getInstance().isReceiveLinkMic()) {
                RequestView requestview = RequestViewModel.getInstance().findView(aEventInfo, 1);
                if (requestview != null && requestview.isLinkMicView) {

                    AVRoomManager.getInstance().changeRole("linkroomanchor");
                }
            }
            return;
        }
        if(eventCallback!=null) {
            eventCallback.onLinkMicEvent(aEventType, aErrCode, aEventInfo);
        }
        // Role switches happen only while receiving link-mic; other event types just reach the
        // callback.
        if(AVRoomManager.getInstance()!=null && AVRoomManager.getInstance().isReceiveLinkMic()) {
            if (aEventType == 7) {
                LogUtils.getInstance().info(LOG_TAG4, "AnchorLinkMic changeRole aRole=linkroomanchor eventInfo=" + aEventInfo);
                AVRoomManager.getInstance().changeRole("linkroomanchor");
            } else if (aEventType == 8) {
                LogUtils.getInstance().info(LOG_TAG4, "AnchorLinkMic changeRole aRole=" + AVConfig.getRole() + " eventInfo=" + aEventInfo);
                String role = AVConfig.getRole();
                AVRoomManager.getInstance().changeRole(role);
            }
        }
    }
}
