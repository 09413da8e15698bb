/*
 * Turns a view stub into a more button and, on request, opens a dialog that lists six operations
 * and tells the listener which one was tapped. onCreate must run first to keep the context, and
 * setAdapter must be called before show, because show logs through it and each item tap reports
 * through it. show rebuilds the shared item list for the requested orientation and hands the one
 * long-lived grid adapter to a fresh dialog. It then maps the tapped item's drawable id back to an
 * operation type, which is forwarded to the listener and reported.
 */
package com.tencent.ilive.operatemorecomponent;

import android.content.Context;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.tencent.ilive.uicomponent.UIBaseComponent;
import com.tencent.ilive.uicomponent.UIView;
import com.tencent.ilive.uicomponent.UIViewModel;
import com.tencent.ilive.uicomponent.operatemorecomponent.R;

import java.util.ArrayList;

public class OperateMoreComponentImpl extends UIBaseComponent implements OperateMoreComponent{


    @Override
    public UIViewModel getViewModel() {
        // Returns null for both the view model and the view; this component builds its only view
        // directly in onCreate.
        return null;
    }

    @Override
    public UIView getView() {
        return null;
    }

    public final String TAG = "OperateMoreComponentImpl";

    public Context context;
    public OnOperateClick onOperateClick;
    public OperateMoreAdapter adapter;

    /**
     * Portrait order; each index pairs with the same index of titles, and refreshItems walks
     * icons.length, so all four arrays need equal lengths.
     */
    public int[] icons = { R.drawable.operate_beaty_icon, R.drawable.operate_filter_icon, R.drawable.operate_camera_icon,
            R.drawable.operate_mirror_icon, R.drawable.operate_admin_icon, R.drawable.operate_admin_history_icon };

    public String[] titles = { "美颜", "滤镜", "镜头", "镜像", "管理员", "管理记录" };

    /**
     * Same six operations in landscape order, admin entries first; the order only affects
     * placement, since taps are mapped by drawable id, not position.
     */
    public int[] landscapeIcons = { R.drawable.operate_admin_icon, R.drawable.operate_admin_history_icon, R.drawable.operate_camera_icon,
            R.drawable.operate_mirror_icon, R.drawable.operate_beaty_icon, R.drawable.operate_filter_icon};

    public String[] landscapeTitles = { "管理员", "管理记录", "镜头", "镜像", "美颜", "滤镜"};

    public OperateGridAdapter gridAdapter;
    /**
     * One list shared with gridAdapter by reference; it is cleared and refilled in place rather
     * than replaced, so the adapter sees the new entries.
     */
    public ArrayList<ItemModel> items = new ArrayList<>();

    @Override
    public void onCreate(View rootView) {
        super.onCreate(rootView);
        context = rootView.getContext();
        // The root passed in must be a ViewStub whose inflated layout is an ImageView, or these
        // casts throw.
        ViewStub viewStub = (ViewStub)rootView;
        viewStub.setLayoutResource(R.layout.operate_more_icon);
        ImageView imageView = (ImageView)viewStub.inflate();

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onOperateClick != null) {
                    // The button itself only signals MORE; it neither opens the dialog nor sends a
                    // report, leaving that to the listener.
                    onOperateClick.onClick(OnOperateClick.OperateType.MORE);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        onOperateClick = null;
        items.clear();
    }

    @Override
    public void setOnOperateClickListener(OnOperateClick onOperateClick) {
        this.onOperateClick = onOperateClick;
    }

    @Override
    public void setAdapter(OperateMoreAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void show(FragmentActivity activity, boolean isLandSpace) {
        adapter.getLog().i(TAG, "showMoreDialog-isLandscape=" + isLandSpace);
        FragmentManager fragmentManager = activity.getSupportFragmentManager();

        // Refreshes items before the dialog is built, so the dialog receives an adapter already
        // holding the entries for this orientation.
        refreshItems(isLandSpace);
        OperateMoreDialog dialog = new OperateMoreDialog();
        dialog.setLandscape(isLandSpace);
        dialog.setGridAdapter(gridAdapter);

        dialog.setItemClickListener(new OperateMoreDialog.ItemClickListener() {
            @Override
            public void onItemClick(int imageRes) {
                // An id matching none of the six drawables stays DEFAULT; it is still passed to
                // the listener, but reportOperate sends nothing for it.
                OnOperateClick.OperateType operateType = OnOperateClick.OperateType.DEFAULT;
                if (imageRes == R.drawable.operate_beaty_icon) {
                    operateType = OnOperateClick.OperateType.BEAUTY;
                } else if (imageRes == R.drawable.operate_filter_icon) {
                    operateType = OnOperateClick.OperateType.FILTER;
                } else if (imageRes == R.drawable.operate_camera_icon) {
                    operateType = OnOperateClick.OperateType.CAMERA;
                } else if (imageRes == R.drawable.operate_mirror_icon) {
                    operateType = OnOperateClick.OperateType.MIRROR;
                } else if (imageRes == R.drawable.operate_admin_icon) {
                    operateType = OnOperateClick.OperateType.ADMIN;
                } else if (imageRes == R.drawable.operate_admin_history_icon) {
                    operateType = OnOperateClick.OperateType.ADMIN_HISTORY;
                }

                if (onOperateClick != null) {
                    onOperateClick.onClick(operateType);
                }
                reportOperate(operateType);
            }
        });

        dialog.show(fragmentManager.beginTransaction(), "operate_more_dialog");
    }

    private void refreshItems(boolean isLandSpace) {
        items.clear();

        for (int i = 0; i < icons.length; i++) {
            ItemModel item = new ItemModel();
            item.imageRes = isLandSpace ? landscapeIcons[i] : icons[i];
            item.title = isLandSpace ? landscapeTitles[i] : titles[i];
            items.add(item);
        }

        // The adapter is created once and kept across dialogs, even though each dialog drops its
        // own reference on dismiss; only its orientation flag is updated per show.
        if (gridAdapter == null) {
            gridAdapter = new OperateGridAdapter(context, items);
        }

        gridAdapter.setLandscape(isLandSpace);
    }

    public void reportOperate(OnOperateClick.OperateType operateType) {
        // Sends one click event per operation type; DEFAULT and MORE have no case and send
        // nothing.
        switch (operateType) {
            case BEAUTY:
                // 美颜按钮点击一次
                adapter.getDataReport().newTask().setPage("room_page").setPageDesc("直播间").setModule("beauty").setModuleDesc("美颜").setActType("click")
                        .setActTypeDesc("美颜按钮点击一次").send();
                break;
            case FILTER:
                // 滤镜tab点击一次
                adapter.getDataReport().newTask().setPage("room_page").setPageDesc("直播间").setModule("filter").setModuleDesc("滤镜").setActType("click")
                        .setActTypeDesc("滤镜tab点击一次").send();
                break;
            case MIRROR:
                // 镜像按钮点击一次
                adapter.getDataReport().newTask().setPage("room_page").setPageDesc("直播间").setModule("mirror").setModuleDesc("镜像").setActType("click")
                        .setActTypeDesc("镜像按钮点击一次").send();
                break;
            case CAMERA:
                // 镜头按钮点击一次
                adapter.getDataReport().newTask().setPage("room_page").setPageDesc("直播间").setModule("camera").setModuleDesc("镜头").setActType("click")
                        .setActTypeDesc("镜头翻转按钮点击一次").send();
                break;
            case ADMIN:
                // 管理员按钮点击一次
                adapter.getDataReport().newTask().setPage("room_page").setPageDesc("直播间").setModule("manager").setModuleDesc("管理员").setActType("click")
                        .setActTypeDesc("管理员按钮点击一次").send();
                break;
            case ADMIN_HISTORY:
                // 管理记录按钮点击一次
                adapter.getDataReport().newTask().setPage("room_page").setPageDesc("直播间").setModule("manager_history").setModuleDesc("管理历史").setActType("click")
                        .setActTypeDesc("管理历史按钮点击一次").send();
                break;
        }

    }
}
