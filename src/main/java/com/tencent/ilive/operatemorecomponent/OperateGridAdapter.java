/*
 * Feeds a list of ItemModel entries into a grid, inflating one icon-and-label cell per entry and
 * reusing cells through a ViewHolder kept in each view's tag. A cell's size is fixed when it is
 * first inflated and depends on the landscape flag, so the flag must be set before the grid asks
 * for views; recycled cells keep the size they were given. The list is held by reference, so
 * changes its owner makes show up on the next redraw.
 */
package com.tencent.ilive.operatemorecomponent;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.falco.utils.UIUtil;
import com.tencent.ilive.uicomponent.operatemorecomponent.R;

import java.util.List;

public class OperateGridAdapter extends BaseAdapter {

    /**
     * Read only when a cell is inflated; chooses between column-shaped and row-shaped cell sizing.
     */
    public boolean isLandscape;
    public LayoutInflater inflater;  // 布局装载器对象
    public Context context;   // 上下文

    public List<ItemModel> items;

    public OperateGridAdapter(Context context, List<ItemModel> items) {
        this.context = context;
        inflater = LayoutInflater.from(context); // 从上下文获取 LayoutInflater，用来把 XML 布局转换成View
        this.items = items;
    }

    public void setLandscape(boolean isLandscape) {
        this.isLandscape = isLandscape;
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int i) {

        return items != null ? items.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (view == null) {
            // 根据布局文件operate_more_item_layout.xml来创建view对象
            view = inflater.inflate(R.layout.operate_more_item_layout, viewGroup, false);
            // 新建一个存放子控件的容器对象
            holder = new ViewHolder();
            // 存放TextView对象
            holder.text = (TextView) view.findViewById(R.id.operate_more_item_text);
            holder.icon = (ImageView) view
                    .findViewById(R.id.operate_more_item_image);

            if (isLandscape) {
                int width = 72;

                width = UIUtil.dp2px(context, width);
                int hight = UIUtil.getScreenHeight(context) - UIUtil.dp2px(context, 112);
                // Two columns of cells share the screen height less 112dp; with six items this
                // gives three rows, each a third of that height.
                int itemHeight = hight / (items.size() / 2);
                view.setLayoutParams(new AbsListView.LayoutParams(width, itemHeight));
            } else {
                int width = UIUtil.getScreenWidth(context);
                int hight = 72 + 12;

                hight = UIUtil.dp2px(context, hight);
                // One row shares the full screen width, so with six items each cell is a sixth of
                // the width and 84dp tall.
                int itemWidth = width / items.size();

                view.setLayoutParams(new AbsListView.LayoutParams(itemWidth, hight));
            }


            view.setTag(holder);
        } else {  // 通过每个item的tag重新获取holder对象
            holder = (ViewHolder) view.getTag();
        }
        ItemModel curTemp = items.get(i);
        holder.text.setText(curTemp.title);  // 设置文字

        holder.icon.setImageResource(curTemp.imageRes);

        return view;
    }

    /**
     * 对象容器类，容器子控件的引用，降低Adapter资源的消耗
     */
    public final class ViewHolder {
        public TextView text;
        public ImageView icon;

        private ViewHolder() {}
    }
}
