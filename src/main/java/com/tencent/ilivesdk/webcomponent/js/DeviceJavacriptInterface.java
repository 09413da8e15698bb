/*
 * Exposes a "device" JavaScript module that answers three page queries: device make and OS
 * release, current network type, and RAM usage. Each query calls the page's named callback once,
 * synchronously on the calling thread. getCurrentNetworkType is static and needs no instance. It
 * maps the active connection to one of "none", "wifi", "2g", "3g", "4g" or "unknown".
 */
package com.tencent.ilivesdk.webcomponent.js;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.tencent.falco.utils.DeviceInfoUtil;
import com.tencent.ilivesdk.webcomponent.WebComponentManager;
import com.tencent.okweb.framework.calljs.JSCallDispatcher;
import com.tencent.okweb.framework.core.client.BaseWebClient;
import com.tencent.okweb.framework.jsmodule.BaseJSModule;
import com.tencent.okweb.framework.jsmodule.NewJavascriptInterface;

import java.util.Map;

public class DeviceJavacriptInterface extends BaseJSModule {

  public DeviceJavacriptInterface(BaseWebClient baseWebClient) {
    super(baseWebClient);
  }


  @NewJavascriptInterface
  public void getDeviceInfo(Map<String, String> map) {
    // These values come straight from android.os.Build for the running device, and no permission
    // is needed to read them.
    String manufacturer = Build.MANUFACTURER;
    String model = Build.MODEL;
    String version = Build.VERSION.RELEASE;

    String callback = map.get("callback");

    // "channel" is always an empty string. This reply passes setNeedsCallback(false), unlike the
    // replies in the app and media modules.
    JSCallDispatcher.of(webClient.getJsSender()).setFunctionName(callback).setCallId(0)
        .setNeedsCallback(false).putParam("manufacturer", manufacturer).putParam("model", model).putParam("version", version).putParam("channel", "").send();
  }

  @NewJavascriptInterface
  public void getNetworkType(Map<String, String> map) {
    String type = getCurrentNetworkType();
    // Uses the same static lookup; an absent "callback" key reaches setFunctionName as null.
    String callback = map.get("callback");
    JSCallDispatcher.of(webClient.getJsSender()).setFunctionName(callback).setCallId(0)
        .setNeedsCallback(false).putParam("type", type).send();

  }

  @NewJavascriptInterface
  public void getRam(Map<String, String> map) {
    // used memory as a percentage of the total
    int ramUsage = 0;
    // A total of 0 would divide by zero, so ramUsage stays 0 in that case. Example: a total of
    // 4000 with 1000 available gives (3000 * 100) / 4000 = 75. The cast keeps only the
    // whole-number part.
    if (DeviceInfoUtil.getTotalMemory() != 0) {
      ramUsage = (int) ((DeviceInfoUtil.getTotalMemory() - DeviceInfoUtil.getAvailableMemory()) * 100 / DeviceInfoUtil.getTotalMemory());
    }
    String callback = map.get("callback");

    JSCallDispatcher.of(webClient.getJsSender()).setFunctionName(callback).setCallId(0)
        .setNeedsCallback(false).putParam("ram", ramUsage).send();
  }

  public static String getCurrentNetworkType() {
    // "none" is returned when the connectivity service is missing, when no network is active, or
    // when the active one is not connected.
    String result = "none";

    ConnectivityManager manager = (ConnectivityManager) WebComponentManager.getInstance().
        getContext().getSystemService(Context.CONNECTIVITY_SERVICE);

    if (manager != null) {
      NetworkInfo networkInfo = manager.getActiveNetworkInfo();

      if (networkInfo != null) {
        if (networkInfo.isConnected()) {
          // Connection types other than Wi-Fi and mobile, such as Ethernet or Bluetooth, fall to
          // "unknown" in the final else.
          int type = networkInfo.getType();
          if (type == ConnectivityManager.TYPE_WIFI) {
            //wifi
            result = "wifi";
          } else if (type == ConnectivityManager.TYPE_MOBILE) {
            //mobile
            int subType = networkInfo.getSubtype();

            // Subtypes are grouped by generation, and IWLAN counts with LTE as "4g". Any subtype
            // not listed here, including newer radio types, reports "unknown".
            switch (subType) {
              case TelephonyManager.NETWORK_TYPE_1xRTT:
              case TelephonyManager.NETWORK_TYPE_CDMA:
              case TelephonyManager.NETWORK_TYPE_EDGE:
              case TelephonyManager.NETWORK_TYPE_GSM:
              case TelephonyManager.NETWORK_TYPE_GPRS:
              case TelephonyManager.NETWORK_TYPE_IDEN:
                result = "2g";
                break;

              case TelephonyManager.NETWORK_TYPE_EVDO_0:
              case TelephonyManager.NETWORK_TYPE_EVDO_A:
              case TelephonyManager.NETWORK_TYPE_EVDO_B:
              case TelephonyManager.NETWORK_TYPE_EHRPD:
              case TelephonyManager.NETWORK_TYPE_HSDPA:
              case TelephonyManager.NETWORK_TYPE_HSPA:
              case TelephonyManager.NETWORK_TYPE_HSPAP:
              case TelephonyManager.NETWORK_TYPE_HSUPA:
              case TelephonyManager.NETWORK_TYPE_UMTS:
              case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                result = "3g";
                break;

              case TelephonyManager.NETWORK_TYPE_IWLAN:
              case TelephonyManager.NETWORK_TYPE_LTE:
                result = "4g";
                break;

              default:
                result = "unknown";
                break;
            }
          } else {
            result = "unknown";
          }
        }
      }
    }

    return result;
  }


  @Override
  public String getModuleName() {
    return "device";
  }

  @Override
  public void onEnable() {

  }

  @Override
  public void onDisable() {

  }
}
