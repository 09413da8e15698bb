/*
 * Web page for adding goods; it registers ComodityJavascriptInterface on top of the base
 * WebActivity's JS modules through the client's module provider.
 */
package com.tencent.ilive.pages.livestart.activity;

import com.tencent.ilivesdk.webcomponent.activity.WebActivity;
import com.tencent.ilivesdk.webcomponent.js.ComodityJavascriptInterface;

/**
 * 添加商品的webActivity
 */
public class CommodityWebActivity extends WebActivity {

    @Override
    public void registerJsInterfaces() {
        super.registerJsInterfaces();
        webClient.getJsModuleProvider().registerJsModule(new ComodityJavascriptInterface(webClient));
    }
}
