/*
 * Second step of a role change, run when the room's control-role change completes. On success it
 * records the new role on the manager; for any result it lets the manager handle the role. Then,
 * when the context and its audio control exist, it turns on mic and speaker, switches the audio
 * category and enables external video capture. Finally it reports event 2 with the result to the
 * link-mic callback taken from the outer step.
 */
package com.tencent.mediasdk.opensdk;

import com.tencent.av.sdk.AVAudioCtrl;
import com.tencent.av.sdk.AVCallback;
import com.tencent.base.LogUtils;
import com.tencent.data.SystemDictionary;
import com.tencent.mediasdk.opensdk.linkMic.BaseLinkMic;

public class RoleChangeControlRoleCallback implements AVCallback {
    public final RoleChangeAuthorityCallback outer;

    public RoleChangeControlRoleCallback(final RoleChangeAuthorityCallback outer) {
        this.outer = outer;
    }

    @Override
    public void onComplete(final int nRetCode, final String errInfo) {
        if (nRetCode == 0) {
            final RoleChangeAuthorityCallback outer = this.outer;
            AVRoomManager.setCurrRole(outer.manager, outer.role);
        }
        LogUtils.getInstance().i("MediaPESdk|AVRoomManager", "changeRole   retCode=" + nRetCode + " errInfo=" + errInfo + " mCurrRole=" + AVRoomManager.getCurrRole(this.outer.manager));
        // Runs even when the change failed, so it is given the requested role, not necessarily the
        // current one.
        AVRoomManager.handleRoleChanged(this.outer.manager, this.outer.role);
        if (AVContextModel.getInstance().getAVContext() != null && AVContextModel.getInstance().getAVContext().getAudioCtrl() != null) {
            final int captureSwitch = Integer.valueOf(SystemDictionary.getInstance().getString("AudioCaptureSwitch"));
            AVContextModel.getInstance().getAVContext().getAudioCtrl().enableMic(true, new AVAudioCtrl.EnableMicCompleteCallback());
            AVContextModel.getInstance().getAVContext().getAudioCtrl().enableSpeaker(true, new RoleChangeSpeakerCallback(this));
            AVContextModel.getInstance().getAVContext().getAudioCtrl().changeAudioCategory(1);
            AVContextModel.getInstance().getAVContext().getVideoCtrl().enableExternalCapture(true, true, new RoleChangeCaptureCallback(this));
        }
        LogUtils.getInstance().i("MediaPESdk|AVRoomManager", "changeAVControlRole lianmai retCode=" + nRetCode + " errInfo=" + errInfo + " aRole=" + this.outer.role);
        BaseLinkMic.ILinkMicEventCallback callback = this.outer.callback;
        if (callback != null) {
            callback.onLinkMicEvent(2, nRetCode, errInfo);
        }
    }
}
