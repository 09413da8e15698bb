package com.tencent.falco.base;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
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
import com.tencent.livebackend.BackendEngines;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.tauth.Tencent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBitmapFactory;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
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

    /** A page share to WeChat, which is installed; the answer goes to results. */
    private void shareToWechat(WxShareType shareType, WxShareData data) throws Exception {
        BackendEngines.installWechat();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WxSdkImpl wx = new WxSdkImpl(() -> "wx0123456789");
        wx.init2(RuntimeEnvironment.getApplication());
        data.title = "room";
        data.url = "https://share.example/room";
        wx.share(activity, shareType, data, (type, code, msg) -> results.add("wx " + type + " " + code));
    }

    @Test
    public void wechatsCancelOfAShareReachesTheListener() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shareToWechat(WxShareType.FRIEND, new WxShareData());
        SendMessageToWX.Req asked = new SendMessageToWX.Req(shadowOf(app).getNextStartedActivity().getExtras());

        // the user cancels in WeChat, whose answer comes back as the share callback broadcast
        app.sendBroadcast(new Intent(WxSdkImpl.ACTION_WEIXIN_CALLBACK)
                .putExtra(WxSdkImpl.EXTRA_WEIXIN_RESULT, BaseResp.ErrCode.ERR_USER_CANCEL));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("room", asked.message.title);
        assertEquals("[wx FRIEND -2]", results.toString());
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

    @Test
    public void aBigImageShareWhoseImageDoesNotDecodeStillGoesOutAsThePage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the image link answers with a page, not an image; as on a device, that does not decode
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        byte[] page = "<html>moved</html>".getBytes(StandardCharsets.UTF_8);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
        });
        server.start();
        try {
            WxShareData data = new WxShareData();
            data.shareBigImage = true;
            data.imageUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/cover.jpg";
            shareToWechat(WxShareType.PYQ, data);
            for (int i = 0; i < 500 && results.isEmpty() && shadowOf(app).peekNextStartedActivity() == null; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
        } finally {
            server.stop(0);
        }

        assertEquals("[]", results.toString());
        SendMessageToWX.Req asked = new SendMessageToWX.Req(shadowOf(app).getNextStartedActivity().getExtras());
        assertEquals("https://share.example/room", ((WXWebpageObject) asked.message.mediaObject).webpageUrl);
    }
}
