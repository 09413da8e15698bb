// Stand-in for the Midas pay SDK (com.tencent.midas, not served): the outcome of one payment.
package com.tencent.midas.api;

public class APMidasResponse {
    public int resultCode;
    public String resultMsg;
}
