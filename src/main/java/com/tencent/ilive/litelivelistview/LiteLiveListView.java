/*
 * Extends ListView with pull-to-refresh at the top and pull-up load-more at the bottom, using a
 * header and a footer view that it creates itself. On each touch move, the header's visible height
 * or the footer's bottom margin grows by the finger delta divided by OFFSET_RATIO. On release,
 * passing a threshold calls IXListViewListener.onRefresh or onLoadMore. A Scroller then animates
 * the header or footer back, stepped in computeScroll, with mScrollTarget choosing which view it
 * drives. The caller ends a cycle with stopRefresh, finishRefreshDelayed or stopLoadMore. Scroll
 * callbacks are proxied: the list registers itself with the framework and forwards each event to
 * the user listener, a list of extra listeners and an up/down direction listener.
 */
package com.tencent.ilive.litelivelistview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.accessibility.AccessibilityEvent;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Scroller;

import com.tencent.thread.ThreadCenter;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.List;

public class LiteLiveListView extends ListView implements AbsListView.OnScrollListener,
        ThreadCenter.HandlerKeyable, IAddScrollList {
    public final static String TAG = "XListView";
    /**
     * Values for mScrollTarget.
     */
    public static final int SCROLL_BACK_HEADER = 0;
    public static final int SCROLL_BACK_FOOTER = 1;
    /**
     * Latest total reported to onScroll, header and footer rows included; handleTouch compares the
     * last visible position with it to tell that the bottom is reached.
     */
    public int totalItemCount;
    /**
     * Selects what computeScroll drives: 0 moves the header's visible height, any other value
     * moves the footer's bottom margin; resetFooterHeight sets 1.
     */
    public int mScrollTarget;
    /**
     * -1 means no gesture is being tracked; handleTouch resets it on release and reseeds it from
     * the next event.
     */
    public float mLastTouchY = -1; // save event y

    public Scroller mScroller; // used for scroll back
    public AbsListView.OnScrollListener mScrollListener; // user's scroll listener

    // the interface to trigger refresh and load more.
    public IXListViewListener mListViewListener;

    // -- header view
    public LiteLiveListViewHeader mHeaderView;
    // header layout 属性
    public FrameLayout mHeaderViewContent;

    // -- footer view
    public LiteLiveListViewFooter mFooterView;

    public static final int SCROLL_DURATION = 400; // scroll back duration
    /**
     * For example, a finger move of 18 px changes the header height or the footer margin by 10 px.
     */
    public static final float OFFSET_RATIO = 1.8f; // support iOS like pull
    /**
     * Collapsed resting height of the header; the refresh threshold and both resting heights in
     * animateHeaderToRefresh are shifted up by it.
     */
    public int mExtraHeaderOffset = 0; // 下拉到header vis的一半的时候，需要把header展示出来，比如弹幕全屏的时候，如果下拉到屏幕高度的一半的时候，header处于看不见的情况。

    public boolean mPullLoading; // is loading more?
    /**
     * Gates load-more on release and on footer click; false until setPullLoadEnable(true).
     */
    public boolean mEnablePullLoad;

    public boolean mEnablePullRefresh = true;
    public boolean mPullRefreshing = false; // is refreashing.

    public boolean mFooterAdded = false; // footer是不是添加进去
    public boolean footerViewEnable = true;
    /**
     * Replaced by half the footer's measured height after its first layout; a bottom margin pulled
     * past it arms load-more.
     */
    public int mThresHoldForLoading = 100; //距离底部的Offset，只要滑动大于该距离就可以出现加载更多的动画
    /**
     * Measured height of the header content after first layout; stays 0 before that, so any pull
     * past mExtraHeaderOffset then arms refresh.
     */
    public int mHeaderHeight;

    /**
     * Set by removeRefreshHeader; blocks handleTouch from resizing the header.
     */
    public boolean mHeaderRemoved = false;

    // whether pulling up the footer is still allowed (false once there is no more data)
    public boolean mCanLoadMore = true;

    public LiteLiveListView(Context context) {
        super(context);
        initWithContext(context);
    }

    public LiteLiveListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWithContext(context);
    }

    public LiteLiveListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initWithContext(context);
    }


    /**
     * Shared by all three constructors. super.setOnScrollListener is called because this class's
     * own setOnScrollListener only stores the user's listener. The header is added as a
     * non-selectable header row, while the footer is only built here and is attached later in
     * setAdapter.
     */
    private void initWithContext(Context context) {
        //listView 自动滚动时，采用的是decelerateInterpolator
        mScroller = new Scroller(context, new DecelerateInterpolator());
        // XListView need the scroll event, and it will dispatch the event to user's listener (as a proxy).
        super.setOnScrollListener(this);

        // init header view
        mHeaderView = new LiteLiveListViewHeader(context);
        mHeaderViewContent = (FrameLayout) mHeaderView.findViewById(R.id.xlistview_header_content);
        addHeaderView(mHeaderView, null, false);

        // init footer view
        mFooterView = new LiteLiveListViewFooter(context);

        // init header height
        mHeaderView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Read once the header has been laid out, after which the listener unregisters
                // itself.
                mHeaderHeight = mHeaderViewContent.getHeight();
                getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
        mFooterView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // For example, a 120 px footer gives a load-more threshold of 60 px.
                mThresHoldForLoading = mFooterView.getHeight() / 2;
                getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });

        // The platform overscroll effect is turned off; the header and footer show the pull
        // instead.
        setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The footer is attached only once, before super.setAdapter, and is skipped entirely if
        // setFooterViewEnable(false) was called first.
        if (!mFooterAdded && footerViewEnable) {
            mFooterAdded = true;
            addFooterView(mFooterView);
        }
        super.setAdapter(adapter);
    }

    public void hideTimeContainer() {
        mHeaderView.setTimeContainerVisible(false);
    }

    /**
     * whether the list is scrolled to its very top.
     */
    public boolean isAtTop() {
        // True when position 0 is the first visible row and its child sits exactly at top 0, or
        // when the list has no children yet.
        if (getFirstVisiblePosition() == 0){
            View firstView = getChildAt(0);
            if (firstView == null || firstView.getTop() == 0){
                return true;
            }
        }
        return false;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Stores the total for handleTouch's bottom check, then feeds three consumers in order:
        // the direction listener, the user listener, then the extra listeners.
        this.totalItemCount = totalItemCount;
        View top = view.getChildAt(0);
        if (top != null && mScrollDirection != null) {
            // Same first row: only a shift of more than 3 px in its top counts, and lastTop moves
            // only when a callback fires, so small shifts add up. For example, lastTop 0 followed
            // by tops of 2 and then 5 fires onScrollUp on the second call.
            if (firstVisibleItem == lastFirstVisible) {
                if (top.getTop() - lastTop > 3) {
                    mScrollDirection.onScrollUp(view, firstVisibleItem);
                    lastTop = top.getTop();
                } else if (lastTop - top.getTop() > 3) {
                    mScrollDirection.onScrollDown(view, firstVisibleItem);
                    lastTop = top.getTop();
                }
            } else {
                // A different first row: direction comes from the row index alone, and both
                // markers are reset to the new row.
                if (firstVisibleItem > lastFirstVisible) {
                    mScrollDirection.onScrollDown(view, firstVisibleItem);
                } else {
                    mScrollDirection.onScrollUp(view, firstVisibleItem);
                }
                lastFirstVisible = firstVisibleItem;
                lastTop = top.getTop();
            }
        }

        // forward scrollListener
        if (mScrollListener != null) {
            mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }

        //扩展的多个监听接口IAddScrollList
        if (mMOnscrollListenrList != null) {
            // Iterating from the end lets a listener remove itself during its callback without
            // shifting the listeners still to be called.
            for (int i = mMOnscrollListenrList.size() - 1; i >= 0; i--) {
                mMOnscrollListenrList.get(i).onScroll(LiteLiveListView.this,
                        firstVisibleItem, visibleItemCount, totalItemCount);
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (mScrollListener != null) {
            mScrollListener.onScrollStateChanged(view, scrollState);
        }

        //扩展的多个监听接口IAddScrollList
        if (mMOnscrollListenrList != null) {
            // Same reverse order as in onScroll.
            for (int i = mMOnscrollListenrList.size() - 1; i >= 0; i--) {
                mMOnscrollListenrList.get(i).onScrollStateChanged(LiteLiveListView.this, scrollState);
            }
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Size changes are forwarded after the superclass has handled them.
        if (mOnResizeListener != null) {
            mOnResizeListener.onResize(w, h, oldw, oldh);
        }
    }

    /**
     * Only hides or shows the header content. The header row stays, and handleTouch can still grow
     * it, but no READY state or refresh is started while disabled.
     */
    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
        // disable, hide the content
        if (!mEnablePullRefresh) {
            mHeaderViewContent.setVisibility(View.INVISIBLE);
        } else {
            mHeaderViewContent.setVisibility(View.VISIBLE);
        }

    }

    /**
     * removes the refresh header when pull refresh is disabled.
     */
    public void removeRefreshHeader() {
        // Takes effect only after pull refresh has been disabled; once the header row is removed,
        // mHeaderRemoved keeps handleTouch from resizing it.
        if (!mEnablePullRefresh) {
            mHeaderRemoved = true;
            removeHeaderView(mHeaderView);
        }
    }

    /**
     * enable or disable pull up load more feature.
     *
     * @param enable
     */
    public void setPullLoadEnable(boolean enable) {
        // Disabling collapses the footer content to height 0 and drops the click listener.
        // Enabling clears the loading flag, restores wrap-content height, passes the stored
        // noMoreHint to the footer and sets the normal state.
        mEnablePullLoad = enable;
        if (!mEnablePullLoad) {
            mFooterView.collapseContent();
            mFooterView.setOnClickListener(null);
        } else {
            mPullLoading = false;
            mFooterView.restoreHeight();
            mFooterView.setNoMoreHint(noMoreHint);
            mFooterView.setState(LiteLiveListViewFooter.STATE_NORMAL);
            // both "pull up" and "click" will invoke load more.
            mFooterView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rechecked on each click, because showNoMore turns load-more off without
                    // removing this listener.
                    if (mEnablePullLoad) {
                        startLoadMore();
                    }
                }
            });
        }
    }

    public void setExtraHeaderOffset(int offset) {
        mExtraHeaderOffset = offset;
        // Grows the header at once if it is shorter than the new collapsed height; a taller header
        // is left as it is.
        if (mHeaderView.getVisibleHeight() < offset) {
            mHeaderView.setVisibleHeight(offset);
        }
    }

    /**
     * stop refresh, reset header view.
     */

    public void stopRefresh() {
        // Does nothing unless a refresh is running. Clearing the flag first makes
        // animateHeaderToRefresh target mExtraHeaderOffset, which collapses the header.
        // resetHeaderState also cancels a pending finishRefreshDelayed chain.
        if (mPullRefreshing) {
            mPullRefreshing = false;
            resetHeaderState();
            animateHeaderToRefresh();
        }
    }

    /**
     * stop load more, reset footer view.
     */
    public void stopLoadMore() {
        // The footer margin is not touched here; resetFooterHeight scrolls it back when the finger
        // is released.
        if (mPullLoading) {
            mPullLoading = false;
            mFooterView.setState(LiteLiveListViewFooter.STATE_NORMAL);
        }
    }

    /**
     * no more data: disable load more and show the no-more hint.
     */
    public void showNoMore() {
        // With mCanLoadMore false, updateFooterHeight neither sets READY nor changes the margin,
        // so pulls at the bottom stop stretching the footer.
        mCanLoadMore = false;
        mEnablePullLoad = false;
        mFooterView.showNoMoreHint();
    }

    /**
     * enable load more again and show the normal footer hint.
     */
    public void showLoadMore() {
        // setPullLoadEnable(true) also resets mPullLoading and puts the footer back to its normal
        // state.
        mCanLoadMore = true;
        setPullLoadEnable(true);
        mFooterView.showLoadingHint();
    }

    public interface OnXScrollListener extends OnScrollListener {
        /**
         * you can listen ListView.OnScrollListener or this one. it will invoke onListViewScrolled when
         * header/footer scroll back.
         */
        public void onListViewScrolled(View view);
    }

    /**
     * implements this interface to listen to resize event
     **/
    public interface OnResizeListener {
        public void onResize(int w, int h, int oldw, int oldh);
    }

    private void invokeOnScrolling() {
        // Only a user listener that implements OnXScrollListener hears about header or footer size
        // changes; a plain OnScrollListener is skipped.
        if (mScrollListener instanceof OnXScrollListener) {
            OnXScrollListener l = (OnXScrollListener) mScrollListener;
            l.onListViewScrolled(LiteLiveListView.this);
        }
    }

    private void updateHeaderHeight(float delta) {
        // The delta is truncated to int, so on each event any fraction is dropped, e.g. a 1.5 px
        // raw move gives 0.83 and adds nothing. A laid-out height above mHeaderHeight +
        // mExtraHeaderOffset shows READY, and anything at or below it shows NORMAL.
        mHeaderView.setVisibleHeight((int) delta
                + mHeaderView.getVisibleHeight());
        if (mEnablePullRefresh && !mPullRefreshing) { // 未处于刷新状态，更新箭头
            if (mHeaderView.getVisibleHeight() > mHeaderHeight + mExtraHeaderOffset) {
                mHeaderView.setState(LiteLiveListViewHeader.STATE_READY);
            } else {
                resetHeaderState();
            }
        }
        // Keeps the list pinned to its first row while the header grows.
        setSelection(0); // scroll to top each time
    }

    private void resetHeaderState() {
        mHeaderView.setState(LiteLiveListViewHeader.STATE_NORMAL);
        // Returning to NORMAL also drops any queued delayed header steps.
        cancelPendingTasks();
    }

    /**
     * Removes every step of the finishRefreshDelayed chain, so a stopped or restarted refresh is
     * not later overridden by a stale DONE state or collapse.
     */
    private void cancelPendingTasks() {
        ThreadCenter.removeTask(this, mAutoRefreshRunnable);
        ThreadCenter.removeTask(this, mResetHeaderRunnable);
        ThreadCenter.removeTask(this, mHideHeaderRunnable);
    }

    private void updateFooterHeight(float delta) {
        // For example, margin 30, delta 15 and threshold 40 give 45, which shows READY and becomes
        // the new margin. A negative total is ignored by setBottomMargin, so the previous margin
        // stays.
        int height = mFooterView.getBottomMargin() + (int) delta;
        if (mCanLoadMore && !mPullLoading) {
            if (height > mThresHoldForLoading) { // height enough to invoke load more.
                mFooterView.setState(LiteLiveListViewFooter.STATE_READY);
            } else {
                mFooterView.setState(LiteLiveListViewFooter.STATE_NORMAL);
            }
        }
        if (mCanLoadMore) {
            mFooterView.setBottomMargin(height);
        }
    }

    private void resetFooterHeight() {
        int bottomMargin = mFooterView.getBottomMargin();
        // Animates the margin from its current value down to 0 over SCROLL_DURATION; when the
        // margin is already 0, there is nothing to animate.
        if (bottomMargin > 0) {
            mScrollTarget = 1;
            mScroller.startScroll(0, bottomMargin, 0, -bottomMargin,
                    SCROLL_DURATION);
            // invalidate leads to computeScroll, which steps the Scroller each frame.
            invalidate();
        }
    }

    private void startLoadMore() {
        // The flag is set before onLoadMore, so a later release while loading does not start
        // another load.
        mPullLoading = true;
        mFooterView.setState(LiteLiveListViewFooter.STATE_LOADING);
        if (mListViewListener != null) {
            mListViewListener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return handleTouch(ev);
    }

    private boolean handleTouch(MotionEvent ev) {
        // Seeds the reference after a reset, so the first move of a gesture with no recorded down
        // yields a zero delta.
        if (mLastTouchY == -1) {
            mLastTouchY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastTouchY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Raw screen coordinates are used; a positive delta means the finger moved down.
                final float deltaY = ev.getRawY() - mLastTouchY;
                mLastTouchY = ev.getRawY();
                // At the top, the header grows when it is already taller than its collapsed
                // offset, or when the finger moves down and the first row would drop below the top
                // edge (&& binds tighter than ||). Otherwise, at the last row, the footer grows
                // when it is already pulled or the finger moves up; the delta is negated so that
                // an upward pull is positive.
                if (getFirstVisiblePosition() == 0) {
                    if (!mHeaderRemoved
                            && (mHeaderView.getVisibleHeight() > mExtraHeaderOffset
                            || deltaY > 0.0f
                            && getChildAt(0) != null
                            && getChildAt(0).getTop() + deltaY > 0)
                    ) {
                        // the first item is showing, header has shown or pull down.
                        updateHeaderHeight(deltaY / OFFSET_RATIO);
                        invokeOnScrolling();
                    }
                } else if (getLastVisiblePosition() == totalItemCount - 1
                        && (mFooterView.getBottomMargin() > 0 || deltaY < 0)) {
                    // last item, already pulled up or want to pull up.
                    updateFooterHeight(-deltaY / OFFSET_RATIO);
                }
                break;
            default:
                // Any action other than down or move, including up and cancel, ends the pull.
                mLastTouchY = -1; // reset
                if (getFirstVisiblePosition() == 0) {
                    // A refresh starts only when the header is released taller than mHeaderHeight
                    // + mExtraHeaderOffset; for example, 60 + 0 needs more than 60 px.
                    if (mEnablePullRefresh && !mPullRefreshing && mHeaderView.getVisibleHeight() > mHeaderHeight + mExtraHeaderOffset) {
                        mPullRefreshing = true;
                        mHeaderView.setState(LiteLiveListViewHeader.STATE_REFRESHING);
                        if (mListViewListener != null) {
                            mListViewListener.onRefresh();
                        }
                    }
                    // Runs even when no refresh starts, so a short pull springs back to
                    // mExtraHeaderOffset.
                    animateHeaderToRefresh();
                } else if (getLastVisiblePosition() == totalItemCount - 1) {
                    // invoke load more.
                    if (mEnablePullLoad && !mPullLoading && mFooterView.getBottomMargin() > mThresHoldForLoading) {
                        startLoadMore();
                    }
                    // The margin always springs back to 0, whether or not loading started.
                    resetFooterHeight();
                }
                break;
        }
        try {
            // An exception from the framework's touch handling is printed, and the event is
            // reported as consumed.
            return super.onTouchEvent(ev);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return true;
    }

    @Override
    public void computeScroll() {
        // True while an animation from animateHeaderToRefresh, startRefreshAnimation or
        // resetFooterHeight is running. Each frame applies the current Y and posts another redraw
        // until the animation ends.
        if (mScroller.computeScrollOffset()) {
            if (mScrollTarget == 0) {
                mHeaderView.setVisibleHeight(mScroller.getCurrY());
            } else {
                mFooterView.setBottomMargin(mScroller.getCurrY());
            }
            postInvalidate();
            invokeOnScrolling();
        }
        super.computeScroll();
    }

    /**
     * The target is mExtraHeaderOffset, or mHeaderHeight above it while refreshing and currently
     * taller than that. For example, with header 60 and offset 0: refreshing at 90 scrolls to 60,
     * refreshing at 50 scrolls to 0, and when not refreshing it always scrolls to 0.
     */
    private void animateHeaderToRefresh() {
        int height = mHeaderView.getVisibleHeight();
        int finalHeight = mExtraHeaderOffset;

        // Already resting at the collapsed offset, so there is nothing to animate.
        if (height == finalHeight) {
            return;
        }

        if (mPullRefreshing) {
            if (height > mHeaderHeight + finalHeight) {
                finalHeight += mHeaderHeight;
            }
        }

        mScrollTarget = 0; // set refresh view distance from top edge.
        mScroller.startScroll(0, height, 0, finalHeight - height,
                SCROLL_DURATION);
        // trigger computeScroll
        invalidate();
    }

    public LiteLiveListViewHeader getRefreshHeader() {
        return mHeaderView;
    }

    public LiteLiveListViewFooter getFooterView() {
        return mFooterView;
    }

    public void setFooterViewEnable(boolean enable) {
        footerViewEnable = enable;
    }

    public void setFooterTextColor(int color) {
        mFooterView.setTextColor(color);
    }

    public void setFooterHeight(int height) {
        mFooterView.setMinimumHeight(height);
    }

    /**
     * after a second shows the refresh-done hint, then hides the header.
     */
    public void finishRefreshDelayed() {
        // Clears any earlier chain, then after 1000 ms shows DONE (only if still refreshing),
        // collapses the header 500 ms later, and resets it to NORMAL 400 ms after that.
        cancelPendingTasks();
        ThreadCenter.postDelayed(this, mAutoRefreshRunnable, 1000);
    }


    public Runnable mResetHeaderRunnable = new Runnable() {
        @Override
        public void run() {
            resetHeaderState();
        }
    };

    public Runnable mAutoRefreshRunnable = new Runnable() {
        @Override
        public void run() {
            // If the refresh has already ended, nothing further is scheduled.
            if (mPullRefreshing) {
                mPullRefreshing = false;
                mHeaderView.setState(LiteLiveListViewHeader.STATE_DONE);
                ThreadCenter.postDelayed(LiteLiveListView.this, mHideHeaderRunnable, 500);
            }
        }
    };

    public Runnable mHideHeaderRunnable = new Runnable() {
        @Override
        public void run() {
            // mPullRefreshing is already false, so the animation collapses the header to
            // mExtraHeaderOffset; the reset is queued to match the 400 ms SCROLL_DURATION.
            ThreadCenter.postDelayed(LiteLiveListView.this, mResetHeaderRunnable, 400);
            animateHeaderToRefresh();
        }
    };

    public void setXListViewListener(IXListViewListener l) {
        mListViewListener = l;
    }

    public void startRefresh() {
        // Starts a refresh from code with no pull: the header is sized to the refresh height
        // before the state change and onRefresh.
        mHeaderView.setVisibleHeight(mHeaderHeight + mExtraHeaderOffset);
        mPullRefreshing = true;
        mHeaderView.setState(LiteLiveListViewHeader.STATE_REFRESHING);
        if (mListViewListener != null) {
            mListViewListener.onRefresh();
        }
        animateHeaderToRefresh();
    }

    public void startRefreshAnimation() {
        mPullRefreshing = true;
        mHeaderView.setState(LiteLiveListViewHeader.STATE_REFRESHING);
        mScrollTarget = 0; // set refresh view distance from top edge.
        // Animates from 0 to mHeaderHeight, ignoring mExtraHeaderOffset, and does not call
        // onRefresh.
        mScroller.startScroll(0, 0, 0, mHeaderHeight, SCROLL_DURATION);
        // trigger computeScroll
        invalidate();
    }


    public void setNoMoreHint(String noMoreHint) {
        this.noMoreHint = noMoreHint;
    }

    /**
     * Reaches the footer only inside setPullLoadEnable(true), so it must be set before that call.
     */
    public String noMoreHint = "";

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flg = false;
        try {
            // An exception from the framework's key handling is printed, and the key is reported
            // unhandled.
            flg = super.onKeyDown(keyCode, event);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flg;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean flg = false;
        try {
            // Same handling as onKeyDown.
            flg = super.onKeyUp(keyCode, event);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flg;
    }

    @Override
    public boolean onRequestSendAccessibilityEvent(final View child, final AccessibilityEvent event) {
        boolean b = false;
        try {
            // Only ConcurrentModificationException is caught, in which case the event is reported
            // as not sent.
            b = super.onRequestSendAccessibilityEvent(child, event);
        } catch (ConcurrentModificationException e) {
            e.printStackTrace();
        }
        return b;
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        try {
            // An exception thrown during layout is printed instead of propagating.
            super.onLayout(changed, l, t, r, b);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        try {
            // IndexOutOfBoundsException is a RuntimeException, so both clauses lead to the same
            // printout.
            super.dispatchDraw(canvas);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The delayed header runnables are posted with this view as their ThreadCenter key, and
        // the same key is cleared here.
        ThreadCenter.clear(this);
    }


    /* scroll direction */

    public int lastTop = 0;
    /**
     * Direction-tracking state for onScroll: the first visible position and its child's top at the
     * last reported change.
     */
    public int lastFirstVisible = 0;

    public IScrollDirection mScrollDirection;

    public void setUpDownListener(IScrollDirection upDownListener) {
        if (upDownListener != null) {
            // Seeds the markers from the current position, so the first onScroll compares against
            // where the list really is.
            lastFirstVisible = getFirstVisiblePosition();
            View top = getChildAt(0);
            if (top != null) {
                lastTop = top.getTop();
            }
        }
        mScrollDirection = upDownListener;
    }


    /**********************addScrollListener*****************************/

    public List<IAddScrollList.MOnScrollListener> mMOnscrollListenrList;

    @Override
    public void addScrollListener(MOnScrollListener listener) {
        // The list is created on the first add. Adding the same listener twice registers it twice,
        // and each remove drops only one entry.
        if (mMOnscrollListenrList == null) {
            mMOnscrollListenrList = new ArrayList<IAddScrollList.MOnScrollListener>();
        }
        mMOnscrollListenrList.add(listener);
    }

    @Override
    public void removeScrollListener(MOnScrollListener listener) {
        if (mMOnscrollListenrList != null) {
            mMOnscrollListenrList.remove(listener);
        }
    }

    public void clearScrollListeners() {
        if (mMOnscrollListenrList != null) {
            mMOnscrollListenrList.clear();
        }
    }

    public int itemHeight = 0;

    public int getScrollDistance(final AbsListView view) {
        final View topChild = view.getChildAt(0);
        // With no children, the distance is 0 and itemHeight keeps its last value.
        if (topChild == null) {
            return 0;
        }

        itemHeight = topChild.getHeight();
        int firstVisiblePosition = view.getFirstVisiblePosition();
        int top = topChild.getTop();

        int scrollDistance = 0;

        // Estimates the offset by assuming every row is as tall as the current top child; for
        // example, first visible 3, row height 100 and top -20 give 320.
        scrollDistance = -top + firstVisiblePosition * topChild.getHeight() + 0;

        return scrollDistance;
    }

    public void setOnResizeListener(OnResizeListener onResizeListener) {
        mOnResizeListener = onResizeListener;
    }

    /**
     * Overrides ListView's setter: the framework keeps this view as its listener, and onScroll and
     * onScrollStateChanged forward to l.
     */
    public void setOnScrollListener(AbsListView.OnScrollListener l) {
        mScrollListener = l;
    }

    public OnResizeListener mOnResizeListener;
}
