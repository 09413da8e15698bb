/*
 * Manages an audience panel inflated into a RelativeLayout host. The constructor builds the panel,
 * its show and hide transition and a vertical list, then wires host taps, the back key and
 * scroll-to-end paging. show() resets the list adapter, takes its config from the UI's adapter and
 * loads the first page after 300 ms. loadData() requests page pageIndex and appends the results,
 * advancing pageIndex until the server reports finished. hide() clears the list so the next show
 * starts again at page 0. The loading view also serves as an in-flight flag that blocks a second
 * page request while one is pending.
 */
package com.tencent.ilive.uicomponent.roomaudienceui;

import android.animation.Animator;
import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.thread.ThreadCenter;
import com.tencent.ilive.roomaudiencecomponent.R;
import com.tencent.ilive.uicomponent.roomaudienceui.adapter.AudiencePanListAdapter;
import com.tencent.ilive.uicomponent.roomaudienceui.adapter.HorizontalDividerItemDecoration;
import com.tencent.ilive.uicomponent.roomaudienceui_interface.AudienceClickListener;
import com.tencent.ilive.uicomponent.roomaudienceui_interface.RoomAudienceAdapter;
import com.tencent.ilive.uicomponent.roomaudienceui_interface.UserUI;

import java.util.List;

public class RoomListPanView {
    public static final String TAG = "RoomListPanView";

    public static final int ANIMATION_DURATION_TRANSITION = 500;
    public static final int ANIMATION_DURATION = 500;

    public RelativeLayout parentLayout;
    public ViewGroup panel;
    public AudiencePanListAdapter adapter;
    public TextView titleView;
    public RecyclerView recyclerView;
    public View loadingView;
    public RoomAudienceUI audienceUI;
    public View emptyView;

    /**
     * The host must be a RelativeLayout, otherwise this throws IllegalArgumentException. initViews
     * must run first because the transition targets panel and initRecyclerView uses recyclerView.
     * initRecyclerView also reads audienceUI.getAdapter().getDataReporter(), so the UI's adapter
     * must already be set.
     */
    public RoomListPanView(View audienceView, RoomAudienceUI ui) {
        if (!(audienceView instanceof RelativeLayout)) {
            throw new IllegalArgumentException("Audience UI holder must declared type of RelativeLayout!");
        }
        parentLayout = (RelativeLayout) audienceView;
        audienceUI = ui;

        initViews();
        initLayoutTransition();
        initRecyclerView();

        // A tap delivered to the host view closes the panel.
        audienceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });

        audienceView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back closes the panel only while it is visible. Otherwise returning false lets
                // the key event propagate.
                if (keyCode == KeyEvent.KEYCODE_BACK && panel.getVisibility() == View.VISIBLE) {
                    hide();
                    return true;
                }
                return false;
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // A visible loading view means a request is in flight, so it prevents a duplicate
                // page load.
                boolean refreshing = loadingView.getVisibility() == View.VISIBLE;
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !adapter.finished && !refreshing) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                    // The next page loads once the last item is visible. For example, with 20
                    // items, position 19 triggers it. An empty list also qualifies, because
                    // getItemCount() - 1 is -1.
                    if (lastVisibleItemPosition >= adapter.getItemCount() - 1) {
                        audienceUI.getLog().info(TAG, "scroll to end, start loading...");
                        // No request is made when the UI has no adapter.
                        if (audienceUI.getAdapter() != null) {
                            loadData();
                        }
                    }
                }
            }
        });
    }

    /**
     * Sets add and remove animations to 500 ms, a top-down vertical layout and white dividers of
     * size 2. It then creates the list adapter from the UI's image loader and data reporter.
     */
    private void initRecyclerView(){
        DefaultItemAnimator itemAnimator = new DefaultItemAnimator();
        itemAnimator.setAddDuration(ANIMATION_DURATION);
        itemAnimator.setRemoveDuration(ANIMATION_DURATION);
        LinearLayoutManager layoutManager = new LinearLayoutManager(parentLayout.getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        layoutManager.setStackFromEnd(false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration((new HorizontalDividerItemDecoration.Builder(parentLayout.getContext())).size(2).color(Color.WHITE).build());
        recyclerView.setItemAnimator(itemAnimator);
        adapter = new AudiencePanListAdapter(audienceUI.getImageLoader(), audienceUI.getAdapter().getDataReporter());
        recyclerView.setAdapter(adapter);
    }

    /**
     * The transition is installed on parentLayout, so it plays when show() and hide() switch the
     * panel between VISIBLE and GONE.
     */
    private void initLayoutTransition() {
        LayoutTransition transition = new LayoutTransition();
        transition.setDuration(LayoutTransition.APPEARING, ANIMATION_DURATION_TRANSITION);
        transition.setDuration(LayoutTransition.DISAPPEARING, ANIMATION_DURATION_TRANSITION);
        transition.setInterpolator(LayoutTransition.APPEARING, new AccelerateInterpolator());
        transition.setInterpolator(LayoutTransition.DISAPPEARING, new AccelerateInterpolator());

        // Only translationY changes, since the x and alpha holders keep constant values. Appearing
        // runs 100 to 0 and disappearing 100 back to 0, each over 500 ms.
        PropertyValuesHolder translationXAppearing = PropertyValuesHolder.ofFloat("translationX", 0f, 0f);
        PropertyValuesHolder alphaAppearing = PropertyValuesHolder.ofFloat("alpha", 1.0f, 1.0f);
        PropertyValuesHolder translationYAppearing = PropertyValuesHolder.ofFloat("translationY", 100f, 0f);
        Animator animator = ObjectAnimator.ofPropertyValuesHolder(panel, translationYAppearing, alphaAppearing, translationXAppearing);
        transition.setAnimator(LayoutTransition.APPEARING, animator);

        PropertyValuesHolder translationXDisappearing = PropertyValuesHolder.ofFloat("translationX", 0f, 0f);
        PropertyValuesHolder alphaDisappearing = PropertyValuesHolder.ofFloat("alpha", 1.0f, 1.0f);
        PropertyValuesHolder translationYDisappearing = PropertyValuesHolder.ofFloat("translationY", 100f, 0f);
        animator = ObjectAnimator.ofPropertyValuesHolder(panel, translationYDisappearing, alphaDisappearing, translationXDisappearing);
        transition.setAnimator(LayoutTransition.DISAPPEARING, animator);

        parentLayout.setLayoutTransition(transition);
    }

    /**
     * The panel is inflated against parentLayout so its root layout params are generated, but it
     * is attached with addView. It stays GONE until show().
     */
    private void initViews() {
        panel = (ViewGroup) LayoutInflater.from(parentLayout.getContext()).inflate(R.layout.room_audience_list_pan, parentLayout, false);
        panel.setVisibility(View.GONE);
        loadingView = panel.findViewById(R.id.loading);
        emptyView = panel.findViewById(R.id.empty_view);

        parentLayout.addView(panel);
        titleView = panel.findViewById(R.id.list_pan_title);
        recyclerView = panel.findViewById(R.id.recycle_view);
    }

    /**
     * Shows the loading view, which the scroll listener treats as the in-flight flag, then
     * requests page adapter.pageIndex for the current room.
     */
    private void loadData() {
        loadingView.setVisibility(View.VISIBLE);
        audienceUI.getAdapter().fetchAudienceList(audienceUI.getRoomId(), adapter.pageIndex, new RoomAudienceAdapter.ISeverUIBack() {
            @Override
            public void onSuccess(List<UserUI> users, boolean finished, int count) {
                loadingView.setVisibility(View.GONE);
                // The current user is removed by passing a new UserUI with only userId set, so
                // whether it matches depends on UserUI.equals.
                UserUI userUI = new UserUI();
                userUI.userId = audienceUI.getSelfUid();
                users.remove(userUI);//去掉自己
                //去掉顶部用户
                users.removeAll(audienceUI.getModel().getPendingUsers());
                // Pending users are stripped from every page and re-inserted only at the front of
                // page 0, so they appear once, at the top.
                if (adapter.pageIndex == 0){
                    // 第一页时，顶部用户列表放在最前面
                    users.addAll(0,audienceUI.getModel().getPendingUsers());
                }

                // Rows already in the list are removed before the page is appended. If any were
                // removed, positions shift and a full refresh is used. Otherwise the page is
                // reported as an insert at the old end: 20 existing rows plus 10 new ones inserts
                // positions 20 to 29.
                int oldSize = adapter.getUsers().size();
                boolean removed = adapter.getUsers().removeAll(users);
                adapter.getUsers().addAll(users);
                if (removed) {
                    adapter.notifyDataSetChanged();
                } else {
                    adapter.notifyItemRangeInserted(oldSize, users.size());
                }
                // pageIndex advances only while more pages remain. Once finished is set, the
                // scroll listener stops requesting.
                adapter.finished = finished;
                if(!finished){
                    adapter.pageIndex += 1;
                }

                // Subtracts one for the viewer, with a floor of 0: 5 becomes 4, 1 becomes 0 and 0
                // stays 0.
                int onlineCount = count - (count >= 1 ? 1 : 0); //减去自己
                audienceUI.updateAudienceCount(count - (count < 1 ? 0 : 1));

                // The empty view follows the reported count, not the number of rows in the list.
                emptyView.setVisibility(onlineCount <= 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onError(int errorCode, String errMsg) {
                // Hiding the loading view lets a later scroll retry. pageIndex is left unchanged,
                // so the same page is requested again.
                loadingView.setVisibility(View.GONE);
                audienceUI.getLog().info(TAG, "error code: " + errorCode + ", msg: " + errMsg);
            }
        });
    }

    public AudiencePanListAdapter getAdapter() {
        return adapter;
    }

    /**
     * Clearing the adapter also resets pageIndex to 0 and finished to false.
     */
    public void hide() {
        panel.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        adapter.clear();
    }

    /**
     * Throws when the UI's adapter returns no PanConfig, because onBindViewHolder reads
     * config.panName for every row. The first load is delayed 300 ms, but the exposure event is
     * reported immediately.
     */
    public void show(AudienceClickListener clickListener) {
        adapter.config = audienceUI.getAdapter().getPanConfig();
        if (adapter.config==null) {
            throw new RuntimeException("you should call build function first!");
        }
        adapter.clear();
        adapter.setClickListener(clickListener);
        panel.setVisibility(View.VISIBLE);
        ThreadCenter.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadData();
            }
        }, 300L);

        audienceUI.getAdapter().getDataReporter().newTask().setPage("room_page").setPageDesc("直播间").setModule("user_list").setModuleDesc("用户列表").setActType("view").setActTypeDesc("用户列表曝光一次").send();
    }

    /**
     * Formats count into the title text. The list itself is not touched.
     */
    public void setOnlineCount(int count){
        titleView.setText(String.format("%s位在线观众", count));
    }

    /**
     * A full refresh runs only when remove succeeds, which depends on UserUI.equals.
     */
    public void removeUser(UserUI user){
        if (adapter.getUsers().remove(user)) {
            adapter.notifyDataSetChanged();
        }
    }
}
