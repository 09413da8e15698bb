/*
 * Prepares and launches web page activities, choosing the target activity and extras from query
 * parameters in the intent's "url" extra. startWebView and startWebViewForResult first check the
 * network, showing a toast and stopping when offline. They then create the shared default
 * WebActivity component if needed, run prepareIntent and start the activity. prepareIntent applies
 * transparency, page flags, hardware acceleration and balance/room parameters in that order.
 * Transparency rewrites the intent's class, which changes what later component checks see.
 */
package com.tencent.ilivesdk.webcomponent;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.tencent.falco.utils.NetworkUtil;
import com.tencent.ilivesdk.webcomponent.activity.SingleTransparentTitleWebActivity;
import com.tencent.ilivesdk.webcomponent.activity.TransparentTitleWebActivity;
import com.tencent.ilivesdk.webcomponent.activity.WebActivity;
import com.tencent.ilivesdk.webcomponent.utils.LogUtil;

public class StartWebViewHelper {


    // 不显示等待页
    public static final int REMOVE_LOADING_FLAG = 0x1;
    /**
     * This bit in the decimal value of _wv or _pageparam selects a transparent-title activity; for
     * example _pageparam=16777217 sets both this bit (16777216) and REMOVE_LOADING_FLAG (1).
     */
    public static final int TRANSPARENT_FLAG = 0x1000000;
    public static final String TAG = "StartWebViewHelper";
    /**
     * Null until the first startWebView or startWebViewForResult call creates it, then shared by
     * every later call.
     */
    public static ComponentName webActivityComponent;

    public static void startWebView(Context context, Intent intent) {
        // The empty extra URL does not change the outcome, because buildUrl returns the intent's
        // own url.
        startWebView(context, intent, "");
    }

    /**
     * 根据_balance和roomid参数补充Intent参数
     */
    public static void applyQueryParams(String url, Intent intent) {
        if (url == null) {
            return;
        }
        Uri uri = Uri.parse(url);
        String balance = uri.getQueryParameter("_balance");
        // Only the exact value "1" turns on the balance query and adds the current uid from
        // WebComponentManager.
        if (!TextUtils.isEmpty(balance) && balance.equals("1")) {
            intent.putExtra("query_balance", true);
            intent.putExtra("my_uin", WebComponentManager.getInstance().getUid());
        }

        // 将roomid放入Intent中
        String roomid = uri.getQueryParameter("roomid");
        if (!TextUtils.isEmpty(roomid)) {
            intent.putExtra("roomid", roomid);
        }
    }

    /**
     * 在快速查询参数中应用根据_wv参数调整窗口透明度
     */
    public static void applyTransparentParams(String url, Intent intent) {
        // Only intents still aimed at the default WebActivity are changed; a NullPointerException
        // is thrown if webActivityComponent has not been created yet.
        if (!webActivityComponent.equals(intent.getComponent())) {
            return;
        }
        if (url == null) {
            return;
        }
        Uri uri = Uri.parse(url);

        //透明程度
        String transparentLevel = null;
        try {
            transparentLevel = uri.getQueryParameter("_wv");
        } catch (Exception e) {
            LogUtil.logThrowable(e);
        }
        try {
            if (transparentLevel != null) {
                // Parsed as a decimal long; a non-numeric value goes to the NumberFormatException
                // handler and leaves the intent unchanged.
                long transparent = Long.parseLong(transparentLevel, 10);
                if (!((transparent & TRANSPARENT_FLAG) == 0)) {
                    // single_mode picks the single-page transparent variant; setClass replaces the
                    // component, so the WebActivity check in applyPageParams no longer matches
                    // afterwards.
                    if (intent.getBooleanExtra("single_mode", false)) {
                        intent.setClass(WebComponentManager.getInstance().getContext(), SingleTransparentTitleWebActivity.class);
                    } else {
                        intent.setClass(WebComponentManager.getInstance().getContext(), TransparentTitleWebActivity.class);
                    }
                    intent.putExtra("transparent", true);
                    //颜色
                    String color = uri.getQueryParameter("_wvbg");
                    if (color != null) {
                        // The color is read as hex and forced opaque, so _wvbg=ff0000 gives
                        // 0xFFFF0000. A bad or overflowing value such as ffffffff is caught by the
                        // outer handler after the class and transparent extra are already set.
                        intent.putExtra("backgroundColor", Integer.parseInt(color, 16) | 0xFF000000);
                    }
                }
            }
        } catch (NumberFormatException e) {
            // NOT HANDLE
        }
    }

    /**
     * 在快速查询参数中应用根据_pageparam参数调整透明度和是否移除等待页
     */
    public static void applyPageParams(String url, Intent intent) {
        if (!webActivityComponent.equals(intent.getComponent())) {
            return;
        }
        if (url == null) {
            return;
        }

        Uri uri = Uri.parse(url);
        String flagstr = uri.getQueryParameter("_pageparam");
        if (!TextUtils.isEmpty(flagstr)) {
            try {
                long param = Long.parseLong(flagstr, 10);
                // Both flags come from one decimal number: 16777216 carries the transparent bit, 1
                // the remove-loading bit.
                long transparentFlag = param & TRANSPARENT_FLAG;
                // 透明
                if (transparentFlag != 0) {
                    if (intent.getBooleanExtra("single_mode", false)) {
                        intent.setClass(WebComponentManager.getInstance().getContext(), SingleTransparentTitleWebActivity.class);
                    } else {
                        intent.setClass(WebComponentManager.getInstance().getContext(), TransparentTitleWebActivity.class);
                    }
                    intent.putExtra("transparent", true);
                    String color = uri.getQueryParameter("_wvbg");
                    if (color != null) {
                        try {
                            // A bad color is caught here on its own, so the remove-loading check
                            // below still runs.
                            intent.putExtra("backgroundColor", Integer.parseInt(color, 16) | 0xFF000000);
                        } catch (NumberFormatException e) {
                            // NOT HANDLE
                        }
                    }
                }
                // 移除等待页
                if ((param & REMOVE_LOADING_FLAG) != 0) {
                    intent.putExtra("remove_loading_byweb", true);
                }
            } catch (NumberFormatException e) {
                // NOT HANDLE
            }
        }
    }

    /**
     * 启动Web页面
     *
     * @param context 从哪启动
     * @param intent  提供Web参数
     * @param url     额外的URL参数
     */
    public static void startWebView(Context context, Intent intent, String url) {
        // When offline, only the error toast is shown; the intent is neither prepared nor
        // launched.
        if (!NetworkUtil.isNetworkAvailable(context)) {
            // 网络不可用，提示并退出；
            WebComponentManager.getInstance().getToast().showResource(R.string.web_network_error);
            return;
        }
        if (webActivityComponent == null) {
            webActivityComponent = new ComponentName(WebComponentManager.getInstance().getContext(), WebActivity.class);
        }
        // Times only prepareIntent and logs the elapsed milliseconds.
        long readyTime = System.currentTimeMillis();
        prepareIntent(intent, url);
        long startTime = System.currentTimeMillis();
        LogUtil.info(TAG, "readyTime=" + (startTime - readyTime));
        startActivity(context, intent);
    }

    public static void startWebViewForResult(Activity activity, Intent intent, String url, int requestCode) {
        if (!NetworkUtil.isNetworkAvailable(activity)) {
            // 网络不可用，提示并退出；
            WebComponentManager.getInstance().getToast().showResource(R.string.web_network_error);
            return;
        }
        if (webActivityComponent == null) {
            webActivityComponent = new ComponentName(WebComponentManager.getInstance().getContext(), WebActivity.class);
        }
        prepareIntent(intent, url);
        startActivityForResult(activity, intent, requestCode);
    }

    public static String buildUrl(String url, String requestParam) {
        return url;
    }

    public static void startActivity(Context context, Intent intent) {
        // A non-Activity context such as the Application needs FLAG_ACTIVITY_NEW_TASK, or Android
        // refuses to start the activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);

    }

    public static void startActivityForResult(Activity activity, Intent intent, int requestCode) {
        activity.startActivityForResult(intent, requestCode);

    }

    /**
     * 根据_ha参数调整网页是否使用硬件加速
     */
    public static void applyHardwareAcceleration(String url, Intent intent) {
        try {
            // 4.4及以下强制设置为不硬件加速
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                intent.putExtra("is_hardware_acceleration", false);
            } else {
                Uri uri = Uri.parse(url);
                String String_ha = uri.getQueryParameter("_ha"); //是否硬件加速

                if (!TextUtils.isEmpty(String_ha)) {
                    // Only 0 and 1 set the extra, and other numbers leave it absent. A non-numeric
                    // _ha or a null url throws, and the catch below logs it.
                    int hardware_acceleration_falg = Integer.valueOf(String_ha);
                    // flag == 0 不进行Webview硬件加速
                    if (hardware_acceleration_falg == 0) {
                        intent.putExtra("is_hardware_acceleration", false);
                    } else if (hardware_acceleration_falg == 1) {
                        intent.putExtra("is_hardware_acceleration", true);
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.logThrowable(e);
        }

    }

    /**
     * 快速查询一些参数从而在启动前决定目标Activity
     */
    public static void prepareIntent(Intent resultIntent, String url) {
        // Parameters are read from the intent's own "url" extra, not the url argument; with no url
        // extra the intent is left untouched.
        String originalUrl = resultIntent.getStringExtra("url");
        if (TextUtils.isEmpty(originalUrl)) {
            LogUtil.info(TAG, "url is empty");
            return;
        }
        applyTransparentParams(originalUrl, resultIntent);
        // Runs after the transparency step, so if _wv already switched to a transparent activity,
        // the component check inside skips _pageparam entirely, including remove-loading.
        applyPageParams(originalUrl, resultIntent);
        applyHardwareAcceleration(originalUrl, resultIntent);
        applyQueryParams(originalUrl, resultIntent);
        // buildUrl returns originalUrl as given, so the stored extra keeps the same value.
        resultIntent.putExtra("url", buildUrl(originalUrl, url));
    }

}
