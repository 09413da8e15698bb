/*
 * Hosts the portrait beauty panel in a dialog pinned to the bottom edge, full width and as tall as
 * its content, with a transparent, undimmed window that closes on an outside touch. Callers supply
 * the items and listeners through the setters before the dialog is created. onCreateDialog builds
 * a fresh PortraitBeautyFilterLayout, passes it the listeners and then the data, and sets it as
 * the content. When the dialog is dismissed, the optional dismiss listener runs after the
 * framework's own handling.
 */
package com.tencent.ilive.facefiltercomponent.widget;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.tencent.ilive.beautyfilter.PTFilterItemInfo;
import com.tencent.ilive.facefiltercomponent_interface.FaceFilterPanelComponent;

import java.util.List;

public class PortraitBeautyFilterFragmentDialog extends DialogFragment {

    /**
     * Read only in onCreateDialog, so it has to be set before the dialog is shown. The layout
     * receives this same list.
     */
    public List<PTFilterItemInfo> filterItems;
    public FaceFilterPanelComponent.OnDismissListener dismissListener;
    public PortraitBeautyFilterLayout.GetResetValueListener getResetValueListener;
    public PortraitBeautyFilterLayout.PortraitBeautySelectedAdapter.StatusChangeListener statusChangeListener;

    public void setStatusChangeListener(PortraitBeautyFilterLayout.PortraitBeautySelectedAdapter.StatusChangeListener statusChangeListener) {
        this.statusChangeListener = statusChangeListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        PortraitBeautyFilterLayout filterLayout = new PortraitBeautyFilterLayout(getActivity());
        // Listeners are passed in before setData, so they are already in place when loading the
        // items triggers callbacks.
        filterLayout.setGetResetValueListener(getResetValueListener);
        filterLayout.setStatusChangeListener(statusChangeListener);
        filterLayout.setData(filterItems);
        dialog.setContentView(filterLayout);
        dialog.setCanceledOnTouchOutside(true); // 设置点击外部可关闭。

        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            // Full width with wrap-content height makes the panel a bottom sheet sized by its
            // content.
            params.gravity = Gravity.BOTTOM;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            // No dimming, so the content above the panel stays fully visible.
            params.dimAmount = 0.0f;
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setAttributes(params);
        }
        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    public void setDismissListener(FaceFilterPanelComponent.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public void setGetResetValueListener(PortraitBeautyFilterLayout.GetResetValueListener getResetValueListener) {
        this.getResetValueListener = getResetValueListener;
    }

    public void setFilterItems(List<PTFilterItemInfo> filterItems) {
        this.filterItems = filterItems;
    }
}
