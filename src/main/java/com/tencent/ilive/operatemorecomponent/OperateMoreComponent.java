/*
 * Contract for the more-operations entry: show its dialog in either orientation, and accept a
 * click listener and a service adapter.
 */
package com.tencent.ilive.operatemorecomponent;

import androidx.fragment.app.FragmentActivity;

import com.tencent.ilive.uicomponent.UIOuter;

public interface OperateMoreComponent extends UIOuter {
    void show(FragmentActivity activity, boolean isLandSpace);
    void setOnOperateClickListener(OnOperateClick onOperateClick);
    void setAdapter(OperateMoreAdapter adapter);

}
