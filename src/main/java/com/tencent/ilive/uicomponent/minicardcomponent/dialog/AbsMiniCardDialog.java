/*
 * Builds the shared part of the user mini-card dialogs. It reads a MiniCardUIModel from the
 * fragment arguments, fills the common header views (avatar, nickname, gender, city, ID and action
 * button) and routes clicks on the close and action buttons. show first hands the subclass's
 * UiUpdater to the callback, then lets BaseDialogFragment commit the fragment. That parent calls
 * bindViews and bindListeners from onCreateView, and configureWindow from onStart. component and
 * callback are set through their setters, and without them image loading and click forwarding are
 * skipped. Subclasses supply the layout, tag and updater, and decide when fillData runs.
 */
package com.tencent.ilive.uicomponent.minicardcomponent.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import com.tencent.falco.base.libapi.imageloader.DisplayImageOptions;
import com.tencent.ilive.uicomponent.minicardcomponent.MiniCardComponentImpl;
import com.tencent.ilive.uicomponent.minicardcomponent.R;
import com.tencent.ilive.uicomponent.minicardcomponent.ViewUtils;
import com.tencent.ilive.uicomponent.minicardcomponent_interface.MiniCardUIModel;
import com.tencent.ilive.uicomponent.minicardcomponent_interface.callback.MiniCardCallback;
import com.tencent.ilive.uicomponent.minicardcomponent_interface.callback.MiniCardUiType;
import com.tencent.ilive.uicomponent.minicardcomponent_interface.callback.UiUpdater;

public abstract class AbsMiniCardDialog extends BaseDialogFragment {
    /**
     * The argument key under which a factory such as BasicMiniCardDialog.newInstance stores the
     * serialized model; fillData reads it back from the same key.
     */
    public static final String UI_MODEL_KEY = "ui_model";

    public MiniCardComponentImpl component;
    public MiniCardCallback callback;

    public TextView nickName;
    public TextView genderText;
    public TextView cityText;
    public TextView showIdText;
    public TextView actionBtn;
    public ImageView headImg;
    public ImageView closeBtn;
    public View cardBody;

    /**
     * Set by fillData from the arguments; it stays null when there are no arguments or the key
     * holds nothing.
     */
    public MiniCardUIModel uiModel;

    @Override
    public boolean show(Context context) {
        // The callback receives the updater before the fragment is committed, so it is notified
        // even when the parent's show returns false for a context that is not a FragmentActivity.
        if (callback != null) {
            callback.onShow(getUiUpdater());
        }

        return super.show(context);
    }

    /**
     * Subclasses that add their own views must call this first, so the shared fields are assigned
     * before they use them.
     */
    @CallSuper
    @Override
    public void bindViews() {
        cardBody = rootView.findViewById(R.id.card_body);
        actionBtn = (TextView) rootView.findViewById(R.id.action_btn);
        closeBtn = (ImageView) rootView.findViewById(R.id.close_btn);
        headImg = (ImageView) rootView.findViewById(R.id.head_img);
        nickName = (TextView) rootView.findViewById(R.id.nick_name);
        genderText = (TextView) rootView.findViewById(R.id.gender);
        cityText = (TextView) rootView.findViewById(R.id.city);
        showIdText = (TextView) rootView.findViewById(R.id.show_id);
    }

    public abstract UiUpdater getUiUpdater();

    @CallSuper
    @Override
    public void bindListeners() {
        // A single listener serves both buttons, and handleClick tells them apart by view id.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleClick(v);
            }
        };

        closeBtn.setOnClickListener(onClickListener);
        actionBtn.setOnClickListener(onClickListener);
    }

    @Override
    public void configureWindow() {
        Dialog dialog = getDialog();
        if (dialog == null) {
            return;
        }

        // The dialog can be closed with back or with a touch outside the card.
        setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }

        // When there is no model the background is not dimmed (0.0); otherwise the model's dim
        // amount is used. This runs in onStart, after onCreateView, so a subclass that calls
        // fillData while binding views has already loaded the model.
        window.setDimAmount(uiModel == null ? 0.0f : uiModel.getDimAmount());
    }

    public void fillData() {
        if (getArguments() != null) {
            uiModel = (MiniCardUIModel) getArguments().getSerializable(UI_MODEL_KEY);
        }
        if (uiModel == null) {
            return;
        }

        // Each text view passes through ViewUtils.setTextOrHide with the matching model value.
        ViewUtils.setTextOrHide(actionBtn, uiModel.getActionText());


        // The avatar loads only when a component with an image loader was set, and the same
        // default head drawable is used while loading, for an empty URI and on failure.
        if (component != null && component.getImageLoader() != null) {
            component.getImageLoader().displayImage(uiModel.logoUrl,
                    headImg, createImageOptions(R.drawable.default_head_img));
        }

        ViewUtils.setTextOrHide(nickName, uiModel.userNick);
        ViewUtils.setTextOrHide(genderText, uiModel.getGender());
        ViewUtils.setTextOrHide(cityText, uiModel.getResidentCity());
        // The ID text is built only when isShowId is true, for example explicitUid 12345 gives "
        // ID:12345"; otherwise an empty string is passed.
        ViewUtils.setTextOrHide(showIdText, uiModel.isShowId() ? "   ID:" + uiModel.explicitUid : "");

    }

    /**
     * Close dismisses the dialog. The action button reports MANAGE when isClickManageBtn is true
     * and REPORT otherwise, with null data and a null updater, and is ignored when no callback is
     * set.
     */
    private void handleClick(View view) {
        if (view.getId() == R.id.close_btn) {
            dismiss();
        } else if (view.getId() == R.id.action_btn) {
            if (callback == null) {
                return;
            }

            if (uiModel.isClickManageBtn()) {
                callback.onClick(MiniCardUiType.MANAGE, null, null);
            } else {
                callback.onClick(MiniCardUiType.REPORT, null, null);
            }

        }
    }

    /**
     * The given drawable is used for loading, empty and failed states, and images are cached in
     * memory and on disk with EXIF orientation applied.
     */
    private DisplayImageOptions createImageOptions(int defaultRes) {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(defaultRes)
                .showImageForEmptyUri(defaultRes)
                .showImageOnFail(defaultRes)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();
    }

    public void setComponent(MiniCardComponentImpl component) {
        this.component = component;
    }

    public void setCallback(MiniCardCallback callback) {
        this.callback = callback;
    }

    @Override
    public abstract int getLayoutId();

    @Override
    public abstract String getDialogTag();
}
