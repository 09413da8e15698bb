/*
 * Declares a share UI component that receives a ShareAdapter through setAdapter and opens sharing
 * either directly or as a dialog on a given FragmentActivity.
 */
package com.tencent.ilive.sharecomponent_interface;

import androidx.fragment.app.FragmentActivity;

import com.tencent.ilive.uicomponent.UIOuter;

/**
 * 分享UI组件
 */
public abstract interface ShareComponent extends UIOuter {

    void showShareDialog(FragmentActivity activity);

    /**
     * 显示分享, 唤起分享对话框
    */
    void showShare();

    /**
     * 设置分享适配器
     * @param adapter
     */
    void setAdapter(ShareAdapter adapter);

}
