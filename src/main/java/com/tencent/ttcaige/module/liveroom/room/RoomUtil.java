/*
 * Holds the two verify page addresses and a helper that opens the chosen one in CaigeAuthActivity
 * through StartWebViewHelper, launched from the app's current activity.
 */
package com.tencent.ttcaige.module.liveroom.room;

import android.content.Intent;
import android.util.Log;

import com.tencent.falco.utils.DevOptUtil;
import com.tencent.ilivesdk.webcomponent.StartWebViewHelper;
import com.tencent.pridator.log.MLog;
import com.tencent.melonteam.util.app.Global;
import com.tencent.ttcaige.TTApplication;
import com.tencent.ttcaige.login.CaigeAuthActivity;

public class RoomUtil {

    public static final String TAG = "RoomUtil";

    public static final String FASTEST_VERIFY_URL = "https://test.auth-portal.example/app/h5/verify_page.html?_wv=16778245";

    public static final String VERIFY_URL = "https://auth-portal.example/app/h5/verify_page.html?_wv=16778245";

    /**
     * Opens the verify page in CaigeAuthActivity, using the test URL in the test environment.
     * TTApplication.currentActivity must be non-null here.
     */
    public static void openAuthPage(){
        String verifyUrl = DevOptUtil.isTestEnv(Global.getContext()) ? FASTEST_VERIFY_URL : VERIFY_URL;
        //链接跳转原生页面
        Intent intent = new Intent(TTApplication.currentActivity, CaigeAuthActivity.class);
        // The address travels in the intent under the key "url".
        intent.putExtra("url", verifyUrl);

        // The current activity is read three times here, so a null value fails at this log call
        // before the page is launched.
        MLog.logDebug(TAG, "instance activity:" + TTApplication.currentActivity.getLocalClassName());
        StartWebViewHelper.startWebView(TTApplication.currentActivity, intent);
        // The chosen address is logged through Android's Log after launch.
        Log.d(TAG, "openAuthWeb:" + verifyUrl);
    }
}
