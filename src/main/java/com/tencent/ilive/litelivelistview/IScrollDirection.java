package com.tencent.ilive.litelivelistview;

import android.widget.AbsListView;

/**
 * Callbacks for scroll direction, each given the AbsListView and its current scroll state.
 */
public interface IScrollDirection {

    //向上滑动
    void onScrollUp(AbsListView view, int scrollState);

    //向下滑动
    void onScrollDown(AbsListView view, int scrollState);
}
