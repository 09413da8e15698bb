/*
 * Keeps the application Context in a static field for SDK-wide use; getContext returns null until
 * init succeeds.
 */
package com.tencent.mtt.log.internal;

import android.content.Context;

import com.tencent.mtt.log.internal.exception.SdkException;

public class AppContext {
    public static Context context;

    public static Context getContext() {
        return context;
    }

    public static void init(Context mContext) throws SdkException {
        if (mContext == null) {
            throw new SdkException(7001, "INIT_ERROR_CONTEXT_NULL");
        }
        // Keeping the application Context avoids retaining a passed Activity.
        context = mContext.getApplicationContext();
    }
}
