/*
 * Result of one POI search page, delivered through ILocationListener.onPoiList. An mError of 0
 * means success under that listener's contract, and mDescription describes the outcome. Paging
 * state comes back in mNextCookie, mTotalCount and mIsEnd, next to the page's POIs.
 */
package com.tencent.pridator.idl.lbs;

import java.util.ArrayList;

public class RAPOIListResult {
    /**
     * Status error code
     */
    public int mError;
    /**
     * Description of the request result
     */
    public String mDescription;
    /**
     * An internal request ID
     */
    public long mRequestId;
    /**
     * Cookie for the next page
     */
    public String mNextCookie;
    /**
     * Total count of results
     */
    public long mTotalCount;
    /**
     * Whether the search has reached the end
     */
    public boolean mIsEnd;
    /**
     * Results
     */
    public ArrayList<RAPOI> mPois;

    /**
     * mRequestId is a long, unlike the String request id passed to IRALbsModule.searchPoi, so the
     * two are not interchangeable. The POI list is stored by reference, not copied.
     */
    public RAPOIListResult(int error, String description, long requestId, String nextCookie, long totalCount, boolean isEnd, ArrayList<RAPOI> pois) {
        this.mError = error;
        this.mDescription = description;
        this.mRequestId = requestId;
        this.mNextCookie = nextCookie;
        this.mTotalCount = totalCount;
        this.mIsEnd = isEnd;
        this.mPois = pois;
    }

    public String getDescription() {
        return mDescription;
    }

    public int getError() {
        return mError;
    }

    public boolean isEnd() {
        return mIsEnd;
    }

    public String getNextCookie() {
        return mNextCookie;
    }

    public ArrayList<RAPOI> getPois() {
        return mPois;
    }

    public long getRequestId() {
        return mRequestId;
    }

    public long getTotalCount() {
        return mTotalCount;
    }

    /**
     * The POI list is rendered by ArrayList, which calls each RAPOI.toString, so the output grows
     * with the page size.
     */
    @Override
    public String toString() {
        return "RAPOIListResult{" +
                "mError=" + mError +
                ",mDescription=" + mDescription +
                ",mRequestId=" + mRequestId +
                ",mNextCookie=" + mNextCookie +
                ",mTotalCount=" + mTotalCount +
                ",mIsEnd=" + mIsEnd +
                ",mPois=" + mPois +
                "}";
    }
}
