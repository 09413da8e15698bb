/*
 * Bottom row of LiteLiveListView: a content view whose bottom margin grows as the list is pulled
 * up, plus two text views, one for the normal, ready and loading hints and one for the no-more
 * hint. The list drives it through setState, setBottomMargin, collapseContent and restoreHeight,
 * and the show*Hint methods. Hint texts come from string resources and can be replaced with
 * setHints.
 */
package com.tencent.ilive.litelivelistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public class LiteLiveListViewFooter extends LinearLayout {
    /**
     * State values passed in by LiteLiveListView; setState treats any other value as normal.
     */
    public final static int STATE_NORMAL = 0;
    public final static int STATE_READY = 1;
    public final static int STATE_LOADING = 2;

    public Context mContext;

    public View mContentView;
    public TextView mHintView;
    public TextView mNoMoreHint_text;


    /**
     * Empty until setNoMoreHint is called; showNoMoreHint displays whatever is stored at that
     * moment.
     */
    public String mNoMoreHint = "";
    public CharSequence mHintLoadingText;
    public CharSequence mHintNormalText;
    public CharSequence mHintReadyText;

    public LiteLiveListViewFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LiteLiveListViewFooter(Context context) {
        super(context);
        initView(context);
    }

    public void setNoMoreHint(String hint_text) {
        mNoMoreHint = hint_text;
    }

    public void setNormalHint(String hint_text) {
        mHintView.setText(hint_text);
    }

    public void setState(int state) {
        // The hint is hidden first, so STATE_LOADING leaves it hidden and only changes its text,
        // while ready and normal show it again.
        mState = state;
        mHintView.setVisibility(View.GONE);
        if (state == STATE_READY) {
            mHintView.setVisibility(View.VISIBLE);
            mHintView.setText(mHintReadyText);
        } else if (state == STATE_LOADING) {
            mHintView.setText(mHintLoadingText);
        } else {
            mHintView.setVisibility(View.VISIBLE);
            mHintView.setText(mHintNormalText);
        }
    }

    public void setTextColor(int color) {
        mHintView.setTextColor(color);
    }

    private void initView(Context context) {
        mContext = context;
        // Inflated directly into this layout; the ids looked up below must exist in it.
        LayoutInflater.from(mContext).inflate(R.layout.layout_litelive_listview_footer, this);

        mContentView = (View) findViewById(R.id.xlistview_footer_content);
        mHintView = (TextView) findViewById(R.id.xlistview_footer_hint_textview);

        mNoMoreHint_text = (TextView) findViewById(R.id.xlistview_footer_no_more_hint_textview);

        mHintLoadingText = getResources().getText(R.string.xlistview_footer_hint_loading);
        mHintNormalText = getResources().getText(R.string.xlistview_footer_hint_normal);
        mHintReadyText = getResources().getText(R.string.xlistview_footer_hint_ready);
    }

    /**
     * set bottom margin of LiteLiveListViewFooter. please do not set bottom margin smaller than 0 or you will not see
     * LiteLiveListViewFooter.
     * 设置底部bottom
     * @param height
     */
    public void setBottomMargin(int height) {

        // A negative height is ignored and the previous margin stays, so LiteLiveListView's
        // arithmetic never drives the margin below 0.
        if (height < 0) {
            return;
        }
        // The cast requires the content view's params to be LinearLayout.LayoutParams.
        LayoutParams lp = (LayoutParams) mContentView.getLayoutParams();
        lp.bottomMargin = height;
        mContentView.setLayoutParams(lp);
    }


    /**
     * get bottom margin of LiteLiveListViewFooter.
     *
     * @return
     */
    public int getBottomMargin() {
        LayoutParams lp = (LayoutParams) mContentView.getLayoutParams();
        return lp.bottomMargin;
    }

    /**
     * A null argument keeps the current text; the shown hint is refreshed only in the normal and
     * ready states.
     */
    public void setHints(CharSequence loading, CharSequence normal, CharSequence ready) {

        if (loading != null) {
            mHintLoadingText = loading;
        }

        if (normal != null) {
            mHintNormalText = normal;
        }

        if (ready != null) {
            mHintReadyText = ready;
        }

        updateHint();
    }

    /**
     * 隐藏
     */
    public void hideHint() {
        mHintView.setVisibility(View.GONE);
    }

    public void showHint() {
        mHintView.setVisibility(View.VISIBLE);
    }

    public void showLoadingHint() {
        mNoMoreHint_text.setVisibility(View.GONE);
        mHintView.setVisibility(View.VISIBLE);
    }

    public void showNoMoreHint() {
        // Swaps which text view is visible; showLoadingHint swaps them back.
        mNoMoreHint_text.setVisibility(View.VISIBLE);
        mHintView.setVisibility(View.GONE);
        mNoMoreHint_text.setText(mNoMoreHint);
    }

    /**
     * 恢复一下视图的高度
     */
    public void restoreHeight() {
        LayoutParams lp = (LayoutParams) mContentView
                .getLayoutParams();
        // Undoes collapseContent by returning the content to wrap-content height.
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        mContentView.setLayoutParams(lp);
    }


    /**
     * 把View的高度设置为0
     */
    public void collapseContent() {
        LayoutParams lp = (LayoutParams) mContentView
                .getLayoutParams();
        // Height 0 hides the content while the footer row stays in the list.
        lp.height = 0;
        mContentView.setLayoutParams(lp);
    }


    /**
     * The last value passed to setState, read by updateHint.
     */
    public int mState = 0;

    public void updateHint() {

        if (mState == STATE_NORMAL) {
            mHintView.setText(mHintNormalText);
        } else if (mState == STATE_READY) {
            mHintView.setText(mHintReadyText);
        }

    }
}
