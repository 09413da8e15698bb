/*
 * One point of interest, as carried in RAPOIListResult.mPois: id, readable address, coordinates,
 * name, category and distance. It is a plain holder with public fields; getters return them
 * unchanged and toString lists every field.
 */
package com.tencent.pridator.idl.lbs;

public class RAPOI {
    /**
     * ID of POI
     */
    public String mId;
    /**
     * Readable address
     */
    public String mAddress;
    /**
     * Longitude
     */
    public double mLongitude;
    /**
     * Latitude
     */
    public double mLatitude;
    /**
     * Name of POI
     */
    public String mName;
    /**
     * Category
     */
    public String mCatalog;
    /**
     * Distance
     */
    public String mDistance;

    /**
     * Argument order is id, address, longitude, latitude, name, catalog, distance; with two
     * doubles and five strings, swaps compile unnoticed.
     */
    public RAPOI(String id, String address, double longitude, double latitude, String name, String catalog, String distance) {
        this.mId = id;
        this.mAddress = address;
        this.mLongitude = longitude;
        this.mLatitude = latitude;
        this.mName = name;
        this.mCatalog = catalog;
        this.mDistance = distance;
    }

    public String getAddress() {
        return mAddress;
    }

    public String getCatalog() {
        return mCatalog;
    }

    /**
     * Distance is kept as text, so sorting or comparing by distance needs parsing by the caller.
     */
    public String getDistance() {
        return mDistance;
    }

    /**
     * Returns mId; the getter name differs from the field name.
     */
    public String getPoiId() {
        return mId;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    public String getName() {
        return mName;
    }

    @Override
    public String toString() {
        return "RAPOI{" +
                "mId=" + mId +
                ",mAddress=" + mAddress +
                ",mLongitude=" + mLongitude +
                ",mLatitude=" + mLatitude +
                ",mName=" + mName +
                ",mCatalog=" + mCatalog +
                ",mDistance=" + mDistance +
                "}";
    }
}
