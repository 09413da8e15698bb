/*
 * Activity lifecycle callbacks forwarded to adapters. BaseWebAdapter stores the Activity in
 * onActivityCreate, leaves the others empty and returns false from onNewIntent.
 */
package com.tencent.okweb.framework.core.adapter;

import android.app.Activity;
import android.content.Intent;

public interface ILifeCycle {
    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onRestart();

    void onDestroy();

    void onFinish();

    void onActivityCreate(Activity activity);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    boolean onNewIntent(Intent intent);
}
