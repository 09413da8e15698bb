/*
 * Shows the web page in a full-height window pinned to the right edge with no dimming. newInstance
 * puts the url under the key the base onCreate reads, and the layout and containers match the
 * parent's. applyDialogStyle replaces the parent's sizing without calling it, so the width and
 * height arguments are not used.
 */
package com.tencent.ilivesdk.webcomponent.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.tencent.falco.utils.UIUtil;
import com.tencent.ilivesdk.webcomponent.R;

public class LandscapeHalfWebDialog extends HalfSizeWebviewDialog {

    /**
     * Only the url is set, so every other argument keeps its default.
     */
    public static LandscapeHalfWebDialog newInstance(String url) {
        Bundle args = new Bundle();
        args.putString("url", url);
        LandscapeHalfWebDialog webDialog = new LandscapeHalfWebDialog();
        webDialog.setArguments(args);
        return webDialog;
    }

    @Override
    public FrameLayout findWebContainer(View rootView) {
        return (FrameLayout) rootView.findViewById(R.id.web_container);
    }

    @Override
    public int getLayoutId() {
        return R.layout.half_web_dialog_layout;
    }


    @Override
    public FrameLayout findContainer(View rootView) {

        return (FrameLayout) rootView.findViewById(R.id.web_container);
    }


    @Override
    public void applyDialogStyle(Dialog dialog) {
        // A null dialog or window leaves the style untouched.
        Window dialogWindow = dialog == null ? null : dialog.getWindow();
        if (dialog == null || dialogWindow == null) {
            return;
        }
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Zero means no dimming behind the window.
        lp.dimAmount = 0f;
        lp.gravity = Gravity.RIGHT;

        float scale = 0.8333333f;


        int sw = UIUtil.getScreenHeight(getActivity());
        int sh = UIUtil.getScreenWidth(getActivity());
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        // The width is scale times sw, truncated to an int; for example, 1080 gives 899.
        lp.width = (int) (sw * scale);

        dialogWindow.setAttributes(lp);
        dialogWindow.setWindowAnimations(R.style.LandscapeDialogEnterAnim);
    }


}
