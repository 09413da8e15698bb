/*
 * Contract for a pull-to-refresh container around web content: it starts, stops and resets
 * refreshing, can be enabled, hosts a replaceable refresh view, and notifies a listener with the
 * parent view.
 */
package com.tencent.okweb.framework.widget;

import android.view.View;

public interface IWebRefreshParent {
    void startRefresh();

    void setRefreshView(View view);

    void setRefreshListener(RefreshListener listener);

    void setRefreshing(boolean refreshing);

    void stopRefresh();

    void setRefreshEnabled(boolean enabled);

    void resetRefresh();

    View getRefreshView();

    interface RefreshListener {
        <T extends View> void onRefresh(T parent);
    }
}
