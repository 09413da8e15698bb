/*
 * Input for IRALbsModule.requestAddress: one coordinate pair plus the CoordinateType that says how
 * to read it. The fields are public and can be changed after construction.
 */
package com.tencent.pridator.idl.lbs;

public class RAAddressParam {
    /**
     * The type of input longitude and latitude
     */
    public CoordinateType mType;
    /**
     * Longitude
     */
    public double mLongitude;
    /**
     * Latitude
     */
    public double mLatitude;


    /**
     * Longitude comes before latitude, and nothing checks ranges or nulls, so swapped arguments
     * compile and silently name another place.
     */
    public RAAddressParam(CoordinateType type, double longitude, double latitude) {
        this.mType = type;
        this.mLongitude = longitude;
        this.mLatitude = latitude;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    public CoordinateType getType() {
        return mType;
    }

    @Override
    public String toString() {
        return "RAAddressParam{" +
                "mType=" + mType +
                ",mLongitude=" + mLongitude +
                ",mLatitude=" + mLatitude +
                "}";
    }
}
