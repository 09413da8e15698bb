/*
 * Warms up the shared engine ahead of real use. preload() requests it once through a placeholder
 * holder, and that holder releases itself when it becomes ready. The engine then stays up through
 * the manager's delayed-stop window, or longer if real holders arrive.
 */
package com.tencent.qg.sdk.client;

import android.content.Context;

import androidx.annotation.NonNull;

import com.tencent.qg.sdk.log.GLog;

public class QGManager {
    public static final String TAG = "QG.Client.QGManager";

    /**
     * Non-null only between preload() and the placeholder's onQGReady; a preload() call inside
     * that window does nothing.
     */
    public QGEngineManager.QGEngineHolder emptyHolder;

    public static QGManager get() {
        return InstanceHolder.instance;
    }

    public static class InstanceHolder {
        public static final QGManager instance = new QGManager();
    }

    public void preload(Context context) {
        if (context == null) {
            throw new NullPointerException("context should not be null");
        }

        synchronized (this) {
            if (emptyHolder == null) {
                emptyHolder = new EmptyHolder(context.getApplicationContext());
                // emptyHolder is assigned first. If the engine is already ready, request() calls
                // onQGReady on this same thread before returning, the reentrant lock lets it in,
                // and it finds emptyHolder set and releases it.
                QGEngineManager.get().request(emptyHolder);
            }
        }
    }

    // Placeholder holder that only warms up the engine and releases itself once it is ready
    public class EmptyHolder implements QGEngineManager.QGEngineHolder {
        public final Context context;

        private EmptyHolder(@NonNull Context context) {
            this.context = context;
        }

        @NonNull
        @Override
        public Context getContext() {
            return context;
        }

        @Override
        public void onQGReady(@NonNull QGEngineManager engine) {
            GLog.d(TAG, "onQGReady: ");
            synchronized (QGManager.this) {
                if (emptyHolder != null) {
                    QGEngineManager.get().release(emptyHolder);
                    // Clearing the field lets a later preload() create a new placeholder and warm
                    // the engine again.
                    emptyHolder = null;
                }
            }
        }
    }
}
