package com.tencent.pridator.idl.lbs;

import com.tencent.pridator.idl.permission.IRAPermissionModule;

/**
 * The caller chooses each requestId string, and cancelRequest takes that same string. Only
 * startGpsLocation returns a value. The address and POI calls return void, so their results reach
 * the caller only through the listener's callbacks.
 */
public interface IRALbsModule {
    /**
     * @return true if Location Module is available.
     */
    boolean isAvailable();

    /**
     * Set permission module
     * @param permission permission module
     */
    void setPermissionModule(IRAPermissionModule permission);

    /**
     * Cancel a location request
     * @param requestId id of the request to cancel
     */
    void cancelRequest(String requestId);

    /**
     * Asynchronously obtain GPS information
     * param: requestId of the results obtained
     * param: parameters of gps info
     * param: callback for the result
     * @return a request id.
     */
    int startGpsLocation(String requestId, RAGPSParam gpsParam, ILocationListener listener);

    /**
     * Asynchronously request address information
     * param: requestId of the results obtained
     * param: Parameters of requested Address Information
     * param: callback for the result
     */
    void requestAddress(String requestId, RAAddressParam param, ILocationListener listener);

    /**
     * Asynchronously request information on nearby POIs
     * param: requestId of the results obtained
     * param: The page number of paging load
     * param: Parameters of retrieving
     * param: callback for the result
     */
    void searchPoi(String requestId, int page, RAPOIListParam param, ILocationListener listener);
}
