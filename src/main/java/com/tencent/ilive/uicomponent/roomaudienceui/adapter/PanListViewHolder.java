package com.tencent.ilive.uicomponent.roomaudienceui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.ilive.roomaudiencecomponent.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * 观众列表面板的一行：头像、名次图标、昵称和操作按钮
 */
public class PanListViewHolder extends RecyclerView.ViewHolder {
    public CircleImageView avatarView;
    public ImageView rankIconView;
    public TextView nickNameView;
    public TextView actionButton;

    public PanListViewHolder(View itemView) {
        super(itemView);
        avatarView = itemView.findViewById(R.id.avatar);
        rankIconView = itemView.findViewById(R.id.rank_icon);
        nickNameView = itemView.findViewById(R.id.nick_name);
        actionButton = itemView.findViewById(R.id.action_btn);
    }
}
