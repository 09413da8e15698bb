/*
 * Login lifecycle states, including in-progress, failed, logging-out and guest.
 */
package com.tencent.pridator.idl.communication;

public enum  RALoginState {
    STATE_NO_LOGIN,
    STATE_LOGIN_ING,
    STATE_LOGIN_SUCCESS,
    STATE_LOGIN_FAILED,
    STATE_LOGOUT_ING,
    STATUS_GUEST,
}
