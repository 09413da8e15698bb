/*
 * Binds a text view that toggles whether viewers may send gifts, shown only when visibility config
 * enables the "enablesendgift" module. A tap reports the click, hides the keyboard and opens a
 * dialog whose answer goes through setGiftEnabled. setGiftEnabled keeps the flag and restyles the
 * view, and isGiftEnabled reads that flag back.
 */
package com.tencent.ilive.pages.livestart.modules;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.tencent.falco.base.libapi.datareport.DataReportInterface;
import com.tencent.falco.utils.KeyboardUtil;
import com.tencent.ilive.R;
import com.tencent.ilive.enginemanager.BizEngineMgr;
import com.tencent.ilive.pages.livestart.dialog.EnableSendGiftDialog;

public class EnableSendGiftModule {

    /**
     * Defaults to true, but bind sets it again from the visibility switch, so it stays false when
     * the module is hidden.
     */
    public boolean enabled = true;
    public TextView sendGiftText;

    public void bind(final TextView textView) {
        this.sendGiftText = textView;

        boolean isSendGiftSwitchOn = VisibilityConfig.isModuleVisible("enablesendgift");
        // When the module is hidden, gifts are turned off and no click listener is attached, so
        // the flag stays false.
        if (isSendGiftSwitchOn) {
            sendGiftText.setVisibility(View.VISIBLE);
            setGiftEnabled(true);
        } else {
            sendGiftText.setVisibility(View.GONE);
            setGiftEnabled(false);
            return;
        }

        sendGiftText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog needs a support fragment manager, so taps are ignored unless the
                // view's context is a FragmentActivity.
                if (textView.getContext() instanceof FragmentActivity) {
                    DataReportInterface reportInterface = BizEngineMgr.getInstance().getLiveEngine().getService(
                            DataReportInterface.class);
                    reportInterface.newTask()
                            .setPage("setting_page")
                            .setPageDesc("开播准备页面")
                            .setModule("gift")
                            .setModuleDesc("打赏")
                            .setActType("click")
                            .setActTypeDesc("主播点击打赏开关")
                            .send();

                    KeyboardUtil.hideSoftInput((Activity) textView.getContext());

                    EnableSendGiftDialog sendGiftDialog = new EnableSendGiftDialog();
                    sendGiftDialog.setListener(new EnableSendGiftDialog.OnEnableSendGiftListener() {
                        @Override
                        public void onEnableChanged(boolean enable) {
                            setGiftEnabled(enable);
                        }
                    });
                    sendGiftDialog.show(((FragmentActivity) textView.getContext()).getSupportFragmentManager(), "");
                }
            }
        });
    }

    /**
     * Relies on sendGiftText, so bind must come first; when enabled it uses the theme color and
     * the enable icon, and when disabled it uses opaque white and the disable icon.
     */
    public void setGiftEnabled(boolean enable) {
        enabled = enable;
        sendGiftText.setTextColor(enabled ? sendGiftText.getResources().getColor(R.color.app_theme_color) : 0xffffffff);
        sendGiftText.setCompoundDrawablesWithIntrinsicBounds(
                enable ? sendGiftText.getResources().getDrawable(R.drawable.ic_enable_send_gift) :
                        sendGiftText.getResources().getDrawable(R.drawable.ic_disable_send_gift),
                null, null, null);
    }

    public boolean isGiftEnabled() {
        return enabled;
    }
}
