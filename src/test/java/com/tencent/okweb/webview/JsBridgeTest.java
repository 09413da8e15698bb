package com.tencent.okweb.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.tencent.okweb.framework.calljs.JSCallDispatcher;
import com.tencent.okweb.framework.core.manager.OkWebConfiguration;
import com.tencent.okweb.framework.core.manager.OkWebManager;
import com.tencent.okweb.framework.jsmodule.BaseJSModule;
import com.tencent.okweb.framework.jsmodule.DefaultJsModuleProvider;
import com.tencent.okweb.framework.jsmodule.NewJavascriptInterface;
import com.tencent.okweb.utils.Provider;
import com.tencent.okweb.webview.js.WebJsSender;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JsBridgeTest {
    private final List<String> loaded = new ArrayList<>();

    /**
     * A page module: "calc/add" answers the sum of a and b to the page's callback.
     */
    public static class CalcModule extends BaseJSModule {
        final BaseWebView webView;

        public CalcModule(BaseWebView webView) {
            super(null);
            this.webView = webView;
        }

        @Override
        public String getModuleName() {
            return "calc";
        }

        @Override
        public void onEnable() {
        }

        @Override
        public void onDisable() {
        }

        @NewJavascriptInterface
        public void add(Map<String, String> params) {
            int sum = Integer.parseInt(params.get("a")) + Integer.parseInt(params.get("b"));
            JSCallDispatcher.of(new WebJsSender(webView)).setFunctionName(params.get("callback"))
                    .putParam("sum", sum).send();
        }

        public void hidden(Map<String, String> params) {
            throw new AssertionError("not callable from the page");
        }
    }

    @Test
    public void pageCallsARegisteredModuleAndGetsItsAnswer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // a fresh manager for this test's application
        OkWebManager.instance = new OkWebManager();
        OkWebManager.getInstance().init(new OkWebConfiguration.Builder(app).build());
        final DefaultWebView webView = new DefaultWebView(app) {
            @Override
            public void loadUrl(String url) {
                loaded.add(url);
            }
        };
        DefaultJsModuleProvider provider = new DefaultJsModuleProvider();
        provider.registerJsModuleLazy("calc", new Provider<BaseJSModule>() {
            @Override
            public BaseJSModule get() {
                return new CalcModule(webView);
            }
        });
        webView.setJsModuleProvider(provider);

        assertTrue(webView.webViewClient.shouldOverrideUrlLoading(webView, "jsbridge://calc/add?a=2&b=40&callback=__cb7"));
        webView.webViewClient.shouldOverrideUrlLoading(webView, "jsbridge://calc/hidden?callback=__cb8");

        assertEquals(1, loaded.size());
        String js = loaded.get(0);
        assertTrue(js, js.startsWith("javascript:__cb7("));
        JSONObject answer = new JSONObject(js.substring("javascript:__cb7(".length(), js.length() - 1));
        assertEquals(42, answer.getJSONObject("result").getInt("sum"));
    }

    @Test
    public void aCallNamingNoFunctionIsTakenWithoutCrash() {
        Application app = RuntimeEnvironment.getApplication();
        OkWebManager.instance = new OkWebManager();
        OkWebManager.getInstance().init(new OkWebConfiguration.Builder(app).build());
        DefaultWebView webView = new DefaultWebView(app);
        webView.setJsModuleProvider(new DefaultJsModuleProvider());

        assertTrue(webView.webViewClient.shouldOverrideUrlLoading(webView, "jsbridge://calc"));
    }
}
