/*
 * Completion handler for enabling external video capture at the end of a role change; it only logs
 * the enable flag and the result code.
 */
package com.tencent.mediasdk.opensdk;

import android.util.Log;

import com.tencent.av.sdk.AVVideoCtrl;

public class RoleChangeCaptureCallback extends AVVideoCtrl.EnableExternalCaptureCompleteCallback {
    public final RoleChangeControlRoleCallback outer;
    
    public RoleChangeCaptureCallback(final RoleChangeControlRoleCallback outer) {
        super();
        this.outer = outer;
    }
    
    @Override
    public void onComplete(final boolean b, final int i) {
        Log.d("SdkJni", "EnableExternalCaptureCompleteCallback.OnComplete. enable = " + b + "  result = " + i);
    }
}
