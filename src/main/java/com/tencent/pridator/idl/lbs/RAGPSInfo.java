package com.tencent.pridator.idl.lbs;

/**
 * Delivered through ILocationListener.onGpsInfo. An mError of zero means success.
 */
public class RAGPSInfo {
    /**
     * Status error code
     */
    public int mError;
    /**
     * Description of the request result
     */
    public String mDescription;
    /**
     * Latitude in degrees
     */
    public double mLatitude;
    /**
     * Longitude in degrees
     */
    public double mLongitude;
}
