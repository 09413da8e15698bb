/*
 * Shows a web page with a transparent title bar and adds a JS module named login. Its
 * loginConnectQQ method runs the host app's login proxy and posts the result back to the page. The
 * live engine that the module uses is fetched from BizEngineMgr in onCreate. onPause sets
 * LiveStartFragment.firstResume to true each time this page leaves the foreground.
 */
package com.tencent.ilive.pages.livestart.activity;

import android.os.Bundle;

import com.tencent.falco.base.libapi.hostproxy.HostProxyInterface;
import com.tencent.falco.base.libapi.hostproxy.LoginResultCallback;
import com.tencent.ilive.enginemanager.BizEngineMgr;
import com.tencent.ilive.pages.livestart.LiveStartFragment;
import com.tencent.ilivesdk.webcomponent.activity.TransparentTitleWebActivity;
import com.tencent.ilivesdk.webcomponent.utils.LogUtil;
import com.tencent.livesdk.liveengine.LiveEngine;
import com.tencent.okweb.framework.calljs.JSCallDispatcher;
import com.tencent.okweb.framework.core.client.BaseWebClient;
import com.tencent.okweb.framework.jsmodule.BaseJSModule;
import com.tencent.okweb.framework.jsmodule.NewJavascriptInterface;

import java.util.Map;

public class AuthWebActivity extends TransparentTitleWebActivity {

    public LiveEngine liveEngine;

    @Override
    public void registerJsInterfaces() {
        super.registerJsInterfaces();
        registerJsModule(new AuthJavascriptInterface(webClient));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        liveEngine = BizEngineMgr.getInstance().getLiveEngine();
    }

    @Override
    public void onPause() {
        super.onPause();
        LiveStartFragment.firstResume = true;
    }

    public class AuthJavascriptInterface extends BaseJSModule {
        public AuthJavascriptInterface(BaseWebClient aImpl) {
            super(aImpl);
        }

        @Override
        public String getModuleName() {
            // Name under which the page reaches loginConnectQQ.
            return "login";
        }

        @Override
        public void onEnable() {
            // 没有其他操作，这里不实现
        }

        @Override
        public void onDisable() {
            // 没有其他操作，这里不实现
        }

        @NewJavascriptInterface
        public void loginConnectQQ(Map<String, String> params){
            LogUtil.info(TAG, "loginConnectQQ");
            // Name of the page's JS function that receives the login result; it is read before
            // login starts so that the asynchronous callback can use it.
            final String callback = params.get("callback");
            // If the host supplies no login proxy, nothing happens and the page's callback is
            // never called.
            if (liveEngine.getService(HostProxyInterface.class).getLoginProxy() != null) {
                liveEngine.getService(HostProxyInterface.class).getLoginProxy().login(new LoginResultCallback() {

                    @Override
                    public void onLoginResult(String originalId, String originalKey, String originalAppid) {
                        // Calls the page function named by callback with call id 0, passing the
                        // three values the proxy returned.
                        JSCallDispatcher.of(AuthJavascriptInterface.this.webClient.getJsSender())
                                .setFunctionName(callback)
                                .setCallId(0)
                                .setNeedsCallback(true)
                                .putParam("originalId", originalId)
                                .putParam("originalKey", originalKey)
                                .putParam("originalAppid", originalAppid)
                                .send();
                    }
                });
            }
        }
    }
}
