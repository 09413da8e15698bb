package com.tencent.ttcaige.wxapi;

import android.app.Application;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.ttcaige.login.ILoginLogicCallBack;
import com.tencent.ttcaige.login.ThirdLoginLogic;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    @Test
    public void wechatsAuthorizationReachesTheLoginLogic() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        final JSONObject[] login = new JSONObject[1];
        ThirdLoginLogic logic = new ThirdLoginLogic();
        logic.setCallback(new ILoginLogicCallBack() {
            @Override
            public void onSuccess(JSONObject data) {
                login[0] = data;
            }

            @Override
            public void onError(int code, String msg) {
            }
        });
        try {
            // WeChat (the sender, com.tencent.mm) answers the app the way the open SDK sends: to
            // <package>.wxapi.WXEntryActivity.
            Application app = RuntimeEnvironment.getApplication();
            SendAuth.Resp resp = new SendAuth.Resp();
            resp.code = "auth-code-1";
            resp.state = "caige";
            Bundle bundle = new Bundle();
            resp.toBundle(bundle);
            MMessageActV2.Args args = new MMessageActV2.Args();
            args.targetPkgName = app.getPackageName();
            args.bundle = bundle;
            MMessageActV2.send(new ContextWrapper(app) {
                @Override
                public String getPackageName() {
                    return "com.tencent.mm";
                }
            }, args);
            Intent fromWechat = shadowOf(app).getNextStartedActivity();

            Robolectric.buildActivity(WXEntryActivity.class, fromWechat).setup();
            assertEquals("auth-code-1", login[0].getString("code"));
            assertEquals(0, login[0].getInt("errCode"));
        } finally {
            logic.unregister();
        }
    }
}
