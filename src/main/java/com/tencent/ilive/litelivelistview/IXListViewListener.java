package com.tencent.ilive.litelivelistview;

/**
 * Listener that a list calls to refresh or to load more items.
 */
public interface IXListViewListener {
    public void onRefresh();

    public void onLoadMore();
}
