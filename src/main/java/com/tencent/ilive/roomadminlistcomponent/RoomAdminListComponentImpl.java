package com.tencent.ilive.roomadminlistcomponent;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.tencent.ilive.roomadminlistcomponent_interface.RoomAdminListAdapter;
import com.tencent.ilive.roomadminlistcomponent_interface.RoomAdminListComponent;
import com.tencent.ilive.uicomponent.UIBaseComponent;
import com.tencent.ilive.uicomponent.UIView;
import com.tencent.ilive.uicomponent.UIViewModel;

public class RoomAdminListComponentImpl extends UIBaseComponent implements RoomAdminListComponent {

    public final static String TAG = "RoomAdminListComponentImpl";

    public RoomAdminListAdapter adminListAdapter;
    public FragmentActivity activity;

    @Override
    public void setAdapter(RoomAdminListAdapter builder) {
        adminListAdapter = builder;
    }

    @Override
    public void onCreate(View rootView) {
        super.onCreate(rootView);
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
    public void showAdminList(FragmentActivity activity, boolean landscape) {

        if ( activity == null) {
            return;
        }
        // Only the activity from the last showAdminList is checked. A fragment tagged TAG still attached
        // there means the dialog is open, so a second one is not stacked on top.
        if (this.activity != null) {
            FragmentManager fm = this.activity.getSupportFragmentManager();
            Fragment f = fm.findFragmentByTag(TAG);
            if (f != null) {
                //对话框已经开启
                return;
            }
        }

        this.activity = activity;

        FragmentManager fm = activity.getSupportFragmentManager();
        // Added under TAG so that the check above can find it on the next call.
        RoomAdminListDialog.newInstance(adminListAdapter, landscape).show(fm, TAG);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropped so that no activity is held after destroy. The next showAdminList then skips the
        // open-dialog check.
        activity = null;
    }
}
