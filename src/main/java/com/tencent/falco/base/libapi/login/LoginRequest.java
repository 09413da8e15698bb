/*
 * Holds the parameters passed to LoginServiceInterface.login and round-trips them through the
 * app's default SharedPreferences, so a saved request can be reloaded later under the same keys.
 */
package com.tencent.falco.base.libapi.login;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class LoginRequest {
    public String appId;

    public String userId;

    public String token;

    public LoginType loginType;

    /**
     * Defaults to true both on a new instance and when the "center" key is missing from
     * preferences.
     */
    public boolean centerLogin = true;


    public static LoginRequest fromPreferences(Context context) {
        LoginRequest loginRequest = new LoginRequest();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        loginRequest.appId = preferences.getString("appid", "");
        loginRequest.userId = preferences.getString("id", "");
        loginRequest.token = preferences.getString("token", "");
        // The login type is stored as its enum ordinal and defaults to QQ, so reordering LoginType
        // would remap saved values; today a stored 1 reads back as WX.
        final int lt = preferences.getInt("lt", LoginType.QQ.ordinal());
        loginRequest.loginType = LoginType.values()[lt];
        loginRequest.centerLogin = preferences.getBoolean("center", true);
        return loginRequest;
    }

    public void saveToPreferences(Context context) {
        // commit() writes synchronously on the calling thread, and loginType must be non-null
        // because its ordinal is taken.
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putString("appid", appId)
                .putString("id", userId)
                .putString("token", token)
                .putInt("lt", loginType.ordinal())
                .putBoolean("center", centerLogin)
                .commit();
    }
}
