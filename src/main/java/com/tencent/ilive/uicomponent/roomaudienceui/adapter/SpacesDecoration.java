package com.tencent.ilive.uicomponent.roomaudienceui.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表项之间的间距；spaceDp 为间距，orientation 为 RecyclerView.HORIZONTAL 或 VERTICAL
 */
public class SpacesDecoration extends RecyclerView.ItemDecoration {
    public int space;
    public int orientation;

    public SpacesDecoration(Context context, int spaceDp, int orientation) {
        this.space = (int) (spaceDp * context.getResources().getDisplayMetrics().density);
        this.orientation = orientation;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildAdapterPosition(view) == 0) {
            return;
        }
        if (orientation == RecyclerView.HORIZONTAL) {
            outRect.left = space;
        } else {
            outRect.top = space;
        }
    }
}
