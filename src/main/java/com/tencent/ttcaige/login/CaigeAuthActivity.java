package com.tencent.ttcaige.login;

import android.content.Intent;
import android.util.Log;

import com.tencent.ilive.pages.livestart.activity.AuthWebActivity;
import com.tencent.ttcaige.module.event.OnActivityResultEvent;

import org.greenrobot.eventbus.EventBus;

public class CaigeAuthActivity extends AuthWebActivity {

    public static final String TAG = "CaigeAuthActivity";
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result, whatever the request code, is forwarded as an OnActivityResultEvent
        // through EventBus.getDefault() so that ThirdLoginLogic can pick up QQ login results.
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "onActivity result:" + requestCode);
        OnActivityResultEvent e = new OnActivityResultEvent(requestCode, resultCode, data);
        EventBus.getDefault().post(e);
    }
}
