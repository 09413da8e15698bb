/*
 * Keeps the strip's user list, owned by AudienceTop3Adapter, with the ranked users as a block at
 * its front. The block is also kept in rankUsers so later calls can replace it or insert after it.
 * createAdapter must run before any list method, since each one dereferences top3Adapter. Both
 * getters return live lists, so changes made by callers alter this state.
 */
package com.tencent.ilive.uicomponent.roomaudienceui;

import com.tencent.falco.base.libapi.imageloader.ImageLoaderInterface;
import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.ilive.uicomponent.UIViewModel;
import com.tencent.ilive.uicomponent.roomaudienceui.adapter.AudienceTop3Adapter;
import com.tencent.ilive.uicomponent.roomaudienceui_interface.RoomAudienceUIModelInterface;
import com.tencent.ilive.uicomponent.roomaudienceui_interface.UserUI;

import java.util.LinkedList;
import java.util.List;

public class RoomAudienceViewModel implements UIViewModel, RoomAudienceUIModelInterface {

    public static final String TAG = "RoomAudienceViewModel";

    public RoomAudienceView view;

    public List<UserUI> rankUsers = new LinkedList<>();

    public AudienceTop3Adapter top3Adapter;

    public LogInterface log;

    public RoomAudienceViewModel(LogInterface log) {
        this.log = log;
    }

    public void bindView(RoomAudienceView view) {
        this.view = view;
        view.bindViewModel(this);
    }


    public void removeUser(UserUI user) {
        rankUsers.remove(user);
        int position = top3Adapter.getUsers().indexOf(user);
        if (position >= 0) {
            top3Adapter.getUsers().remove(position);
            top3Adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setUserList(List<UserUI> list) {
        top3Adapter.getUsers().clear();

        // Ranked users go first, then the given list, matching the layout that initRankList
        // builds.
        top3Adapter.getUsers().addAll(rankUsers);
        top3Adapter.getUsers().addAll(list);

        top3Adapter.notifyDataSetChanged();
    }

    public void initRankList(List<UserUI> list) {
        log.i(TAG, "initRankUserList: " + list.size());
        // An empty ranking is ignored, so the previous ranked block stays.
        if (list.size() <= 0) {
            return;
        }
        // Example: list [A,B,C], rankUsers [A], new ranking [C,D]. Removing A leaves [B,C],
        // removing C and D leaves [B], inserting gives [C,D,B], and rankUsers becomes [C,D].
        if (rankUsers.size() > 0) {
            top3Adapter.getUsers().removeAll(rankUsers);
        }
        top3Adapter.getUsers().removeAll(list);
        top3Adapter.getUsers().addAll(0, list);
        top3Adapter.notifyDataSetChanged();

        rankUsers.clear();
        rankUsers.addAll(list);
    }

    @Override
    public List<UserUI> getPendingUsers() {
        return top3Adapter.getUsers();
    }

    @Override
    public List<UserUI> getOnlineUsers() {
        return rankUsers;
    }


    public AudienceTop3Adapter createAdapter(ImageLoaderInterface imageLoader) {
        top3Adapter = new AudienceTop3Adapter(view, imageLoader);
        return top3Adapter;

    }

    public void addUser(UserUI user) {
        // A user already in the list is not added again. Otherwise the user goes right after the
        // ranked block: index 2 when two users are ranked, index 0 when none are.
        if (-1 != top3Adapter.getUsers().indexOf(user)) {
            return;
        }
        int position = 0;
        if (rankUsers.size() > 0) {
            position = rankUsers.size();
        }

        top3Adapter.getUsers().add(position, user);
        top3Adapter.notifyItemInserted(position);

        // 刷新插入位置之后的条目
        if (top3Adapter.getUsers().size() > position + 1) {
            top3Adapter.notifyItemRangeChanged(position + 1, top3Adapter.getUsers().size());
        }
    }
}
