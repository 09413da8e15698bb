// Stand-in for the Midas pay SDK (com.tencent.midas, not served).
package com.tencent.midas.api;

public interface IAPMidasNetCallBack {
    void MidasNetError(String reqType, int errorCode, String errorMsg);

    void MidasNetStop(String reqType);

    void MidasNetFinish(String reqType, String result);
}
