/*
 * Callbacks through which HistoryDataMgr tells a page about loading and data changes.
 */
package com.tencent.ilive.supervisionhistorycomponent.ui;

public interface RefreshListener {
    void onLoadStart();
    void onDataChanged();
    void onLoadComplete(boolean isReachEnd);
    void onRefreshComplete();
}
