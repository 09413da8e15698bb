/*
 * Binds a list of punished users to list rows and turns row taps into report events or item
 * callbacks. Rows are read straight from a HistoryDataMgr on every call. Each row shows an avatar
 * loaded through the SupervisionHistoryAdapter's image loader, a nickname, the punishment end time
 * and one shared button label. Row views are inflated once and reused through a holder kept in the
 * view tag. The adapter itself handles clicks on three child views of each row and passes button
 * taps to the OnClickItemListener set by the owning page.
 */
package com.tencent.ilive.supervisionhistorycomponent.ui;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tencent.falco.base.libapi.imageloader.DisplayImageOptions;
import com.tencent.falco.base.libapi.imageloader.FadeInBitmapDisplayer;
import de.hdodenhof.circleimageview.CircleImageView;
import com.tencent.ilive.supervisionhistorycomponent.data.HistoryDataMgr;
import com.tencent.ilive.supervisionhistorycomponent_interface.SupervisionHistoryAdapter;
import com.tencent.ilive.supervisionhistorycomponent_interface.model.PunishedPerson;
import com.tencent.ilive.uicomponent.supervisionhistorycomponent.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class HistoryAdapter extends BaseAdapter implements View.OnClickListener {
    public static final String TAG = "HistoryAdapter";
    /**
     * Rows come from this manager's getPunishedList() on every call and the adapter keeps no copy,
     * so changes made there show after the next notifyDataSetChanged.
     */
    public HistoryDataMgr dataMgr;
    public OnClickItemListener onClickItemListener;

    /**
     * One label for every row's action button; getView copies it into each row on every bind, so a
     * later change shows once rows are rebound.
     */
    public String actionText;

    public SupervisionHistoryAdapter supervisionAdapter;
    public void setOnClickItemListener(OnClickItemListener onClickItemListener) {
        this.onClickItemListener = onClickItemListener;
    }

    public void setActionText(String actionText) {
        this.actionText = actionText;
    }

    public HistoryAdapter(HistoryDataMgr dataMgr, SupervisionHistoryAdapter supervisionAdapter) {
        this.dataMgr = dataMgr;
        this.supervisionAdapter = supervisionAdapter;
    }

    @Override
    public int getCount() {
        // Zero when the manager or its list is absent, which also keeps the list from asking
        // getView for any row.
        if (dataMgr != null && dataMgr.getPunishedList() != null) {
            return dataMgr.getPunishedList().size();
        }
        return 0;
    }

    @Override
    public PunishedPerson getItem(int position) {
        if (dataMgr != null && dataMgr.getPunishedList() != null) {
            return dataMgr.getPunishedList().get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View converView, ViewGroup parent) {
        RoomAdminItemViewHolder roomAdminItemViewHolder;
        if (converView == null) {
            converView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_history_list_item, parent, false);
            roomAdminItemViewHolder = new RoomAdminItemViewHolder((CircleImageView)converView.findViewById(R.id.avatar),
                    (TextView) converView.findViewById(R.id.titleTv), (TextView) converView.findViewById(R.id.descTv),
                    (TextView) converView.findViewById(R.id.btn_action_text));
            // Listeners are attached only when a row is inflated, and this adapter serves all
            // three views; onClick tells them apart by view id.
            roomAdminItemViewHolder.actionView.setOnClickListener(this);
            roomAdminItemViewHolder.avatarView.setOnClickListener(this);
            roomAdminItemViewHolder.titleView.setOnClickListener(this);
            converView.setTag(roomAdminItemViewHolder);
        } else {
            roomAdminItemViewHolder = (RoomAdminItemViewHolder) converView.getTag();
        }
        // No null checks here: getView is only asked for positions below getCount, which is
        // nonzero only when dataMgr and its list exist.
        PunishedPerson person = dataMgr.getPunishedList().get(position);
        String newUrl = supervisionAdapter.getHeadIconUrl(person.headUrl, person.businessUid, 80);
        if (!newUrl.equals(roomAdminItemViewHolder.avatarUrl)) {
            roomAdminItemViewHolder.avatarUrl = newUrl;
        }
        // punishTime is in seconds. The 1000L keeps the product in long, e.g. 3,000,000 s →
        // 3,000,000,000 ms, which is over Integer.MAX_VALUE. The time is formatted in the device's
        // default time zone.
        String timeStr = "处罚至" + (new SimpleDateFormat("yyyy/MM/dd HH:mm")).format(new Date(person.punishTime * 1000L));
        supervisionAdapter.getImageLoader().displayImage(roomAdminItemViewHolder.avatarUrl, roomAdminItemViewHolder.avatarView, displayOptions);
        roomAdminItemViewHolder.titleView.setText(person.nickName);
        roomAdminItemViewHolder.descView.setText(timeStr);
        roomAdminItemViewHolder.actionView.setText(actionText);
        // The position is stored again on every bind, so a reused row reports the item it now
        // shows, not the one it was inflated for.
        roomAdminItemViewHolder.actionView.setTag(position);

        return converView;
    }

    /**
     * Null is ignored. Nothing here calls notifyDataSetChanged, so the row leaves the screen only
     * when something else redraws the list.
     */
    public void removeItem(PunishedPerson person) {
        if (person == null) {
            return;
        }
        dataMgr.removePerson(person);
    }

    @Override
    public void onClick(View v) {
        // Avatar and name taps only send a report with zt_str1 set to 2 and never reach
        // onClickItemListener.
        if (v.getId() == R.id.avatar || v.getId() == R.id.titleTv) {
            supervisionAdapter.getDataReporter().newTask()
                    .setPage("room_page")
                    .setPageDesc("直播间")
                    .setModule("manager_history_list")
                    .setModuleDesc("管理历史列表")
                    .setActType("click")
                    .setActTypeDesc("管理历史列表点击一次")
                    .addKeyValue("zt_str1", 2)
                    .send();
        } else if (v.getId() == R.id.btn_action_text) {
            Object pos = v.getTag();
            if (pos instanceof Integer) {
                // getItem returns null when the list is gone, so the listener can receive null.
                PunishedPerson person = getItem((Integer) pos);
                if (onClickItemListener != null) {
                    onClickItemListener.onItemClick(person);
                }
            }

        }
    }

    /**
     * Keeps a row's child views so they are looked up once per inflated row; avatarUrl remembers
     * the URL last bound to that row.
     */
    public static class RoomAdminItemViewHolder {
        public CircleImageView avatarView;
        public TextView titleView;
        public TextView descView;
        public TextView actionView;
        public String avatarUrl;
        public RoomAdminItemViewHolder(CircleImageView avatarImg, TextView titleTv, TextView desTv, TextView removeTv) {
            this.avatarView = avatarImg;
            this.titleView = titleTv;
            this.descView = desTv;
            this.actionView = removeTv;
        }
    }


    /**
     * Shared by every row: caches in memory and on disk, decodes as RGB_565 (half the memory per
     * pixel of ARGB_8888), and shows the default head image while loading, for an empty URL and on
     * failure.
     */
    public final static DisplayImageOptions displayOptions
            = (new DisplayImageOptions.Builder()).cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).showImageOnLoading(R.drawable.default_head_img).showImageForEmptyUri(R.drawable.default_head_img).showImageOnFail(R.drawable.default_head_img).displayer(new FadeInBitmapDisplayer(200)).build();

    public interface OnClickItemListener {
        void onItemClick(PunishedPerson person);
    }
}
