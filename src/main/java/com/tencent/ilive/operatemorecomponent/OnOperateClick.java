/*
 * Callback that reports which operation the user picked, as one value of the nested enum.
 */
package com.tencent.ilive.operatemorecomponent;

public interface OnOperateClick {
    public enum OperateType {
        DEFAULT,
        MORE,
        BEAUTY,
        FILTER,
        CAMERA,
        MIRROR,
        ADMIN,
        ADMIN_HISTORY,
    }
    void onClick(OperateType operateType);
}
