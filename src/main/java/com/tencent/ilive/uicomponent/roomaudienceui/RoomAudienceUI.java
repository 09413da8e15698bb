/*
 * Drives the room audience strip and list panel. It loads audience and ranking data through a
 * RoomAudienceAdapter, keeps the lists in RoomAudienceViewModel, and pushes counts to both views.
 * Calls must come in order: setAdapter, onCreate, init, bindView, then setRoomInfo. setRoomInfo
 * starts the fetches and subscribes to join, leave and reset events. The viewer is kept out of the
 * lists.
 */
package com.tencent.ilive.uicomponent.roomaudienceui;

import android.view.View;

import com.tencent.ilive.uicomponent.UIBaseAdapter;
import com.tencent.ilive.uicomponent.UIBaseComponent;
import com.tencent.ilive.uicomponent.UIView;
import com.tencent.ilive.uicomponent.UIViewModel;
import com.tencent.ilive.uicomponent.roomaudienceui_interface.AudienceClickListener;
import com.tencent.ilive.uicomponent.roomaudienceui_interface.RoomAudienceAdapter;
import com.tencent.ilive.uicomponent.roomaudienceui_interface.RoomAudienceUIInterface;
import com.tencent.ilive.uicomponent.roomaudienceui_interface.RoomAudienceUIModelInterface;
import com.tencent.ilive.uicomponent.roomaudienceui_interface.UserUI;

import java.util.List;

public class RoomAudienceUI extends UIBaseComponent implements RoomAudienceUIInterface {
    public static final String TAG = "RoomAudienceUI";
    public long roomId;
    public long selfUid;
    public RoomAudienceAdapter adapter;
    public RoomAudienceViewModel viewModel;
    public RoomAudienceView audienceView;
    public RoomListPanView listPanView;
    public View holderView;

    @Override
    public void bindView(View holderView) {
        // listPanView is created only here. updateAudienceCount and getUserList dereference it, so
        // this must run before setRoomInfo.
        listPanView = new RoomListPanView(holderView, this);
    }

    @Override
    public void reset() {
        adapter.release();
    }


    @Override
    public void onCreate(View holderView) {
        super.onCreate(holderView);
        this.holderView = holderView;
    }


    @Override
    public void init(UIBaseAdapter adapter) {
        super.init(adapter);
        // This reads the adapter field set by setAdapter, not the parameter, so setAdapter must
        // come before init or this throws NullPointerException.
        viewModel = new RoomAudienceViewModel(this.adapter.getLogger());
        // holderView is only set in onCreate, so onCreate must run before init.
        audienceView = new RoomAudienceView(holderView, this);
        viewModel.bindView(audienceView);
    }

    public long getRoomId() {
        return roomId;
    }


    public RoomAudienceAdapter getAdapter() {
        return adapter;
    }

    public long getSelfUid() {
        return selfUid;
    }


    @Override
    public void setAdapter(RoomAudienceAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void setRoomInfo(long selfUid, long roomId, long screenRoomId) {
        this.selfUid = selfUid;
        this.roomId = roomId;
        // The ids are stored before any fetch so the callbacks and event filter below compare
        // against this room and viewer. The view shows screenRoomId, while requests use roomId.
        audienceView.setRoomId(screenRoomId);

        // The result goes through handleAudienceList, which drops the viewer and updates both
        // counts. Errors are only logged, so the previous list stays.
        adapter.fetchAudienceList(this.roomId, 0, new RoomAudienceAdapter.ISeverUIBack() {
            @Override
            public void onSuccess(List<UserUI> userUIS, boolean isEnd, int totalCount) {
                handleAudienceList(userUIS, totalCount);
            }

            @Override
            public void onError(int errCode, String msg) {
                adapter.getLogger().i(TAG, "errCode: " + errCode + ", errMsg: " + msg);
            }
        });

        // A separate fetch gets the ranking for this viewer and room, which refreshRankList puts
        // at the head of the strip.
        loadAudienceList();

        adapter.setUserEventListener(new RoomAudienceAdapter.IUserUIEvent() {
            @Override
            public void onUserAdd(long roomId, UserUI user, int totalCount) {
                // Events for another room or about the viewer are dropped, so the viewer never
                // enters the strip.
                if (getRoomId() != roomId || selfUid == user.userId) {
                    return;
                }

                addUser(user, totalCount);
            }

            @Override
            public void onUserRemove(long roomId, UserUI user, int totalCount) {
                if (getRoomId() != roomId || selfUid == user.userId) {
                    return;
                }

                removeUser(user, totalCount);
            }

            @Override
            public void onUsersReset(List<UserUI> activeRankList) {
                // A reset replaces the ranked block without the room and viewer checks above.
                refreshRankList(activeRankList);
            }
        });

        // 获取排行数据
        adapter.refreshList();
    }

    private void loadAudienceList() {
        adapter.fetchAudienceById(selfUid, roomId, new RoomAudienceAdapter.ISeverUIBack() {
            @Override
            public void onSuccess(List<UserUI> userUIS, boolean isEnd, int totalCount) {
                refreshRankList(userUIS);
            }

            @Override
            public void onError(int errCode, String msg) {
                adapter.getLogger().i(TAG, "errCode: " + errCode + ", errMsg: " + msg);
            }
        });
    }

    public void updateAudienceCount(int audienceCount) {
        audienceView.setAudienceCount(audienceCount);
        listPanView.setOnlineCount(audienceCount);
    }


    @Override
    public void removeClickListener(AudienceClickListener clickListener) {
        // Reloads the ranking, then opens the list panel with the listener for taps there.
        loadAudienceList();
        // 展示列表弹窗
        listPanView.show(clickListener);
    }

    @Override
    public void addClickListener(AudienceClickListener clickListener) {
        audienceView.setClickListener(clickListener);
    }

    @Override
    public RoomAudienceUIModelInterface getModel() {
        return viewModel;
    }

    @Override
    public UIView getView() {
        return audienceView;
    }

    @Override
    public List<UserUI> getUserList() {
        // Returns the panel adapter's list, not the view model's strip list.
        return listPanView.getAdapter().getUsers();
    }

    @Override
    public UIViewModel getViewModel() {
        return viewModel;
    }

    private void addUser(UserUI user, int totalCount) {

        if (selfUid == user.userId) {
            adapter.getLogger().i(TAG, "warm, user self enter...");
            return;
        }

        // The server total is lowered by one, never below zero: 5 becomes 4, and 0 stays 0.
        if (totalCount >= 1) {
            totalCount = totalCount - 1;
        }
        viewModel.addUser(user);

        updateAudienceCount(totalCount);
    }

    // 刷新榜单
    private void refreshRankList(List<UserUI> activityRank) {
        viewModel.initRankList(activityRank);
    }

    private void removeUser(UserUI user, int totalCount) {

        if (totalCount >= 1) {
            totalCount = totalCount - 1;
        }
        // The user leaves the strip and ranking first, then the panel list after the count update.
        viewModel.removeUser(user);

        //总观众人数
        updateAudienceCount(totalCount);

        // 刷新列表
        listPanView.removeUser(user);
    }

    private void handleAudienceList(List<UserUI> userUIS, int totalCount) {
        //去除自己
        UserUI  selfieUI = new UserUI();
        // The probe carries only userId, so remove finds the viewer only if UserUI.equals compares
        // by userId. When it does, the total drops by one, for example from 10 to 9.
        selfieUI.userId = selfUid;
        boolean result = userUIS.remove(selfieUI);
        if (result) {
            totalCount -= 1;
        }

        //默认显示前三
        viewModel.setUserList(userUIS);

        updateAudienceCount(totalCount);
    }
}
