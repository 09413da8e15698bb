/*
 * Binds the channel label picker on the start screen, shown only when visibility config enables
 * the "label" module. A tap reports the click and hides the keyboard. It then opens a web-based
 * dialog whose URL, from live config or a default, carries the current label as a query parameter.
 * The dialog's choice goes through setLabel, which stores the label and restyles the text view.
 * getSelectedLabel returns the stored label with "none" treated as no label.
 */
package com.tencent.ilive.pages.livestart.modules;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.tencent.falco.base.libapi.datareport.DataReportInterface;
import com.tencent.falco.utils.KeyboardUtil;
import com.tencent.falco.utils.StringUtil;
import com.tencent.falco.utils.UIUtil;
import com.tencent.ilive.R;
import com.tencent.ilive.enginemanager.BizEngineMgr;
import com.tencent.ilive.pages.livestart.dialog.LabelDialog;
import com.tencent.ilivesdk.liveconfigservice_interface.LiveConfigServiceInterface;

public class LabelModule {

    /**
     * A label equal to this counts as no label, both when styling and when reporting.
     */
    public static final String NO_LABEL = "none";

    public String label;
    public TextView labelText;

    public static final String DEFAULT_LABEL_URL = "https://live.example/base/h5/c_channel.html";

    public void bind(final TextView textView) {
        this.labelText = textView;

        boolean isLabelOn = VisibilityConfig.isModuleVisible("label");
        if (isLabelOn) {
            labelText.setVisibility(View.VISIBLE);
        } else {
            labelText.setVisibility(View.GONE);
            return;
        }

        labelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps do nothing unless the context is an Activity, because both the keyboard
                // call and the dialog use the framework fragment manager of that Activity.
                if (textView.getContext() instanceof Activity) {
                    DataReportInterface reportInterface = BizEngineMgr.getInstance().getLiveEngine().getService(
                            DataReportInterface.class);
                    reportInterface.newTask()
                            .setPage("setting_page")
                            .setPageDesc("开播准备页面")
                            .setModule("label")
                            .setModuleDesc("频道（分类）")
                            .setActType("click")
                            .setActTypeDesc("点击频道选择")
                            .send();

                    KeyboardUtil.hideSoftInput((Activity) textView.getContext());

                    LabelDialog labelDialog = new LabelDialog();
                    labelDialog.setListener(new LabelDialog.OnSelectLabelListener() {
                        @Override
                        public void onLabelSelected(String label) {
                            setLabel(label);
                        }
                    });

                    Bundle bundle = new Bundle();
                    // A null or empty label becomes "", so the URL ends in "?label=" with nothing
                    // after it; the label is put in the URL as it is, without encoding.
                    String label = StringUtil.isEmpty(LabelModule.this.label) ? "" : LabelModule.this.label;
                    LiveConfigServiceInterface config = BizEngineMgr.getInstance().getLiveEngine().getService(LiveConfigServiceInterface.class);
                    String labelUrl = config.getString("live_label_url", DEFAULT_LABEL_URL);
                    bundle.putString("url", labelUrl + "?label=" + label);
                    // In portrait the dialog gets width -1 and a height of 255 dp; in landscape it
                    // gets a width of 375 dp and height -1.
                    if (UIUtil.isPortrait(textView.getContext())) {
                        bundle.putInt("width", -1);
                        bundle.putInt("height", UIUtil.dp2px(textView.getContext(), 255.0f));
                    } else {
                        bundle.putInt("width", UIUtil.dp2px(textView.getContext(), 375.0f));
                        bundle.putInt("height", -1);
                    }
                    labelDialog.setArguments(bundle);
                    labelDialog.show(((Activity)textView.getContext()).getFragmentManager(), "");
                }
            }
        });
    }

    /**
     * The raw value is stored even when it is "none" or empty; in those cases the view falls back
     * to the white "select channel" prompt and icon.
     */
    public void setLabel(String newLabel) {
        label = newLabel;
        if (!TextUtils.isEmpty(newLabel) && !newLabel.equals(NO_LABEL)) {
            labelText.setText(newLabel);
            labelText.setTextColor(labelText.getResources().getColor(R.color.app_theme_color));
            labelText.setCompoundDrawablesWithIntrinsicBounds(
                    labelText.getResources().getDrawable(R.drawable.ic_label), null, null, null);
        } else {
            labelText.setText("选择频道");
            labelText.setTextColor(0xffffffff);
            labelText.setCompoundDrawablesWithIntrinsicBounds(
                    labelText.getResources().getDrawable(R.drawable.ic_label_white), null, null, null);
        }
    }

    /**
     * Returns "" for a null, empty or "none" label, so callers never see that value.
     */
    public String getSelectedLabel() {
        if (!TextUtils.isEmpty(label) && !label.equals(NO_LABEL)) return label;
        return "";
    }
}
