/*
 * Refresh header shown as the first row of LiteLiveListView. Its inflated content is added with
 * height 0, so it starts collapsed. The list changes its size through setVisibleHeight and its
 * look through setState, which moves among normal, ready, refreshing and done and shows either a
 * hint text or a loading view.
 */
package com.tencent.ilive.litelivelistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Px;

public class LiteLiveListViewHeader extends FrameLayout {

    public final static int STATE_NORMAL = 0;
    public final static int STATE_READY = 1;
    public final static int STATE_REFRESHING = 2;

    public final static int STATE_DONE = 3;


    public TextView mHintView;

    public CharSequence mHintNormalText;
    public CharSequence mHintReadyText;
    public CharSequence mHintLoadingText;

    public FrameLayout mContent;
    public int mState = STATE_NORMAL;
    public View loadingView;


    public LiteLiveListViewHeader(Context context) {
        super(context);
        initView(context);
    }

    public LiteLiveListViewHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        // With height 0, the header stays hidden until a pull or a refresh gives it a visible
        // height.
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
                0);
        mContent = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.layout_litelive_listview_header, null);
        addView(mContent, lp);
        mHintView = (TextView) findViewById(R.id.xlistview_header_hint_textview);

        loadingView = findViewById(R.id.loading_ani);

        mHintNormalText = getResources().getText(R.string.xlistview_header_hint_normal);
        mHintReadyText = getResources().getText(R.string.xlistview_header_hint_ready);
        mHintLoadingText = getResources().getText(R.string.xlistview_header_hint_loading);
    }

    public void setHints(CharSequence normal, CharSequence ready, CharSequence loading) {
        if (normal != null) {
            mHintNormalText = normal;
        }

        if (ready != null) {
            mHintReadyText = ready;
        }

        if (loading != null) {
            mHintLoadingText = loading;
        }

        // Applies the new texts to the current state at once.
        updateHint();
    }

    /**
     * @param visible 刷新时间的View的Container 是否显示
     */
    public void setTimeContainerVisible(boolean visible) {
    }

    public void setState(int state) {
        // A repeated state returns early, so setting READY on every move event does not rewrite
        // the views.
        if (state == mState) {
            return;
        }

        // For each of the four known states, the case below overrides this visibility.
        if (state == STATE_REFRESHING) {    // 显示进度
            mHintView.setVisibility(View.INVISIBLE);
        } else {
            mHintView.setVisibility(View.VISIBLE);
        }

        switch (state) {
            case STATE_NORMAL:
                mHintView.setText(mHintNormalText);
                mHintView.setVisibility(View.INVISIBLE);
                loadingView.setVisibility(GONE);
                break;
            case STATE_READY:
                if (mState != STATE_READY) {
                    mHintView.setText(mHintReadyText);
                    mHintView.setVisibility(View.VISIBLE);
                    loadingView.setVisibility(GONE);
                }
                break;
            case STATE_REFRESHING:
                mHintView.setVisibility(View.GONE);
                loadingView.setVisibility(View.VISIBLE);
                break;

            case STATE_DONE:
                // A fixed text, taken neither from resources nor from setHints.
                mHintView.setText("刷新完成");
                mHintView.setVisibility(View.VISIBLE);
                loadingView.setVisibility(GONE);
                break;
            default:
        }

        mState = state;
    }

    public void updateHint() {

        if (mState == STATE_NORMAL) {
            mHintView.setText(mHintNormalText);
        } else if (mState == STATE_READY) {
            mHintView.setText(mHintReadyText);
        } else if (mState == STATE_REFRESHING) {
            // While refreshing, the text is updated but stays hidden behind the loading view.
            mHintView.setVisibility(View.INVISIBLE);
            mHintView.setText(mHintLoadingText);
        } else if (mState == STATE_DONE) {
            mHintView.setText("刷新完成");
        }
    }

    public void setVisibleHeight(@Px int height) {
        // Negative heights are clamped to 0, so a large upward move leaves the header fully
        // collapsed.
        if (height < 0) {
            height = 0;
        }

        ViewGroup.LayoutParams lp = mContent.getLayoutParams();
        lp.height = height;
        mContent.setLayoutParams(lp);
    }

    public int getVisibleHeight() {
        // Reads the laid-out height of the content rather than the last requested one; it changes
        // only after the next layout pass.
        return mContent.getHeight();
    }
}
