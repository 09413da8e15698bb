/*
 * Binds paged audience rows: avatar, nickname, an optional rank badge and an optional action
 * button driven by config. pageIndex and finished are paging state that the pan view reads and
 * advances and that clear() resets. Tapping the avatar or nickname reports a click event and
 * forwards the user to clickListener with the third flag false. The action button forwards the
 * same user with that flag true.
 */
package com.tencent.ilive.uicomponent.roomaudienceui.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.tencent.falco.base.libapi.datareport.DataReportInterface;
import com.tencent.falco.base.libapi.imageloader.ImageLoaderInterface;
import com.tencent.ilive.roomaudiencecomponent.R;
import com.tencent.ilive.uicomponent.roomaudienceui_interface.AudienceClickListener;
import com.tencent.ilive.uicomponent.roomaudienceui_interface.PanConfig;
import com.tencent.ilive.uicomponent.roomaudienceui_interface.UserUI;

public class AudiencePanListAdapter extends AudienceBaseAdapter<PanListViewHolder> {

    public final DataReportInterface dataReport;
    public AudienceClickListener clickListener;

    /**
     * The next page to request. It stops advancing once finished is true.
     */
    public int pageIndex = 0;
    public boolean finished = false;

    /**
     * Must be set before any row is bound, because onBindViewHolder dereferences it for every row.
     */
    public PanConfig config;

    public AudiencePanListAdapter(ImageLoaderInterface loader,DataReportInterface dataReport) {
        super(loader);
        this.dataReport = dataReport;
    }

    @NonNull
    @Override
    public PanListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_audience_list_pan, parent, false);
        return new PanListViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull PanListViewHolder holder, int position) {
        final UserUI userUI = users.get(position);
        imageLoader.displayImage(userUI.avatarUrl, holder.avatarView, displayOptions);
        holder.nickNameView.setText(userUI.nickname);
        // Rank styling needs both admin status and one of the first three rows, so the icon lookup
        // always finds an entry. The else branch resets the border and badge on recycled holders.
        if (userUI.isAdmin && position < 3) {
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

        View.OnClickListener userClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a listener nothing happens, not even the click report.
                if (clickListener != null) {
                    dataReport.newTask().setPage("room_page").setPageDesc("直播间").setModule("user_list").setModuleDesc("用户列表").setActType("click").setActTypeDesc("点击一次用户列表时").send();
                    clickListener.onUserClick(users.get(position), view, false,true);
                }
            }
        };

        holder.avatarView.setOnClickListener(userClickListener);
        holder.nickNameView.setOnClickListener(userClickListener);

        // An empty or null panName hides the button. Otherwise both its selected and enabled
        // states follow isMuted.
        if (TextUtils.isEmpty(config.panName)) {
            holder.actionButton.setVisibility(View.GONE);
        } else {
            holder.actionButton.setText(config.panName);
            holder.actionButton.setSelected(userUI.isMuted);
            holder.actionButton.setEnabled(userUI.isMuted);
            holder.actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (clickListener != null){
                        clickListener.onUserClick(users.get(position), view,true,true);
                    }
                }
            });
        }
    }

    /**
     * Resets paging along with the rows, so the next load starts again at page 0.
     */
    public void clear() {
        users.clear();
        notifyDataSetChanged();
        finished = false;
        pageIndex = 0;
    }

    public void setClickListener(AudienceClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
