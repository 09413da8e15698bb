/*
 * Bridges the payment calls to the Midas payment API. It builds an APMidasGameRequest from the
 * Flutter argument map and replies with a map holding an integer code and a msg. initPay picks the
 * test or release environment and initializes the SDK, and launchPay opens payment on the current
 * activity. requestProducts fetches information of a requested type and returns the SDK's response
 * string under "data". Every outcome, errors included, goes back through result.success, so Dart
 * tells outcomes apart only by code.
 */
package com.tencent.ttcaige.module;

import com.tencent.pridator.log.MLog;
import com.tencent.midas.api.APMidasPayAPI;
import com.tencent.midas.api.APMidasResponse;
import com.tencent.midas.api.IAPMidasNetCallBack;
import com.tencent.midas.api.IAPMidasPayCallBack;
import com.tencent.midas.api.request.APMidasBaseRequest;
import com.tencent.midas.api.request.APMidasGameRequest;
import com.tencent.ttcaige.TTApplication;

import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;

public class PayAPIModuleImpl extends PayAPIModule {

    public static final String logTag = "PayAPIModuleImpl";

    /**
     * Code that initPay returns when SDK setup throws.
     */
    public static final int initErrorCode = 10001;
    /**
     * Code that launchPay returns, with an empty msg, when the payment flow reports that a login
     * is needed.
     */
    public static final int needLoginCode = 1018;

    @Override
    public void launchPay(HashMap<String, Object> request, MethodChannel.Result result) {
        MLog.logDebug(logTag, "launchPay");

        APMidasBaseRequest baseRequest = buildRequest(request, false);
        APMidasPayAPI.launchPay(TTApplication.currentActivity,
                baseRequest,
                new IAPMidasPayCallBack() {
                    @Override
                    public void MidasPayCallBack(APMidasResponse response) {
                        result.success(buildResultMap(response.resultCode, response.resultMsg));
                    }

                    @Override
                    public void MidasPayNeedLogin() {
                        result.success(buildResultMap(needLoginCode, ""));
                    }
                });
    }

    @Override
    public void requestProducts(HashMap<String, Object> request, MethodChannel.Result result) {
        MLog.logDebug(logTag, "requestProducts");

        APMidasBaseRequest baseRequest = buildRequest(request, false);
        // drmInfo and reqType must each be a String or absent, because the casts reject any other
        // type.
        baseRequest.setDrmInfo((String) request.get("drmInfo"));
        APMidasPayAPI.getInfo(TTApplication.currentActivity,
                (String) request.get("reqType"),
                baseRequest, new IAPMidasNetCallBack() {
                    @Override
                    public void MidasNetError(String s, int i, String s1) {
                        MLog.logDebug(logTag,
                                "MidasNetError. " + s + " " + i + " " + s1);
                        // A network error carries the SDK's integer code and a fixed message.
                        HashMap map = buildResultMap(i, "网络错误");
                        result.success(map);
                    }

                    @Override
                    public void MidasNetFinish(String s, String s1) {
                        MLog.logDebug(logTag,
                                "MidasNetFinish. " + s + ", " + s1);
                        // A finished request returns code 0, with the second string from the SDK
                        // under "data".
                        HashMap map = buildResultMap(0, "");
                        map.put("data", s1);
                        result.success(map);
                    }

                    @Override
                    public void MidasNetStop(String s) {
                        MLog.logDebug(logTag, "MidasNetStop. " + s);
                        HashMap map = buildResultMap(0, "网络请求失败");
                        result.success(map);
                    }
                });
    }

    @Override
    public void initPay(HashMap<String, Object> request, MethodChannel.Result result) {
        // Only the Boolean.TRUE value selects release. A missing key or any other value selects
        // the test environment.
        boolean isRelease = request.get("isRelease") == Boolean.TRUE;

        MLog.logDebug(logTag, "initPay isRelease=" + isRelease);

        APMidasBaseRequest baseRequest = buildRequest(request, true);

        // The environment is set before init, so init runs against the chosen environment.
        if (!isRelease) {
            APMidasPayAPI.setEnv("test");
        } else {
            APMidasPayAPI.setEnv("release");
        }

        HashMap map = null;
        try {
            APMidasPayAPI.init(TTApplication.currentActivity, baseRequest);

            APMidasPayAPI.setLogEnable(true);
        } catch (Exception e) {
            // Any exception from init or setLogEnable becomes code 10001, with the exception text
            // as msg. Otherwise map stays null and is replaced with code 0 below.
            map = buildResultMap(initErrorCode, e.toString());
        }

        if (map == null) {
            map = buildResultMap(0, "");
        }
        result.success(map);
    }

    private HashMap<String, Object> buildResultMap(int code, String msg) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("code", code);
        map.put("msg", msg);

        return map;
    }

    /**
     * Copies the seven identity and platform fields for every request. When onlyMinimal is false,
     * as for launchPay and requestProducts, it also adds zoneId, saveValue and isCanChange, and
     * isCanChange is true only for Boolean.TRUE. Missing keys leave the fields null.
     */
    private APMidasBaseRequest buildRequest(HashMap<String, Object> request, boolean onlyMinimal) {
        APMidasBaseRequest baseRequest = new APMidasGameRequest();

        baseRequest.offerId = (String) request.get("offerId");
        baseRequest.openId = (String) request.get("openId");
        baseRequest.openKey = (String) request.get("openKey");
        baseRequest.sessionId = (String) request.get("sessionId");
        baseRequest.sessionType = (String) request.get("sessionType");
        baseRequest.pf = (String) request.get("pf");
        baseRequest.pfKey = (String) request.get("pfKey");

        if (!onlyMinimal) {
            baseRequest.zoneId = (String) request.get("zoneId");
            baseRequest.isCanChange = request.get("isCanChange") == Boolean.TRUE;
            baseRequest.saveValue = (String) request.get("saveValue");
        }

        return baseRequest;
    }
}
