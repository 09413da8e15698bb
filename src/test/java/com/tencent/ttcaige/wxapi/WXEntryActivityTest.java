package com.tencent.ttcaige.wxapi;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.ttcaige.login.ILoginLogicCallBack;
import com.tencent.ttcaige.login.ThirdLoginLogic;
import com.tencent.ttcaige.module.share.ShareConstants;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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

        // WeChat answers through the open SDK's own message channel, addressed to the app's entry.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "auth-code-1";
        resp.state = "caige";
        resp.errCode = BaseResp.ErrCode.ERR_OK;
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

        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, answer).setup().get();
        assertEquals("auth-code-1", answered[0].getString("code"));
        assertEquals(0, answered[0].getInt("errCode"));
        assertTrue(entry.isFinishing());
        login.unregister();
    }
}
