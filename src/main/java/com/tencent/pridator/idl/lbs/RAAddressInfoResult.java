package com.tencent.pridator.idl.lbs;

/**
 * Delivered through ILocationListener.onAddressInfo. An mError of zero means success.
 */
public class RAAddressInfoResult {
    /**
     * Status error code
     */
    public int mError;
    /**
     * Description of the request result
     */
    public String mDescription;
    /**
     * The address found
     */
    public String mAddress;
}
