// Stand-in for the Midas pay SDK (com.tencent.midas, not served). There is no billing service:
// every payment answers unpaid (PAYRESULT_CANCEL), and nothing here changes that (only a test may,
// by setting payResultCode itself); a request without an openId asks for login, as the SDK does;
// product queries find no network.
package com.tencent.midas.api;

import android.app.Activity;
import android.text.TextUtils;

import com.tencent.midas.api.request.APMidasBaseRequest;

public class APMidasPayAPI {
    public static final int PAYRESULT_SUCC = 0;
    public static final int PAYRESULT_ERROR = -1;
    public static final int PAYRESULT_CANCEL = 2;
    public static final int PAYRESULT_PARAMERROR = 3;
    public static final int ERROR_NETWORK = 20000;

    private static String env = "release";
    private static boolean initialized;
    private static int payResultCode = PAYRESULT_CANCEL;
    private static String payResultMsg = "unpaid";

    public static void setEnv(String newEnv) {
        env = newEnv;
    }

    public static void setLogEnable(boolean enable) {
    }

    public static void init(Activity activity, APMidasBaseRequest request) {
        if (activity == null || request == null || TextUtils.isEmpty(request.offerId)) {
            throw new IllegalArgumentException("activity and offerId are required");
        }
        initialized = true;
    }

    public static void launchPay(Activity activity, APMidasBaseRequest request, IAPMidasPayCallBack callBack) {
        if (TextUtils.isEmpty(request.openId)) {
            callBack.MidasPayNeedLogin();
            return;
        }
        APMidasResponse response = new APMidasResponse();
        if (!initialized || activity == null || TextUtils.isEmpty(request.offerId)) {
            response.resultCode = PAYRESULT_PARAMERROR;
            response.resultMsg = "not initialized or offerId missing";
        } else {
            response.resultCode = payResultCode;
            response.resultMsg = payResultMsg;
        }
        callBack.MidasPayCallBack(response);
    }

    public static void getInfo(Activity activity, String reqType, APMidasBaseRequest request,
                               IAPMidasNetCallBack callBack) {
        callBack.MidasNetError(reqType, ERROR_NETWORK, "no Midas server (" + env + ")");
    }
}
