package com.tencent.mediasdk.opensdk;

import android.util.Log;

import com.tencent.av.sdk.AVVideoCtrl;

/**
 * Completion for enabling external capture after a role change. It only logs and does not call the
 * base onComplete.
 */
public class AVRoomManager$18$1$2 extends AVVideoCtrl.EnableExternalCaptureCompleteCallback {
    public final AVRoomManager$18$1 outer;
    
    public AVRoomManager$18$1$2(final AVRoomManager$18$1 outer) {
        super();
        this.outer = outer;
    }
    
    @Override
    public void onComplete(final boolean b, final int i) {
        Log.d("SdkJni", "EnableExternalCaptureCompleteCallback.OnComplete. enable = " + b + "  result = " + i);
    }
}
