/*
 * Callback that reports the outcome of a role change, with error code and text.
 */
package com.tencent.pe.core.Interface;

public interface  IMediaChangeRoleDelegate {

    void onChangeRoleComplete(int errCode, String errStr, int action, String source);
}
