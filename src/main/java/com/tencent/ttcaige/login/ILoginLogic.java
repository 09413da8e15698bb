/*
 * Contract that ThirdLoginLogic implements: QQ login, WeChat authorisation and install check,
 * reported to one callback.
 */
package com.tencent.ttcaige.login;

import android.app.Activity;

public interface ILoginLogic {

    boolean isWXAppInstalled();

    void login(Activity activity);

    void authorize(Activity activity);

    void setCallback(ILoginLogicCallBack callback);

}
