/*
 * Speaker-enable completion handler for the role change: it keeps the base class's completion
 * behaviour by calling super first, then logs the flag and result.
 */
package com.tencent.mediasdk.opensdk;

import com.tencent.av.sdk.AVAudioCtrl;
import com.tencent.base.LogUtils;

public class RoleChangeSpeakerCallback extends AVAudioCtrl.EnableSpeakerCompleteCallback {
    public final RoleChangeControlRoleCallback outer;
    
    public RoleChangeSpeakerCallback(final RoleChangeControlRoleCallback outer) {
        super();
        this.outer = outer;
    }
    
    @Override
    public void onComplete(final boolean b, final int i) {
        super.onComplete(b, i);
        LogUtils.getInstance().i("MediaPESdk|AVRoomManager", "66 enableSpeaker b=" + b + " i=" + i);
    }
}
