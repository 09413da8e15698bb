/*
 * Fallback toaster that shows a plain Android Toast.
 */
package com.tencent.mtt.log.internal;

import android.content.Context;
import android.widget.Toast;

import com.tencent.mtt.log.access.LogInterfaces;

public class DefaultToaster implements LogInterfaces.IToaster {
    @Override
    public void showToast(Context context, String text, int duration) {
        // Only duration 1 gives LENGTH_LONG; 0, 2 or any other value shows a short toast.
        int toastLength = duration == 1 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
        Toast.makeText(context, text, toastLength).show();
    }
}
