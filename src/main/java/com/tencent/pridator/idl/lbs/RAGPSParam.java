/*
 * Options for IRALbsModule.startGpsLocation: a timeout, the CoordinateType of the result, a
 * desired accuracy and a string map of extra settings, all stored without checks.
 */
package com.tencent.pridator.idl.lbs;

import java.util.HashMap;

public class RAGPSParam {
    /**
     * Timeout
     */
    public long mTimeout;
    /**
     * The type of longitude and latitude
     */
    public CoordinateType mCoordinate;
    /**
     * Desired accuracy
     */
    public double mDesiredAccuracy;
    /**
     * Extension fields
     */
    public HashMap<String, String> mExtensions;

    /**
     * Each key is a string equal to its own constant name; no code in this class reads them.
     */
    public static final String EXTRA_INTERVAL = "EXTRA_INTERVAL";
    public static final String EXTRA_PHONE_NUMBER = "EXTRA_PHONE_NUMBER";
    public static final String EXTRA_QQ = "EXTRA_QQ";

    /**
     * The extensions map is kept by reference, not copied, so later edits by the caller show
     * through getExtensions; a null map prints as "null" in toString.
     */
    public RAGPSParam(long timeout, CoordinateType coordinate, double desiredAccuracy, HashMap<String, String> extensions) {
        this.mTimeout = timeout;
        this.mCoordinate = coordinate;
        this.mDesiredAccuracy = desiredAccuracy;
        this.mExtensions = extensions;
    }

    public CoordinateType getCoordinate() {
        return mCoordinate;
    }

    public double getDesiredAccuracy() {
        return mDesiredAccuracy;
    }

    public HashMap<String, String> getExtensions() {
        return mExtensions;
    }

    public long getTimeout() {
        return mTimeout;
    }

    @Override
    public String toString() {
        return "RAGPSParam{" +
                "mTimeout=" + mTimeout +
                ",mCoordinate=" + mCoordinate +
                ",mDesiredAccuracy=" + mDesiredAccuracy +
                ",mExtensions=" + mExtensions +
                "}";
    }
}
