/*
 * Lets a scrolling view register and remove MOnScrollListener instances. The listener's methods
 * are empty by default, so a subclass overrides only the events it needs. Scroll states are 0 for
 * idle, 1 for touch and 2 for fling.
 */
package com.tencent.ilive.litelivelistview;

import android.view.View;

public interface IAddScrollList {
    public abstract class MOnScrollListener {
        public int SCROLL_STATE_IDLE = 0;
        public int SCROLL_STATE_TOUCH = 1;
        public int SCROLL_STATE_FLING = 2;

        public void onScrollStateChanged(View view, int scrollState) {
        }

        public void onScroll(View view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }
    }

    void addScrollListener(IAddScrollList.MOnScrollListener Object);

    void removeScrollListener(IAddScrollList.MOnScrollListener Object); //移除滑动监听
}
