package com.tencent.mediasdk.opensdk;

import com.tencent.av.sdk.AVAudioCtrl;
import com.tencent.base.LogUtils;

/**
 * Completion for enableSpeaker after a role change. It keeps the base behaviour, then logs the
 * flag and result.
 */
public class AVRoomManager$18$1$1 extends AVAudioCtrl.EnableSpeakerCompleteCallback {
    public final AVRoomManager$18$1 outer;
    
    public AVRoomManager$18$1$1(final AVRoomManager$18$1 outer) {
        super();
        this.outer = outer;
    }
    
    @Override
    public void onComplete(final boolean b, final int i) {
        super.onComplete(b, i);
        LogUtils.getInstance().i("MediaPESdk|AVRoomManager", "66 enableSpeaker b=" + b + " i=" + i);
    }
}
