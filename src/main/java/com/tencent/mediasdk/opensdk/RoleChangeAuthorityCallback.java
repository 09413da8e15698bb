/*
 * First step of a role change: it takes the authority-change result, reports event 1 to the
 * link-mic callback, and on success, when a room exists, asks the room to change the AV control
 * role, handing itself to RoleChangeControlRoleCallback. The stored manager, role and callback are
 * read by that next step.
 */
package com.tencent.mediasdk.opensdk;

import com.tencent.av.sdk.AVCallback;
import com.tencent.base.LogUtils;
import com.tencent.mediasdk.opensdk.linkMic.BaseLinkMic;

public class RoleChangeAuthorityCallback implements AVCallback {
    public final AVRoomManager manager;
    public final String role;
    public final BaseLinkMic.ILinkMicEventCallback callback;

    public RoleChangeAuthorityCallback(final AVRoomManager manager, final String s, final BaseLinkMic.ILinkMicEventCallback callback) {
        this.manager = manager;
        this.role = s;
        this.callback = callback;
    }

    @Override
    public void onComplete(final int nRetCode, final String errInfo) {
        LogUtils.getInstance().i("MediaPESdk|AVRoomManager", "changeAuthority " + role + " retCode=" + nRetCode + " errInfo=" + errInfo);
        // Event 1 is reported for every result, failures included.
        if (this.callback != null) {
            this.callback.onLinkMicEvent(1, nRetCode, errInfo);
        }
        // getAVContext() is checked for null before it is dereferenced.
        if (nRetCode == 0 && AVContextModel.getInstance().getAVContext() != null && AVContextModel.getInstance().getAVContext().getRoom() != null) {
            AVContextModel.getInstance().getAVContext().getRoom().changeAVControlRole(this.role, new RoleChangeControlRoleCallback(this));
        }
    }
}
