/*
 * Shows the standard mini card, which adds fan and follow counts and a follow button to the shared
 * header. The model must be in the arguments, as newInstance puts it there, before the view is
 * created. bindViews loads it at once through fillData, and bindListeners, fillData and
 * updateBottomArea all read uiModel. One FollowBtnUiUpdater instance is bound to the button and
 * also passed to the callback on show and on follow clicks, so the callback can refresh that same
 * button.
 */
package com.tencent.ilive.uicomponent.minicardcomponent.dialog;

import android.os.Bundle;
import android.view.View;

import com.tencent.ilive.uicomponent.minicardcomponent.R;
import com.tencent.ilive.uicomponent.minicardcomponent.view.FollowBtnUiUpdater;
import com.tencent.ilive.uicomponent.minicardcomponent.view.FollowButton;
import com.tencent.ilive.uicomponent.minicardcomponent.view.NumberTextView;
import com.tencent.ilive.uicomponent.minicardcomponent_interface.MiniCardUIModel;
import com.tencent.ilive.uicomponent.minicardcomponent_interface.callback.MiniCardClickData;
import com.tencent.ilive.uicomponent.minicardcomponent_interface.callback.MiniCardUiType;
import com.tencent.ilive.uicomponent.minicardcomponent_interface.callback.UiUpdater;

public class BasicMiniCardDialog extends AbsMiniCardDialog {

    public NumberTextView followView;
    public NumberTextView fansView;
    public FollowButton followBtn;
    public View bottomArea;
    public View bottomSpace;

    private boolean isFollowBtnShown() {
        return uiModel.isShowFollowBtn();
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_mini_card_basic_layout;
    }

    /**
     * This works only because onCreateView calls bindViews before bindListeners, so fillData has
     * already loaded uiModel by the time isFollowBtnShown reads it.
     */
    @Override
    public void bindListeners() {
        super.bindListeners();
        // This dispatches to this class's own handleClick. The parent's handleClick is private,
        // and the listener set by super.bindListeners still handles close and action.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleClick(v);
            }
        };

        // The follow button gets a click listener only when the model asks for it to be shown.
        if (isFollowBtnShown()) {
            followBtn.setOnClickListener(onClickListener);
        }

    }

    @Override
    public void bindViews() {
        super.bindViews();
        followView = (NumberTextView) rootView.findViewById(R.id.follow_view);
        fansView = (NumberTextView) rootView.findViewById(R.id.fans_view);
        bottomArea = rootView.findViewById(R.id.bottom_area);
        bottomSpace = rootView.findViewById(R.id.bottom_space);
        followBtn = (FollowButton) rootView.findViewById(R.id.follow_btn);

        // The data is filled and the bottom area toggled here, during view binding, so the views
        // are ready before onCreateView returns.
        fillData();
        updateBottomArea();
    }


    @Override
    public void fillData() {
        super.fillData();

        // The counts are turned into text by string concatenation, so totalFans 0 shows "0". The
        // labels mean fans and follows.
        fansView.setNumValue(uiModel.totalFans + "");
        fansView.setNumDesc("粉丝");
        followView.setNumValue(uiModel.totalFollows + "");
        followView.setNumDesc("关注");

        // The same updater instance is bound to the button here and returned by getUiUpdater.
        followUpdater.bind(followBtn, uiModel);
        followUpdater.updateButton(followBtn, uiModel);
    }

    /**
     * This is one instance per dialog, created with the object, so getUiUpdater can return it even
     * before the view exists.
     */
    public FollowBtnUiUpdater followUpdater = new FollowBtnUiUpdater();

    @Override
    public UiUpdater getUiUpdater() {
        return followUpdater;
    }

    /**
     * Exactly one of the bottom area and the spacer is visible: the area when the follow button is
     * shown, the spacer otherwise.
     */
    private void updateBottomArea() {
        if (isFollowBtnShown()) {
            bottomArea.setVisibility(View.VISIBLE);
            bottomSpace.setVisibility(View.GONE);
        } else {
            bottomArea.setVisibility(View.GONE);
            bottomSpace.setVisibility(View.VISIBLE);
        }

    }


    /**
     * The model is stored in the arguments so that fillData can read it back under UI_MODEL_KEY.
     */
    public static BasicMiniCardDialog newInstance(MiniCardUIModel uiModel) {
        BasicMiniCardDialog dialog = new BasicMiniCardDialog();
        Bundle arguments = new Bundle();
        arguments.putSerializable(UI_MODEL_KEY, uiModel);
        dialog.setArguments(arguments);
        return dialog;
    }


    private void handleClick(View v) {
        if (v.getId() == R.id.follow_btn) {
            if (callback == null) {
                return;
            }
            MiniCardClickData data = new MiniCardClickData();
            // isManageClick is the inverse of isFollowed, so a user not yet followed (isFollowed
            // false) gives true.
            data.isManageClick = !uiModel.isFollowed;
            data.clickedUid = uiModel.clickedUid;

            callback.onClick(MiniCardUiType.FOLLOW, data, getUiUpdater());
        }
    }

    @Override
    public String getDialogTag() {
        // commitToManager uses this as the fragment transaction tag.
        return "BasicMiniCardDialog";
    }
}
