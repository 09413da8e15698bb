// Stand-in for the Midas pay SDK (com.tencent.midas, not served).
package com.tencent.midas.api;

public interface IAPMidasPayCallBack {
    void MidasPayCallBack(APMidasResponse response);

    void MidasPayNeedLogin();
}
