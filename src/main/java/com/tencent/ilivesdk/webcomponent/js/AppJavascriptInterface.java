/*
 * Exposes the "app" JavaScript module to the web page. One call checks whether a package is
 * installed and answers the page's named callback; the other forwards a page-finished message to a
 * listener set by the host. The install check scans the installed-package list on a background
 * thread and replies from that thread. The listener is held in a single field, so a later
 * setPageFinishListener call replaces the earlier one.
 */
package com.tencent.ilivesdk.webcomponent.js;

import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.tencent.thread.ThreadCenter;
import com.tencent.ilivesdk.webcomponent.WebComponentManager;
import com.tencent.ilivesdk.webcomponent.utils.LogUtil;
import com.tencent.okweb.framework.calljs.JSCallDispatcher;
import com.tencent.okweb.framework.core.client.BaseWebClient;
import com.tencent.okweb.framework.jsmodule.BaseJSModule;
import com.tencent.okweb.framework.jsmodule.NewJavascriptInterface;

import java.util.List;
import java.util.Map;

public class AppJavascriptInterface extends BaseJSModule {

  public static final String TAG = "AppJavascriptInterface";

  public PageFinishListener pageFinishListener;

  public AppJavascriptInterface(BaseWebClient baseWebClient) {
    super(baseWebClient);
  }

  @NewJavascriptInterface
  public void isAppInstalled(Map<String, String> map) {
    final String packageName = map.get("identifier");
    final String callback = map.get("callback");
    // With no identifier the call ends here, and the page's callback is never invoked.
    if (TextUtils.isEmpty(packageName)) {
      LogUtil.e(TAG, "packageName is Null");
      return;
    }

    ThreadCenter.runOnBackground(new Runnable() {
      @Override
      public void run() {
        // Flag 0 asks for no extra package data; only packageName and versionName are read below.
        List<PackageInfo> packageInfoList = WebComponentManager.getInstance()
            .getContext().getPackageManager().getInstalledPackages(0);
        if (packageInfoList != null) {
          for (PackageInfo packageInfo : packageInfoList) {
            if (packageName.equals(packageInfo.packageName)) {
              // On the first match the reply carries installed 1 and the versionName, and the
              // return skips the not-installed reply below.
              JSCallDispatcher.of(webClient.getJsSender()).setFunctionName(callback).setCallId(0)
                  .setNeedsCallback(true).putParam("installed", 1).putParam("version", packageInfo.versionName).send();
              return;
            }
          }
          JSCallDispatcher.of(webClient.getJsSender()).setFunctionName(callback).setCallId(0)
              .setNeedsCallback(true).putParam("installed", 0).send();
        } else {
          // A null list sends no reply at all.
          LogUtil.e(TAG, "packageInfoList is Null");
        }
      }
    });
  }

  @NewJavascriptInterface
  public void sendMessage(Map<String, String> parameter) {
    String messageID = parameter.get("messageID");
    // Every other messageID, and a missing one, is ignored. The listener is only called when one
    // has been set.
    if ("pageFinished".equals(messageID)) {
      if (pageFinishListener != null) {
        pageFinishListener.onPageFinished();
      }
    }
  }

  public void setPageFinishListener(PageFinishListener pageFinishListener) {
    this.pageFinishListener = pageFinishListener;
  }

  public interface PageFinishListener {
    void onPageFinished();
  }

  @Override
  public String getModuleName() {
    return "app";
  }

  @Override
  public void onEnable() {

  }

  @Override
  public void onDisable() {

  }
}
