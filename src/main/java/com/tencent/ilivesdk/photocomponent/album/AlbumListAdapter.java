package com.tencent.ilivesdk.photocomponent.album;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册列表：每行显示相册名和数量
 */
public class AlbumListAdapter extends BaseAdapter {

    public final Context context;
    public List<AlbumInfo> data = new ArrayList<>();

    public AlbumListAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<AlbumInfo> data) {
        this.data = data == null ? new ArrayList<AlbumInfo>() : data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public AlbumInfo getItem(int position) {
        return position >= 0 && position < data.size() ? data.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics());
        view.setPadding(padding, padding, padding, padding);
        AlbumInfo album = data.get(position);
        view.setText(album.name + " (" + album.count + ")");
        return view;
    }
}
