package com.tencent.pridator.idl.lbs;

/**
 * Values compare and serialize by ordinal in declaration order, so inserting a constant renumbers
 * later ones.
 */
public enum CoordinateType {
    /**
     * GCJ-02
     */
    COORDINATE_TYPE_GCJ02,
    /**
     * WGS-84 (World Geodetic System)
     */
    COORDINATE_TYPE_WGS84,
}
