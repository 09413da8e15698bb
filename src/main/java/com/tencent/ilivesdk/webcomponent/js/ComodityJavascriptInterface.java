/*
 * Exposes a "comodity" JavaScript module whose one call turns the page's selected-item count into
 * a broadcast on ACTION with an int "num" extra, for any receiver listening on that action.
 */
package com.tencent.ilivesdk.webcomponent.js;

import android.content.Intent;

import com.tencent.okweb.framework.core.client.BaseWebClient;
import com.tencent.okweb.framework.jsmodule.BaseJSModule;
import com.tencent.okweb.framework.jsmodule.NewJavascriptInterface;

import java.util.Map;

public class ComodityJavascriptInterface extends BaseJSModule {

  public ComodityJavascriptInterface(BaseWebClient baseWebClient) {
    super(baseWebClient);
  }

  @NewJavascriptInterface
  public void setSelectedCommodityNum(Map<String, String> map) {
    String numStr = map.get("num");
    int num = 0;
    // A missing or non-numeric "num" makes parseInt throw, and the broadcast still goes out with
    // 0.
    try {
      num = Integer.parseInt(numStr);
    } catch (NumberFormatException e) {
      e.printStackTrace();
    }
    Intent data = new Intent();
    data.setAction(ACTION);
    data.putExtra("num", num);
    activity.sendBroadcast(data);
  }


  @Override
  public String getModuleName() {
    return "comodity";
  }

  @Override
  public void onEnable() {

  }

  @Override
  public void onDisable() {

  }

  public static final String ACTION = "com.tencent.ilive.commodity";
}
