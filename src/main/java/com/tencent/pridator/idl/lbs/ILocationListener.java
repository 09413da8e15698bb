package com.tencent.pridator.idl.lbs;

/**
 * Implementers must supply all three callbacks, even when the listener is handed to only one kind
 * of request.
 */
public interface ILocationListener {
    /**
     * Gps result callback
     * error == 0    Succeeded
     * error != 0    Failed
     */
    void onGpsInfo(RAGPSInfo result);

    /**
     * Address result callback
     * error == 0    Succeeded
     * error != 0    Failed
     */
    void onAddressInfo(RAAddressInfoResult result);

    /**
     * Poi result callback
     * error == 0    Succeeded
     * error != 0    Failed
     */
    void onPoiList(RAPOIListResult result);
}
