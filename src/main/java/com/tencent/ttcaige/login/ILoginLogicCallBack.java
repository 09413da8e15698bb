/*
 * Receives login outcomes: a JSON result on success, or a LoginConstants code with a message.
 */
package com.tencent.ttcaige.login;

import org.json.JSONObject;

public interface ILoginLogicCallBack {

    void onSuccess(JSONObject jsonObject);

    void onError(int errorCode, String message);

}
