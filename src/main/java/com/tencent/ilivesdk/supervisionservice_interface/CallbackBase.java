package com.tencent.ilivesdk.supervisionservice_interface;

/**
 * Base callback with error report.
 */
public interface CallbackBase {
    /**
     * Every callback here inherits this; isTimeOut separates timeouts from failures reported by
     * errCode.
     */
    void onFail(boolean isTimeOut, int errCode, String errMsg);
}
