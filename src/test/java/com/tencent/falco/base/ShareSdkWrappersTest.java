package com.tencent.falco.base;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.tencent.falco.base.activitylife.ActivityLifeComponent;
import com.tencent.falco.base.libapi.qqsdk.QQBaseShareData;
import com.tencent.falco.base.libapi.qqsdk.QQLoginCallback;
import com.tencent.falco.base.libapi.qqsdk.QQShareListener;
import com.tencent.falco.base.libapi.weibosdk.WeiboShareData;
import com.tencent.falco.base.libapi.wxsdk.WxLoginCallback;
import com.tencent.falco.base.libapi.wxsdk.WxLoginInfo;
import com.tencent.falco.base.libapi.wxsdk.WxShareData;
import com.tencent.falco.base.libapi.wxsdk.WxShareType;
import com.tencent.falco.base.qqsdk.QQSdkImpl;
import com.tencent.falco.base.weibosdk.WeiboSdkImpl;
import com.tencent.falco.base.wxsdk.WxSdkAdapter;
import com.tencent.falco.base.wxsdk.WxSdkImpl;
import com.tencent.tauth.Tencent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShareSdkWrappersTest {
    private final List<String> results = new ArrayList<>();

    @Test
    public void wrappersReportNotInstalledAndCancel() {
        Application app = RuntimeEnvironment.getApplication();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        WxSdkImpl wx = new WxSdkImpl(new WxSdkAdapter() {
            @Override
            public String getAppId() {
                return "wx0123456789";
            }
        });
        wx.init2(app);
        WxShareData wxData = new WxShareData();
        wxData.title = "room";
        wx.share(activity, WxShareType.PYQ, wxData, (type, code, msg) -> results.add("wx " + type + " " + code + " " + msg));
        wx.login(new WxLoginCallback() {
            @Override
            public void onSuccess(WxLoginInfo info) {
                results.add("wx login " + info.code);
            }

            @Override
            public void onFail(int errorCode, String errMsg) {
                results.add("wx login " + errorCode + " " + errMsg);
            }
        });
        wx.onLoginCancelled();

        QQSdkImpl qq = new QQSdkImpl("1101", null);
        qq.init2(app);
        qq.shareToQq(activity, new QQBaseShareData() {
            @Override
            public Bundle toBundle() {
                return new Bundle();
            }
        }, new QQShareListener() {
            @Override
            public void onShareError(int errorCode, String uiError) {
                results.add("qq " + errorCode);
            }

            @Override
            public void onShareComplete() {
                results.add("qq ok");
            }
        });

        WeiboSdkImpl weibo = new WeiboSdkImpl("3456", "https://api.weibo.com/oauth2/default.html");
        weibo.init2(app);
        WeiboShareData weiboData = new WeiboShareData();
        weiboData.content = "come";
        weibo.share(activity, weiboData, (code, msg) -> results.add("weibo " + code + " " + msg));
        PackageInfo weiboApp = new PackageInfo();
        weiboApp.packageName = "com.sina.weibo";
        shadowOf(app.getPackageManager()).installPackage(weiboApp);
        weibo.share(activity, weiboData, (code, msg) -> results.add("weibo " + code + " " + msg));
        Intent sent = shadowOf(activity).getNextStartedActivityForResult().intent;
        weibo.onActivityResult(0, Activity.RESULT_OK, new Intent().putExtra("_weibo_resp_errcode", 1));

        assertEquals("[wx PYQ -1 未安装微信, wx login -1 请先安装微信, wx login -1 已取消登录, qq -6,"
                + " weibo -1 未安装微博, weibo 1 已取消分享]", results.toString());
        assertEquals("come", sent.getStringExtra("_weibo_message_text"));
    }

    @Test
    public void qqLoginAnswerHandedOnByThePageReachesTheCallback() {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo qqApp = new PackageInfo();
        qqApp.packageName = Tencent.QQ_PACKAGE;
        shadowOf(app.getPackageManager()).installPackage(qqApp);
        ActivityLifeComponent life = new ActivityLifeComponent();
        life.init2(app);
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        QQSdkImpl qq = new QQSdkImpl("1101", life);
        qq.init2(app);
        qq.login(new QQLoginCallback() {
            @Override
            public void onSuccess(String openId, String accessToken) {
                results.add("qq login " + openId + " " + accessToken);
            }

            @Override
            public void onFail(int errorCode, String errMsg) {
                results.add("qq login " + errorCode);
            }

            @Override
            public void onCancel() {
                results.add("qq login cancel");
            }
        });

        // QQ answers the page that asked; the page hands the answer to the wrapper
        ShadowActivity.IntentForResult asked = shadowOf(page).getNextStartedActivityForResult();
        qq.onActivityResult(asked.requestCode, Activity.RESULT_OK, new Intent().putExtra(Tencent.KEY_RESPONSE,
                "{\"openid\":\"qq-open-1\",\"access_token\":\"qq-token\",\"expires_in\":\"7776000\"}"));

        assertEquals(Tencent.QQ_PACKAGE, asked.intent.getPackage());
        assertEquals("[qq login qq-open-1 qq-token]", results.toString());
    }
}
