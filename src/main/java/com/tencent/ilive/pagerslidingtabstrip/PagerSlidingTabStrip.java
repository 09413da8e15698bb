package com.tencent.ilive.pagerslidingtabstrip;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager 的标签栏：每页一个标题，点击切页，选中页下方画指示条
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    public LinearLayout tabsContainer;
    public ViewPager pager;
    public ViewPager.OnPageChangeListener delegatePageListener;
    public Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public int indicatorWidth;
    public int indicatorHeight = 4;
    public int indicatorTopMargin;
    public int indicatorBottomMargin;
    public int textSize = 14;
    public int textColor = 0xFF000000;
    public int unselectedTextColor = 0xFF777777;
    public int tabBackground;
    public Drawable selectedTabDrawable;
    public Drawable unselectedTabDrawable;
    public boolean shouldExpand;
    public int currentPosition;
    public float currentOffset;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        setWillNotDraw(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                currentPosition = position;
                currentOffset = positionOffset;
                invalidate();
                if (delegatePageListener != null) {
                    delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                currentOffset = 0;
                updateTabStyles();
                if (delegatePageListener != null) {
                    delegatePageListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (delegatePageListener != null) {
                    delegatePageListener.onPageScrollStateChanged(state);
                }
            }
        });
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            CharSequence title = adapter.getPageTitle(i);
            tab.setText(title == null ? "" : title);
            tab.setGravity(Gravity.CENTER);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            LinearLayout.LayoutParams params = shouldExpand
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            tabsContainer.addView(tab, params);
        }
        currentPosition = pager.getCurrentItem();
        updateTabStyles();
    }

    public void updateTabStyles() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            boolean selected = i == currentPosition;
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            tab.setTextColor(selected ? textColor : unselectedTextColor);
            if (tabBackground != 0) {
                tab.setBackgroundResource(tabBackground);
            }
            Drawable drawable = selected ? selectedTabDrawable : unselectedTabDrawable;
            tab.setCompoundDrawablesWithIntrinsicBounds(null, null, null, drawable);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (tabsContainer.getChildCount() == 0 || currentPosition >= tabsContainer.getChildCount()) {
            return;
        }
        View tab = tabsContainer.getChildAt(currentPosition);
        float left = tab.getLeft();
        float right = tab.getRight();
        if (currentOffset > 0 && currentPosition < tabsContainer.getChildCount() - 1) {
            View next = tabsContainer.getChildAt(currentPosition + 1);
            left += currentOffset * (next.getLeft() - left);
            right += currentOffset * (next.getRight() - right);
        }
        if (indicatorWidth > 0 && indicatorWidth < right - left) {
            float center = (left + right) / 2;
            left = center - indicatorWidth / 2f;
            right = center + indicatorWidth / 2f;
        }
        float bottom = getHeight() - indicatorBottomMargin;
        float top = Math.max(indicatorTopMargin, bottom - indicatorHeight);
        canvas.drawRect(left, top, right, bottom, indicatorPaint);
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        delegatePageListener = listener;
    }

    public void setIndicatorWidth(int width) {
        indicatorWidth = width;
        invalidate();
    }

    public void setIndicatorHeight(int height) {
        indicatorHeight = height;
        invalidate();
    }

    public void setIndictorTopMargin(int margin) {
        indicatorTopMargin = margin;
        invalidate();
    }

    public void setIndictorBottomMargin(int margin) {
        indicatorBottomMargin = margin;
        invalidate();
    }

    public void setIndicatorColor(int color) {
        indicatorPaint.setColor(color);
        invalidate();
    }

    public void setTextSize(int textSizePx) {
        textSize = textSizePx;
        updateTabStyles();
    }

    public void setTextColor(int color) {
        textColor = color;
        updateTabStyles();
    }

    public void setUnSelectedTextColor(int color) {
        unselectedTextColor = color;
        updateTabStyles();
    }

    public void setTabBackground(int resId) {
        tabBackground = resId;
        updateTabStyles();
    }

    public void setSelectedTabDrawable(Drawable drawable, int padding) {
        selectedTabDrawable = drawable;
        updateTabStyles();
    }

    public void setUnselectedTabDrawable(Drawable drawable, int padding) {
        unselectedTabDrawable = drawable;
        updateTabStyles();
    }

    public void setShouldExpand(boolean shouldExpand) {
        this.shouldExpand = shouldExpand;
        if (pager != null) {
            notifyDataSetChanged();
        }
    }
}
