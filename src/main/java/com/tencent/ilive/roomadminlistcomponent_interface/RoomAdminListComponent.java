/*
 * UI component that gets its services from a RoomAdminListAdapter and shows the admin list,
 * flagged for anchor or viewer.
 */
package com.tencent.ilive.roomadminlistcomponent_interface;

import androidx.fragment.app.FragmentActivity;

import com.tencent.ilive.uicomponent.UIOuter;

public interface RoomAdminListComponent extends UIOuter {
    void setAdapter(RoomAdminListAdapter adapter);

    void showAdminList(FragmentActivity activity, boolean isAnchor);
}
