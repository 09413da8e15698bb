/*
 * Shows at most the first three users of the shared list as avatars and marks admins with a gold
 * border and a rank badge. Taps go to the click listener that RoomAudienceView returns at the
 * moment of the tap, with both trailing flags false.
 */
package com.tencent.ilive.uicomponent.roomaudienceui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.tencent.falco.base.libapi.imageloader.ImageLoaderInterface;
import com.tencent.ilive.roomaudiencecomponent.R;
import com.tencent.ilive.uicomponent.roomaudienceui.RoomAudienceView;
import com.tencent.ilive.uicomponent.roomaudienceui_interface.UserUI;

public class AudienceTop3Adapter extends AudienceBaseAdapter<Top3ViewHolder> {

    public static final int TOP_COUNT = 3;

    public final RoomAudienceView audienceView;

    public AudienceTop3Adapter(RoomAudienceView roomAudienceView, ImageLoaderInterface imageLoader) {
        super(imageLoader);
        this.audienceView = roomAudienceView;
    }

    @NonNull
    @Override
    public Top3ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_audience, viewGroup, false);
        return new Top3ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull Top3ViewHolder holder, int position) {
        final UserUI userUI = users.get(position);
        imageLoader.displayImage(userUI.avatarUrl, holder.avatarView, displayOptions);
        // There is no position check here because getItemCount limits positions to 0 to 2, and
        // each of those has a rank icon.
        if (userUI.isAdmin) {
            holder.avatarView.setBorderColor(0xFFFFD700);
            Integer icon = rankIcons.get(position);
            if (icon != null) {
                holder.rankIconView.setVisibility(View.VISIBLE);
                holder.rankIconView.setBackgroundResource(icon);
            }
        } else {
            holder.avatarView.setBorderColor(0x0);
            holder.rankIconView.setVisibility(View.INVISIBLE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is fetched on each tap, so whatever the audience view holds at that
                // moment receives the event.
                audienceView.getClickListener().onUserClick(users.get(position), v, false,false);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Caps the displayed rows at TOP_COUNT: 5 users show 3, and 2 users show 2.
        return Math.min(users.size(), TOP_COUNT);
    }
}
