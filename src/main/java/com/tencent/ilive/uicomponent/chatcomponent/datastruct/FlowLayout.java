/*
 * Arranges child views left to right and starts a new line whenever the next child, with its
 * horizontal margins, would pass the usable width, leaving lineSpacing pixels between lines.
 * onMeasure sizes the layout to its widest line and the stacked line heights. onLayout places the
 * children and records availableWidth and the count of visible children on each line in
 * lineCounts. The posted operations reorder the children using those values and the measured
 * widths from the previous pass. optimizeLines regroups views so lines fill up, balanceLines
 * inserts BlankView spacers between views, and keepFirstLines drops every child after the first N
 * recorded lines.
 */
package com.tencent.ilive.uicomponent.chatcomponent.datastruct;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.ilive.uicomponent.chatcomponent.R;

import java.util.ArrayList;
import java.util.List;

public class FlowLayout extends ViewGroup {
    /**
     * Vertical gap in pixels between lines, read from the FlowLayout_lineSpacing attribute; it
     * defaults to 0.
     */
    public int lineSpacing = 0;
    public Context context;

    /**
     * 可用宽度
     */
    public int availableWidth;
    /**
     * 按优化后的顺序排列的view
     */
    public List<View> overflowViews = new ArrayList<View>();
    /**
     * 每个line的元素个数
     */
    public List<Integer> lineCounts = new ArrayList<Integer>();

    public FlowLayout(Context context) {
        this(context,null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }
    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        // The TypedArray is recycled as soon as the single dimension has been read.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.FlowLayout);
        lineSpacing = ta.getDimensionPixelSize(R.styleable.FlowLayout_lineSpacing, 0);
        ta.recycle();
    }

    @Override
    public ViewGroup.LayoutParams generateDefaultLayoutParams() {
        // Every generateLayoutParams path returns MarginLayoutParams, so measure and layout can
        // read each child's margins.
        return new MarginLayoutParams(super.generateDefaultLayoutParams());
    }

    @Override
    public LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    public void rebalanceLines() {
        // Posting delays the work until after pending layout, so it sees the availableWidth and
        // measured widths from the last pass.
        post(new Runnable() {
            @Override
            public void run() {
                balanceLines();
            }
        });
    }

    public void optimizeAllLines() {
        post(new Runnable() {
            @Override
            public void run() {
                optimizeLines();
            }
        });
    }
    /**
     * 重新布局
     */
    public void relayoutAll() {
        // optimizeLines runs first because it discards any BlankView spacers; balanceLines then
        // adds fresh spacers for the new order. No measure pass runs between the two, so
        // balanceLines uses the same measured widths.
        post(new Runnable() {
            @Override
            public void run() {
                optimizeLines();
                balanceLines();
            }
        });
    }
    /**
     * 分割前几行数据
     *
     * @param lines 保留的行数
     */
    public void keepFirstLines(int lines) {
        post(new Runnable() {
            @Override
            public void run() {
                // The line count is clamped to the lines recorded by the last onLayout. With lines
                // of 0 or less, reserveCount stays 0 and every child is removed.
                int count = (lines > lineCounts.size() ? lineCounts.size() : lines);
                int reserveCount = 0;
                for (int i = 0; i < count; i++) {
                    reserveCount += lineCounts.get(i);
                }

                List<View> viewList = new ArrayList<View>();
                // Children are kept in order until reserveCount visible children have been taken;
                // GONE children met along the way are kept but not counted. For example,
                // lineCounts [3,2,4] with lines=2 keeps the first five visible children.
                // BlankViews are counted as well, because onLayout counts them.
                for (int i = 0; i < getChildCount() && reserveCount > 0; i++) {
                    View view = getChildAt(i);
                    viewList.add(view);
                    if (view.getVisibility() != GONE) {
                        reserveCount--;
                    }
                }

                // All children are detached and only the kept ones are re-added, in their original
                // order.
                removeAllViews();
                for (View view : viewList) {
                    addView(view);
                }
            }
        });
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        final int paddingLeft = getPaddingLeft();
        final int paddingRight = getPaddingRight();
        final int paddingTop = getPaddingTop();

        // Saved for optimizeLines and balanceLines, which treat it as the capacity of one line.
        availableWidth = r - l - paddingLeft - paddingRight;

        int childLeft = paddingLeft;
        int childTop = paddingTop;
        int lineHeight = 0;
        // The line width starts with both paddings so the wrap test can compare against the full
        // width r - l.
        int lineWidth = paddingLeft + paddingRight;
        int lineViewCount = 0;
        lineCounts.clear();

        int childCount = getChildCount();
        View child;

        for (int i = 0; i < childCount; i++) {
            child = getChildAt(i);

            if (child.getVisibility() != GONE) {
                int childw = child.getMeasuredWidth();
                int childh = child.getMeasuredHeight();
                // 获取每个View的布局参数
                LayoutParams layoutParams = child.getLayoutParams();

                int childnextrawidth = 0;
                int childnextrawhidth = 0;
                int leftMargin = 0;
                int topMargin = 0;

                if (layoutParams instanceof MarginLayoutParams) {
                    final MarginLayoutParams lp = (MarginLayoutParams) layoutParams;

                    leftMargin = lp.leftMargin;
                    topMargin = lp.topMargin;

                    childnextrawidth = lp.leftMargin + lp.rightMargin;
                    childnextrawhidth = lp.topMargin + lp.bottomMargin;
                }

                // 如果宽度越出FlowLayout的宽度，就调整到下一行进行布局
                // 将行宽重置，并记录下上一行的view的个数
                if (lineWidth + childw + childnextrawidth > r - l) {
                    // The child wraps before it is placed. If the very first visible child is too
                    // wide, a 0 is recorded as the count of an empty first line. For example, with
                    // a width of 300 and padding 10+10, children of 150 and 140 give 20+150=170,
                    // then 170+140=310 > 300, so the second child wraps.
                    lineCounts.add(lineViewCount);

                    lineViewCount = 0;
                    lineWidth = paddingLeft + paddingRight;
                    childLeft = paddingLeft;

                    // The next line's top is the previous top plus the tallest child on that line
                    // (vertical margins included) plus lineSpacing.
                    childTop += lineHeight + lineSpacing;
                    lineHeight = 0;
                }

                // Only the left and top margins shift the child; the right and bottom margins are
                // added to its size afterwards.
                int left = childLeft + leftMargin;
                int top = childTop + topMargin;
                child.layout(left, top, left + childw, top + childh);

                lineViewCount += 1;

                // Widths and heights include margins from here on, so the next child starts after
                // this one's right margin.
                childw += childnextrawidth;
                childh += childnextrawhidth;

                // 布局之后，行高叠加，重置下一个View的ChildLeft
                // lineHeight取本行的view中最高的一个
                if (childh > lineHeight) {
                    lineHeight = childh;
                }

                lineWidth += childw;
                childLeft += childw;
            }
        }

        // 加上最后一行的view数
        lineCounts.add(lineViewCount);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();

        int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
        int parentHeight = MeasureSpec.getSize(heightMeasureSpec);
        int sizeHeight = parentHeight;

        int childLeftRight = paddingLeft + paddingRight;
        // 当前行的顶部位置
        int childTopBottom = paddingTop;

        int lineHeight = 0;
        int lineWidth = childLeftRight;

        int measuredWidth = 0;
        int measuredHeight = 0;
        int childCount = getChildCount();

        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);

            if (child.getVisibility() != GONE) {
                LayoutParams layoutParams = child.getLayoutParams();

                int childnextrawidth = 0;
                int childnextrawhidth = 0;

                // 获取LayoutParams中margin设置的垂直和水平间距
                if (layoutParams instanceof MarginLayoutParams) {
                    // The current line top is passed as height already used, so children on lower
                    // lines get a smaller height spec; no width is treated as used.
                    measureChildWithMargins(child, widthMeasureSpec, 0,
                            heightMeasureSpec, childTopBottom);

                    final MarginLayoutParams lp = (MarginLayoutParams) layoutParams;

                    childnextrawidth = lp.leftMargin + lp.rightMargin;
                    childnextrawhidth = lp.topMargin + lp.bottomMargin;
                } else {
                    measureChild(child, widthMeasureSpec, heightMeasureSpec);
                }

                // 获取到特定的宽和高
                int childw = child.getMeasuredWidth();
                int childh = child.getMeasuredHeight();

                childw += childnextrawidth;
                childh += childnextrawhidth;

                // 与上面layout同理
                // 越出当前行宽FlowLayout的宽，将行宽重置，行高叠加
                if (lineWidth + childw > parentWidth) {
                    // This is the same wrap test as onLayout, with the margins already folded into
                    // childw.
                    lineWidth = childLeftRight;
                    childTopBottom += lineHeight + lineSpacing;
                    lineHeight = 0;
                }

                if (childh > lineHeight) {
                    lineHeight = childh;
                }

                lineWidth += childw;

                // 获取到FlowLayout的一个特定的宽
                if (lineWidth > measuredWidth) {
                    // The measured width is the widest line, including padding, whatever the width
                    // mode. For example, with parentWidth 300, padding 10+10 and three children of
                    // 100, the lines are 220 and 120 wide, so the width is 220.
                    measuredWidth = lineWidth;
                }
            }
        }

        // The total height is the top of the last line plus that line's height plus the bottom
        // padding. With no visible children this is just the vertical padding, and the width is 0.
        measuredHeight = childTopBottom + lineHeight + paddingBottom;

        // 设置自己的尺寸
        // 如果指定了高度，就取指定的高度；否则设置成包裹内容的高度
        int specModeHeight = MeasureSpec.getMode(heightMeasureSpec);
        // Only EXACTLY uses the spec size. AT_MOST and UNSPECIFIED take the content height without
        // clamping it to the spec.
        if (specModeHeight != MeasureSpec.EXACTLY) {
            sizeHeight = measuredHeight;
        }
        setMeasuredDimension(measuredWidth, sizeHeight);
    }


    /**
     * 优化动态数据
     */
    private void optimizeLines() {
        int childCount = getChildCount();
        if (childCount == 0) {
            return;
        }
        // BlankView spacers are excluded here and never re-added, so this call removes any spacers
        // left by balanceLines.
        int realNumberOfChildren = 0;
        for (int i = 0; i < childCount; ++i) {
            if (!(getChildAt(i) instanceof BlankView)) {
                realNumberOfChildren += 1;
            }
        }

        View[] views = new View[realNumberOfChildren];
        int[] sizes = new int[realNumberOfChildren];
        int viewIndex = 0;

        for (int i = 0; i < childCount; i++) {
            View view = getChildAt(i);
            if (view instanceof BlankView) {
                continue;
            }

            views[viewIndex] = view;

            LayoutParams layoutParams = view.getLayoutParams();
            int childw = view.getMeasuredWidth();
            // 获取LayoutParams中margin设置的垂直和水平间距
            if (layoutParams instanceof MarginLayoutParams) {
                final MarginLayoutParams lp = (MarginLayoutParams) layoutParams;
                sizes[viewIndex] = lp.leftMargin + childw + lp.rightMargin;
            } else {
                sizes[viewIndex] = childw;
            }
            viewIndex++;
        }

        // A view wider than a line is clamped to availableWidth, so it can still be chosen alone
        // to fill a line.
        int[] ws = new int[realNumberOfChildren];
        for (int i = 0; i < realNumberOfChildren; i++) {
            if (sizes[i] > availableWidth) {
                ws[i] = availableWidth;
            } else {
                ws[i] = sizes[i];
            }
        }
        // Fills overflowViews with the chosen views, one filled line after another.
        partitionViews(views, ws);

        removeAllViews();

        // The children are rebuilt in the grouped order. overflowViews is then cleared so the next
        // call starts empty.
        for (View view : overflowViews) {
            addView(view);
        }
        overflowViews.clear();
    }

    /**
     * Solves a 0/1 knapsack in which each view's width is both its weight and its value and
     * availableWidth is the capacity, so m[i][j] is the largest total width the first i views can
     * reach within j. The best-filling subset is appended to overflowViews as one line, and the
     * remaining views go through the same step again. Each call allocates an (n+1) by
     * (availableWidth+1) table.
     */
    private void partitionViews(View[] views, int[] sizes) {
        int n = views.length;
        int[][] m = new int[n + 1][availableWidth + 1];
        // New Java int and boolean arrays already hold zeros and false, so these loops change
        // nothing.
        for (int i = 0; i < n + 1; i++) {
            for (int j = 0; j < availableWidth; j++) {
                m[i][j] = 0;
            }
        }
        boolean[] selected = new boolean[n];
        for (int i = 0; i < n; ++i) {
            selected[i] = false;
        }
        // Row i is filled from row i - 1. Widths below sizes[i - 1] copy the row above.
        for (int i = 1; i < n + 1; i++) {
            for (int j = 0; j < sizes[i - 1]; j++) {
                m[i][j] = m[i - 1][j];
            }
            for (int j = sizes[i - 1]; j <= availableWidth; j++) {
                // Ties go to taking the view, through the else branch. For example, with a
                // capacity of 10 and sizes 6, 5 and 4, m[3][10] becomes 10 by taking 4 on top of
                // m[2][6] = 6.
                if (m[i - 1][j] > m[i - 1][j - sizes[i - 1]] + sizes[i - 1]) {
                    m[i][j] = m[i - 1][j];
                } else {
                    m[i][j] = m[i - 1][j - sizes[i - 1]] + sizes[i - 1];
                }
            }
        }

        // Backtracks from full capacity and marks a view as taken when the cell equals the value
        // of including it. In the 10-capacity example this marks 4 and then 6, leaving 5 for the
        // next call.
        int mmm = availableWidth;
        for (int i = n; i > 0; i--) {
            if (mmm < sizes[i - 1]) {
                continue;
            }
            if (m[i][mmm] == m[i - 1][mmm - sizes[i - 1]] + sizes[i - 1]) {
                selected[i - 1] = true;
                mmm = mmm - sizes[i - 1];
            }
        }

        int notSelectedTotalCount = n;
        for (int i = 0; i < n; i++) {
            if (selected[i]) {
                // Selected views are appended in their original relative order.
                overflowViews.add(views[i]); // Views chosen to fill one line
                notSelectedTotalCount = notSelectedTotalCount - 1;
            }
        }

        // Recursion stops once every view has been placed in a line.
        if (notSelectedTotalCount == 0) {
            return;
        }

        View[] notSeletedViews = new View[notSelectedTotalCount];
        int[] notSeletedSizes = new int[notSelectedTotalCount];
        int notSeletedArrayIndex = 0;
        for (int i = 0; i < n; i++) {
            if (!selected[i]) {
                notSeletedViews[notSeletedArrayIndex] = views[i];
                notSeletedSizes[notSeletedArrayIndex] = sizes[i];
                notSeletedArrayIndex = notSeletedArrayIndex + 1;
            }
        }
        // Unplaced views keep their relative order and their clamped widths for the next line.
        partitionViews(notSeletedViews, notSeletedSizes);
    }


    private void balanceLines() {
        int childCount = getChildCount();
        if (childCount == 0) {
            return;
        }
        int realNumberOfChildren = 0;
        for (int i = 0; i < childCount; ++i) {
            if (!(getChildAt(i) instanceof BlankView)) {
                realNumberOfChildren += 1;
            }
        }

        View[] views = new View[realNumberOfChildren];
        int[] sizes = new int[realNumberOfChildren];
        int viewIndex = 0;

        for (int i = 0; i < childCount; i++) {
            View view = getChildAt(i);
            if (view instanceof BlankView) {
                continue;
            }

            views[viewIndex] = view;

            LayoutParams layoutParams = view.getLayoutParams();
            int childw = view.getMeasuredWidth();
            // 获取LayoutParams中margin设置的垂直和水平间距
            if (layoutParams instanceof MarginLayoutParams) {
                final MarginLayoutParams lp = (MarginLayoutParams) layoutParams;
                sizes[viewIndex] = lp.leftMargin + childw + lp.rightMargin;
            } else {
                sizes[viewIndex] = childw;
            }
            viewIndex++;
        }

        // Existing spacers are dropped along with all other children, so repeated calls do not
        // pile up BlankViews.
        removeAllViews();

        // x1: 当前行的第一个view, x2: 当前检查的view
        int x1 = 0;
        int availableSpace = 0;

        for (int x2 = 0; x2 < realNumberOfChildren; x2++) {
            // availableSpace is the total width of the views from x1 through x2.
            availableSpace += sizes[x2];
            if (availableSpace > availableWidth) {
                // realsp1 is the width of the views that fit (x1 to x2-1), and needFillSpace is
                // the space left over on that line.
                int realsp1 = availableSpace - sizes[x2];

                int needFillSpace = availableWidth - realsp1;
                int lastIndex = x2 - 1;
                // m1 is the number of gaps between the fitting views. It is negative only when
                // view x2 alone is wider than a line.
                int m1 = lastIndex - x1;
                int nextIndex;
                if (m1 >= 0) {
                    if(m1 > 0) {
                        // The leftover space is split evenly between the gaps by integer division,
                        // and the remainder is dropped. For example, with a capacity of 300 and
                        // sizes 100, 90, 80 and 50, the first three sum to 270, so the 30 left
                        // over gives two 15-pixel spacers.
                        int itemFillSapce = needFillSpace/m1;
                        // One params object is shared by every spacer on this line; it sets the
                        // spacer width and a height of 0.
                        ViewGroup.MarginLayoutParams lps = new ViewGroup.MarginLayoutParams(itemFillSapce,0);
                        for (; x1 < lastIndex; ++x1) {
                            addView(views[x1]);
                            addView(new BlankView(context), lps);
                        }
                    }
                    addView(views[lastIndex]);

                    // 当前view放到下一行重新检查
                    nextIndex = x2 - 1;
                } else {
                    // 单个view已超出可用宽度，独占一行
                    addView(views[x2]);

                    // After these assignments x1 points to the view after the oversized one, and
                    // x2++ brings the loop back to x1.
                    nextIndex = x2;
                    x2 = x2 + 1;
                }
                availableSpace = 0;
                x1 = x2;
                x2 = nextIndex;
            }
        }
        // Views left on the final line are added without spacers.
        while (x1 < realNumberOfChildren) {
            addView(views[x1]);
            x1 += 1;
        }
    }

    /**
     * A plain View used only as a spacer; optimizeLines and balanceLines both skip it when
     * collecting children.
     */
    public class BlankView extends View {
        public BlankView(Context context) {
            super(context);
        }
    }

}
