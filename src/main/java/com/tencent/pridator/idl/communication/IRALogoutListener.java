/*
 * Logout listener with separate success, error (code and message) and completion callbacks.
 */
package com.tencent.pridator.idl.communication;

public interface IRALogoutListener {
    void onLogoutSuccess();

    void onLogoutError(int errCode, String errMsg);

    void onLogoutComplete();
}
