package com.tencent.ttcaige.wxapi;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.tencent.falco.base.libapi.wxsdk.WxLoginCallback;
import com.tencent.falco.base.libapi.wxsdk.WxLoginInfo;
import com.tencent.falco.base.libapi.wxsdk.WxSdkInterface;
import com.tencent.ilive.LiveSDK;
import com.tencent.livebackend.BackendEngines;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.ttcaige.MainActivity;
import com.tencent.ttcaige.login.ILoginLogicCallBack;
import com.tencent.ttcaige.login.ThirdLoginLogic;
import com.tencent.ttcaige.module.share.ShareConstants;
import com.tencent.ttcaige.start.DartSide;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    @Test
    public void wechatsAuthAnswerReachesTheLoginLogic() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ThirdLoginLogic login = new ThirdLoginLogic();
        final JSONObject[] answered = new JSONObject[1];
        login.setCallback(new ILoginLogicCallBack() {
            @Override
            public void onSuccess(JSONObject data) {
                answered[0] = data;
            }

            @Override
            public void onError(int code, String msg) {
                fail(code + " " + msg);
            }
        });

        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "auth-code-1";
        resp.state = "caige";
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, wechatAnswers(app, resp)).setup().get();
        assertEquals("auth-code-1", answered[0].getString("code"));
        assertEquals(0, answered[0].getInt("errCode"));
        assertTrue(entry.isFinishing());
        login.unregister();
    }

    @Test
    public void liveSdksWechatLoginGetsWechatsCodeBack() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BackendEngines.installWechat();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        new DartSide(main.getFlutterEngine()).invoke("liveSdk", "init", new JSONObject().put("appid", "1400000001")
                .put("wnsAppid", 1000645).put("clientType", 1), 20000);
        final List<String> answers = new ArrayList<>();
        LiveSDK.liveEngine.getService(WxSdkInterface.class).login(new WxLoginCallback() {
            @Override
            public void onSuccess(WxLoginInfo info) {
                answers.add(info.code);
            }

            @Override
            public void onFail(int errorCode, String errMsg) {
                answers.add(errorCode + " " + errMsg);
            }
        });
        Intent asked = shadowOf(app).getNextStartedActivity();
        SendAuth.Req request = new SendAuth.Req(asked.getExtras());

        // WeChat answers the request it got, to the app id it was asked with
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "wx-code-7";
        resp.transaction = request.transaction;
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        Robolectric.buildActivity(WXEntryActivity.class, wechatAnswers(app, resp)).setup();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("weixin://sendreq?appid=" + ShareConstants.wechatAppId, asked.getStringExtra("_mmessage_content"));
        assertEquals("[wx-code-7]", answers.toString());
    }

    /** WeChat answers through the open SDK's own message channel, addressed to the app's entry. */
    private static Intent wechatAnswers(Application app, SendAuth.Resp resp) {
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.content = "weixin://sendresp?appid=" + ShareConstants.wechatAppId;
        args.bundle = bundle;
        assertTrue(MMessageActV2.send(app, args));
        Intent answer = shadowOf(app).getNextStartedActivity();
        // The token that WeChat stamps on what it sends to an app.
        answer.putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        return answer;
    }
}
