package com.tencent.ilive.uicomponent.roomaudienceui.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.ilive.roomaudiencecomponent.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * 头部前三名观众的一项：头像和名次图标
 */
public class Top3ViewHolder extends RecyclerView.ViewHolder {
    public CircleImageView avatarView;
    public ImageView rankIconView;

    public Top3ViewHolder(View itemView) {
        super(itemView);
        avatarView = itemView.findViewById(R.id.avatar);
        rankIconView = itemView.findViewById(R.id.rank_icon);
    }
}
