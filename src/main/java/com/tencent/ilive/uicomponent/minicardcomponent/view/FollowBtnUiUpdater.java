/*
 * Keeps a follow button in step with a mini-card model's follow flag. bind stores the button and
 * model. updateUi reacts only to FOLLOW updates: it copies the new isFollowed value into the bound
 * model and redraws. updateButton picks the icon, label and color from that flag, and draws
 * nothing while either field is still null.
 */
package com.tencent.ilive.uicomponent.minicardcomponent.view;

import android.graphics.Color;

import com.tencent.ilive.uicomponent.UIViewModel;
import com.tencent.ilive.uicomponent.minicardcomponent.R;
import com.tencent.ilive.uicomponent.minicardcomponent_interface.MiniCardUIModel;
import com.tencent.ilive.uicomponent.minicardcomponent_interface.callback.MiniCardUiType;
import com.tencent.ilive.uicomponent.minicardcomponent_interface.callback.UiUpdater;

public class FollowBtnUiUpdater implements UiUpdater {

    public FollowButton followButton;
    public MiniCardUIModel uiModel;

    public static final String FOLLOW_TEXT = "关注";
    public static final String FOLLOWED_TEXT = "已关注";

    public void bind(FollowButton followButton, MiniCardUIModel uiModel) {
        this.followButton = followButton;
        this.uiModel = uiModel;
    }

    @Override
    public void updateUi(MiniCardUiType uiType, UIViewModel newUiModel) {
        if (uiType == MiniCardUiType.FOLLOW) {
            // The cast assumes FOLLOW updates carry a MiniCardUIModel; any other UIViewModel type
            // throws ClassCastException here.
            MiniCardUIModel newModel = (MiniCardUIModel) newUiModel;
            if (uiModel != null) {
                uiModel.isFollowed = newModel.isFollowed;
            }
            updateButton(followButton, uiModel);
        }
    }

    public void updateButton(FollowButton followButton, MiniCardUIModel uiModel) {
        if (followButton == null || uiModel == null) {
            return;
        }
        if (uiModel.isFollowed) {
            followButton.setButtonState(R.drawable.right, FOLLOWED_TEXT, Color.BLACK);
        } else {
            followButton.setButtonState(R.drawable.plus, FOLLOW_TEXT, -0xd67f01);
        }
    }

}
