/*
 * Result of LoginServiceInterface.logout: success, or an error code with a message.
 */
package com.tencent.falco.base.libapi.login;

public interface LogoutCallback {

    void onLogoutSuccess();

    void onLogoutError(int code, String message);
}
