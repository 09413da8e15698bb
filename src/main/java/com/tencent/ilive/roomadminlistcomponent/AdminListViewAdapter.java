/*
 * Backs the list of room administrators. It holds its own copy of the admin records and renders
 * each row with a round avatar, a name and a cancel label. A tap on a row becomes either a
 * profile-style click report or a cancel request. The list is filled or emptied only on the main
 * thread, through setAdminList and clear, and each change is followed by notifyDataSetChanged. A
 * successful cancel removes the matching uid and passes the new size and the server total to the
 * AdapterDataChangedCallback. Once markReleased has been called, late cancel results only log and
 * stop.
 */
package com.tencent.ilive.roomadminlistcomponent;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tencent.falco.base.libapi.imageloader.DisplayImageOptions;
import com.tencent.falco.base.libapi.imageloader.FadeInBitmapDisplayer;
import de.hdodenhof.circleimageview.CircleImageView;
import com.tencent.ilive.roomadminlistcomponent_interface.RoomAdminListAdapter;
import com.tencent.ilive.roomadminlistcomponent_interface.model.SimpleRoomAdminInfo;
import com.tencent.ilive.uicomponent.roomadminlistcomponent.R;

import java.util.ArrayList;
import java.util.List;

public class AdminListViewAdapter extends BaseAdapter implements View.OnClickListener {

    public static final String TAG = "RoomAdminListAdapter";
    /**
     * Every row shares these options. The default head image shows while loading, for an empty URI
     * and on failure. Bitmaps decode as RGB_565, and a loaded image fades in over 200 ms.
     */
    public static final DisplayImageOptions DEFAULT_OPTIONS = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .showImageOnLoading(R.drawable.default_head_img)
            .showImageForEmptyUri(R.drawable.default_head_img)
            .showImageOnFail(R.drawable.default_head_img)
            .displayer(new FadeInBitmapDisplayer(200))
            .build();
    public Context context;

    /**
     * The row views are found once per inflated layout and kept in the view's tag, so recycled
     * rows skip findViewById. The nickname field keeps the string last passed to the image loader
     * for that row.
     */
    public static class RoomAdminItemViewHolder {
        public CircleImageView avatarView;
        public TextView nameView;
        public TextView actionView;
        public String nickname;

        public RoomAdminItemViewHolder(CircleImageView avataView, TextView nameView,
                                       TextView actionView) {
            this.avatarView = avataView;
            this.nameView = nameView;
            this.actionView = actionView;
        }
    }

    public RoomAdminListAdapter roomAdminListAdapter;
    /**
     * Set by markReleased when the owning dialog is dismissed. The cancel callbacks, which may
     * arrive later, read it and leave the list and toasts alone.
     */
    public boolean released = false;

    public ArrayList<SimpleRoomAdminInfo> adminList = new ArrayList<>(20);
    public long roomId;

    /**
     * Receives the new row count and the server-side total after a cancel removes a row. For
     * example, with 3 rows, one cancelled and a total of 2, the call is onDataChanged(2, 2).
     */
    public interface AdapterDataChangedCallback {
        void onDataChanged(int size, long total);
    }
    public AdapterDataChangedCallback dataChangedCallback;

    public AdminListViewAdapter(Context context, RoomAdminListAdapter adminListAdapter, AdapterDataChangedCallback callback) {
        this.context = context;
        this.roomAdminListAdapter = adminListAdapter;
        dataChangedCallback = callback;
    }

    /**
     * The anonymous cancel callback reaches the adapter's state through these static accessors.
     */
    public static boolean isReleased(AdminListViewAdapter adapter) {
        return adapter.released;
    }

    public static ArrayList<SimpleRoomAdminInfo> getAdminList(AdminListViewAdapter adapter) {
        return adapter.adminList;
    }

    public static AdapterDataChangedCallback getDataChangedCallback(AdminListViewAdapter adapter) {
        return adapter.dataChangedCallback;
    }

    @Override
    public int getCount() {
        return adminList.size();
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range positions return null instead of throwing. onClick relies on this, and
        // removeRoomAdmin then logs and returns for the null.
        if (position < 0 || position >= adminList.size()) {
            return null;
        }
        return adminList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // 保留viewholder记录上次数据,方便优化显示
        RoomAdminItemViewHolder holder;
        // A new row is inflated without being attached to the parent, and this adapter becomes the
        // click listener for all three of its views. A recycled row reuses the holder stored in
        // its tag.
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
            view = inflater.inflate(R.layout.layout_room_admin_list_item, viewGroup, false);
            CircleImageView avatarView = view.findViewById(R.id.avatar);
            TextView superView = view.findViewById(R.id.sup);
            TextView actionView = view.findViewById(R.id.btn_action_text);
            holder = new AdminListViewAdapter.RoomAdminItemViewHolder(avatarView, superView, actionView);
            holder.actionView.setOnClickListener(this);
            holder.avatarView.setOnClickListener(this);
            holder.nameView.setOnClickListener(this);
            view.setTag(holder);
        } else {
            holder = (AdminListViewAdapter.RoomAdminItemViewHolder) view.getTag();
        }

        SimpleRoomAdminInfo info = adminList.get(position);
        // The string built from the record's logo URL and head key at size 80 is what the image
        // loader receives as the avatar source. It is stored in the holder before use.
        String nickname = roomAdminListAdapter.formatMessage(info.logoUrl, info.headKey, 80);
        if (!nickname.equals(holder.nickname)) {
            holder.nickname = nickname;
        }

        roomAdminListAdapter.getImageLoader().displayImage(holder.nickname, holder.avatarView, DEFAULT_OPTIONS);
        holder.nameView.setText(info.nick);

        // Every row shows the same cancel label. The tag holds the row position so that onClick
        // can find the record again.
        holder.actionView.setText(R.string.cancel_room_admin);
        holder.actionView.setTag(position);

        return view;
    }

    @Override
    public void onClick(View view) {
        boolean profileClick = false;
        if (view.getId() == R.id.btn_action) {
            roomAdminListAdapter.getLog().d(TAG, "remove_room_admin clicked");
        }

        // Avatar taps, name taps and taps on any other view count as profile clicks and are
        // reported as 1. Only the action label starts a cancel, and it is reported as 0.
        if (view.getId() == R.id.avatar || view.getId() == R.id.sup) {
            profileClick = true;
        } else if (view.getId() == R.id.btn_action_text) {
            profileClick = false;
            Object tag = view.getTag();
            if (tag instanceof Integer) {
                int pos = (int) tag;
                SimpleRoomAdminInfo admin = (SimpleRoomAdminInfo) getItem(pos);
                removeRoomAdmin(admin);
            }
        } else {
            profileClick = true;
        }

        // One click event is reported for every tap, whichever branch ran.
        roomAdminListAdapter.getDataReport()
                .newTask()
                .setPage("room_page")
                .setPageDesc("直播间")
                .setModule("manager_list")
                .setModuleDesc("管理员名单")
                .setActType("click")
                .setActTypeDesc("管理员名单按钮点击一次")
                .addKeyValue("zt_str1", profileClick ? 1 : 0)
                .send();
    }

    public void clear() {
        // Off the main thread the call is rejected: a stack trace is logged and the list stays as
        // it was.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            roomAdminListAdapter.getLog().e(TAG, "must call on ui thread", new Throwable());
            return;
        }
        adminList.clear();
        notifyDataSetChanged();
    }

    public void markReleased() {
        released = true;
    }

    public void setAdminList(List<SimpleRoomAdminInfo> list) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            roomAdminListAdapter.getLog().e(TAG, "must call on ui thread", new Throwable());
            return;
        }

        // The given records are copied into this adapter's own list; a null list leaves it empty.
        adminList.clear();
        if (list != null) {
            adminList.addAll(list);
        }

        notifyDataSetChanged();
    }

    /**
     * Asks the host to cancel the admin by uid. The result arrives through the callback, possibly
     * after the dialog is gone, which is why both paths check the released flag.
     */
    public void removeRoomAdmin(final SimpleRoomAdminInfo adminInfo) {
        roomAdminListAdapter.getLog().i(TAG, "removeRoomAdmin ---- room id is " + roomId);
        if (adminInfo == null) {
            roomAdminListAdapter.getLog().e(TAG, "removeRoomAdmin ---- CachedData is null, just "
                    + "return");
            return;
        }

        final long uid = adminInfo.uid;

        roomAdminListAdapter.cancelAdmin(uid, new RoomAdminListAdapter.CancelAdminCallback() {
            @Override
            public void onAdminCancelled(long uid, long totalCount) {
                roomAdminListAdapter.getLog().i(TAG, "removeRoomAdmin onSuccess, uid = " + adminInfo.uid);

                if (isReleased(AdminListViewAdapter.this)) {
                    roomAdminListAdapter.getLog().i(TAG, "removeRoomAdmin adpter has released");
                    return;
                }
                // Finds the first record with the cancelled uid. The break right after remove ends
                // the loop, because continuing a for-each over an ArrayList after removing from it
                // throws ConcurrentModificationException.
                for (SimpleRoomAdminInfo admin : getAdminList(AdminListViewAdapter.this)) {
                    if (admin.uid == uid) {
                        getAdminList(AdminListViewAdapter.this).remove(admin);
                        notifyDataSetChanged();
                        if (getDataChangedCallback(AdminListViewAdapter.this) != null) {
                            getDataChangedCallback(AdminListViewAdapter.this).onDataChanged(getAdminList(AdminListViewAdapter.this).size(), totalCount);
                        }
                        break;
                    }
                }
                // The success toast is shown even when no row matched the uid.
                roomAdminListAdapter.getToast().show("已取消管理员", 2);
            }

            @Override
            public void onCancelAdminFailed(boolean netError, int errCode, String errMsg) {
                roomAdminListAdapter.getLog().i(TAG, "removeRoomAdmin onFail, uid = " + adminInfo.uid);
                if (isReleased(AdminListViewAdapter.this)) {
                    roomAdminListAdapter.getLog().i(TAG,
                                    "setAdminCallback adpter has released");
                    return;
                }
                roomAdminListAdapter.getToast().show("取消管理员失败", 1);
            }
        });
    }
}
