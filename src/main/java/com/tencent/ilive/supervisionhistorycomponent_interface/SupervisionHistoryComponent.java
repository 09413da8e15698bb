package com.tencent.ilive.supervisionhistorycomponent_interface;

import androidx.fragment.app.FragmentActivity;

import com.tencent.ilive.uicomponent.UIOuter;

/**
 * 处罚历史弹窗
 */
public interface SupervisionHistoryComponent extends UIOuter {
    void setAdapter(SupervisionHistoryAdapter adapter);

    void showHistory(FragmentActivity activity, boolean isPortrait);
}
