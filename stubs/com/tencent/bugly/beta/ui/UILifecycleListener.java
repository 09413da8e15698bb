// Stand-in for the Bugly upgrade SDK (com.tencent.bugly.beta; the served AAR calls its servers).
package com.tencent.bugly.beta.ui;

import android.content.Context;
import android.view.View;

public interface UILifecycleListener<T> {
    void onCreate(Context context, View view, T info);

    void onStart(Context context, View view, T info);

    void onResume(Context context, View view, T info);

    void onPause(Context context, View view, T info);

    void onStop(Context context, View view, T info);

    void onDestroy(Context context, View view, T info);
}
