/*
 * Bridges the live SDK's host login requests to the app's third-party login. login starts
 * ThirdLoginLogic on the current activity. When a success result carries both an access token and
 * an id, it hands them with the QQ app id to the SDK callback. The loginHandled field, shared by
 * every login proxy this instance returns, keeps later successes from reaching the callback again.
 */
package com.tencent.ttcaige.module.liveroom.liveconfig;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.falco.base.libapi.hostproxy.HostLoginInterface;
import com.tencent.falco.base.libapi.hostproxy.HostProxyInterface;
import com.tencent.falco.base.libapi.hostproxy.HostReportInterface;
import com.tencent.falco.base.libapi.hostproxy.LoginResultCallback;
import com.tencent.pridator.log.MLog;
import com.tencent.ttcaige.TTApplication;
import com.tencent.ttcaige.login.ILoginLogicCallBack;
import com.tencent.ttcaige.login.ThirdLoginLogic;
import com.tencent.ttcaige.module.share.ShareConstants;

import org.json.JSONObject;

public class HostProxyService implements HostProxyInterface {
    public static final String TAG = "HostProxyService";

    // Set once a login result has been forwarded, so it is delivered only once per login
    public boolean loginHandled = false;

    @Override
    public void init2(Context context){

    }

    @Override
    public HostLoginInterface getLoginProxy() {
       return new HostLoginInterface() {
           @Override
           public void onLoginInvalid() {
               MLog.logDebug(TAG, "onLoginInvalid: " + ShareConstants.qqAppId);
           }

           @Override
           public void onReLogin() {
               Log.d(TAG, "onReLogin: " + ShareConstants.qqAppId);
           }

           @Override
           public void login(final LoginResultCallback callback) {
               MLog.logDebug(TAG, "onQQConnectLogin: " + ShareConstants.qqAppId);
               // Without a current activity the login is dropped and callback is never called.
               if(TTApplication.currentActivity == null){
                   return;
               }

               ThirdLoginLogic thirdLoginLogic = new ThirdLoginLogic();
               thirdLoginLogic.setCallback(new ILoginLogicCallBack() {
                   @Override
                   public void onSuccess(JSONObject loginResultObject) {
                       // Once a result has been accepted, further successes are ignored.
                       if(!loginHandled){
                           loginHandled = handleLoginResponse(loginResultObject, callback);
                       }
                   }

                   @Override
                   public void onError(int errorCode, String errorMsg) {
                       // Errors are only logged; callback gets no failure notice.
                       MLog.logError(TAG, "parse login error , code :" + errorCode +" ,msg :" +errorMsg);
                   }
               });

               MLog.logDebug(TAG, "top Activity:" + TTApplication.currentActivity.getLocalClassName());
               thirdLoginLogic.login(TTApplication.currentActivity);

               // Clears the flag after starting the login, so a success delivered from inside that
               // call does not block later ones.
               loginHandled = false;

           }
       };
    }

    @Override
    public HostReportInterface getReportInterface() {
        // No report interface is supplied; callers receive null.
        return null;
    }

    private boolean handleLoginResponse(JSONObject jsonObject, LoginResultCallback callback){
        MLog.logDebug(TAG, "login response received");
        // optString yields an empty string for a missing key, which the check below treats as
        // absent.
        String accessToken = jsonObject.optString("access_token");

        String userId = jsonObject.optString("id");

        MLog.logDebug(TAG, "before  openId:" + userId + " appid:" +ShareConstants.qqAppId);

        // A missing token or id stops here: callback is not called and the caller leaves
        // loginHandled unset.
        if(TextUtils.isEmpty(accessToken) || TextUtils.isEmpty(userId)){
            return false;
        }

        // Argument order is id, then token, then app id.
        callback.onLoginResult(userId, accessToken, ShareConstants.qqAppId);

        return true;
    }

    @Override
    public void onDestroy() {

    }
}
