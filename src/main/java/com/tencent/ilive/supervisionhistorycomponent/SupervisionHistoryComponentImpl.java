/*
 * Opens the punishment-history dialog for a host and keeps the adapter and activity it needs.
 * newInstance receives the adapter field as it stands at that moment, so setAdapter has to run
 * before showHistory for the dialog to get an adapter. showHistory will not open a second dialog
 * while the activity from the previous call still holds a fragment under TAG, and onDestroy drops
 * that activity reference.
 */
package com.tencent.ilive.supervisionhistorycomponent;

import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.tencent.ilive.supervisionhistorycomponent.ui.SupervisionHistoryDialog;
import com.tencent.ilive.supervisionhistorycomponent_interface.SupervisionHistoryAdapter;
import com.tencent.ilive.supervisionhistorycomponent_interface.SupervisionHistoryComponent;
import com.tencent.ilive.uicomponent.UIBaseComponent;
import com.tencent.ilive.uicomponent.UIView;
import com.tencent.ilive.uicomponent.UIViewModel;

/**
 * 主持人端管理整体实现，涉及历史处罚列表等UI
 */
public class SupervisionHistoryComponentImpl extends UIBaseComponent implements SupervisionHistoryComponent {
    public static final String TAG = "SupervisionHistoryComponentImpl";
    public SupervisionHistoryAdapter adapter;
    public FragmentActivity activity;

    @Override
    public void setAdapter(SupervisionHistoryAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public UIView getView() {
        return null;
    }

    @Override
    public UIViewModel getViewModel() {
        return null;
    }

    @Override
    public void onCreate(View view) {
        super.onCreate(view);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.activity = null;
    }

    @Override
    public void showHistory(FragmentActivity activity, boolean isportrait) {
        // A null activity is ignored and nothing is stored.
        if (null == activity) return;
        //历史处罚，弹窗展示
        if (null != this.activity) {
            // TAG is also the tag passed to show below, so a dialog still attached from the last
            // call blocks a new one; on a first call, or after onDestroy, this.activity is null
            // and no check is made.
            String tag = SupervisionHistoryComponentImpl.TAG;
            if (null != this.activity.getSupportFragmentManager().findFragmentByTag(tag)) {
                return;
            }
        }
        this.activity = activity;
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        SupervisionHistoryDialog.newInstance(adapter, isportrait).show(fragmentManager, SupervisionHistoryComponentImpl.TAG);
    }
}
