/*
 * Search options for IRALbsModule.searchPoi: center coordinates with their CoordinateType, page
 * size, timeout and an extension map. The page number is not part of this object; searchPoi takes
 * it as a separate argument.
 */
package com.tencent.pridator.idl.lbs;

import java.util.HashMap;

public class RAPOIListParam {
    /**
     * The type of longitude and latitude
     */
    public CoordinateType mType;
    /**
     * longitude
     */
    public double mLongitude;
    /**
     * Latitude
     */
    public double mLatitude;
    /**
     * Size of a single page
     */
    public long mPageSize;
    /**
     * Timeout
     */
    public long mTimeout;
    /**
     * Extension fields
     */
    public HashMap<String, String> mExtensions;

    /**
     * Longitude precedes latitude, as in RAAddressParam, and page size and timeout are both longs,
     * so swapping either pair also compiles. The extensions map is stored by reference, not
     * copied.
     */
    public RAPOIListParam(CoordinateType type, double longitude, double latitude, long pageSize, long timeout, HashMap<String, String> extensions) {
        this.mType = type;
        this.mLongitude = longitude;
        this.mLatitude = latitude;
        this.mPageSize = pageSize;
        this.mTimeout = timeout;
        this.mExtensions = extensions;
    }

    public HashMap<String, String> getExtensions() {
        return mExtensions;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    public long getPageSize() {
        return mPageSize;
    }

    public long getTimeout() {
        return mTimeout;
    }

    public CoordinateType getType() {
        return mType;
    }

    /**
     * Fields print in declaration order; a null type or map prints as "null".
     */
    @Override
    public String toString() {
        return "RAPOIListParam{" +
                "mType=" + mType +
                ",mLongitude=" + mLongitude +
                ",mLatitude=" + mLatitude +
                ",mPageSize=" + mPageSize +
                ",mTimeout=" + mTimeout +
                ",mExtensions=" + mExtensions +
                "}";
    }
}
