/*
 * Shows share options in a dialog anchored to the bottom of the screen, set up from arguments read
 * in onCreate: cancelability, auto-dismiss delay, transparency and animation. onCreateDialog
 * inflates a portrait or landscape layout, wires the cancel button, attaches the ShareContent
 * given to setContent, styles the window and runs the entry animation. onCreateView schedules an
 * optional auto-dismiss through dismissRunnable. onDismiss cancels that task and tells the content
 * the dialog has closed.
 */
package com.tencent.ilive.sharecomponent.ui;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.tencent.thread.ThreadCenter;
import com.tencent.falco.utils.UIUtil;
import com.tencent.ilive.uicomponent.sharecomponent.R;

public class ShareFragment extends DialogFragment {

    public static final String TAG        = "ShareFragment";

    public View                contentView;
    public TextView            cancelButton;

    /**
     * Delay handed to ThreadCenter.postDelayedUITask in onCreateView; any value below 1000,
     * including the default 0, leaves the dialog without an auto-dismiss.
     */
    public long                autoDismissInterval = 0;

    /**
     * Set through setContent; initViews is the only place it is attached, so content set after
     * onCreateDialog has run is not added to the current dialog, though onDismiss still notifies
     * it.
     */
    public ShareContent        content;

    /**
     * transparent removes the dim and background in onCreateDialog, animEnabled gates the
     * cancel-button slide and is passed on to content.showIcons, and cancelable is applied with
     * setCancelable; onCreate overwrites all three from the arguments.
     */
    public boolean transparent = false;
    public boolean animEnabled = true;
    public boolean cancelable = false;

    /**
     * 初始化UI
     */
    private void initViews() {
        // Looks up views inside contentView, so it can only run after onCreateDialog has inflated
        // the layout.
        cancelButton = (TextView) contentView.findViewById(R.id.share_cancel);
        //取消按钮的点击消失事件
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // With no content the share area keeps whatever the inflated layout holds.
        ViewGroup shareContentLayout = (ViewGroup) contentView.findViewById(R.id.share_content_layout);
        if(content != null) {
            content.attachTo(shareContentLayout);
        }
    }

    /**
     * Runs from onCreateDialog before the dialog is shown; with animEnabled false the cancel
     * button does not slide, but content.showIcons is still called, with false.
     */
    private void animateIn() {
        startEntryAnimation(animEnabled);
        if (content != null) {
            content.showIcons(animEnabled);
        }
    }

    public ShareFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Missing keys fall back to a non-cancelable, opaque, animated dialog with no
        // auto-dismiss; the key strings must match the ones used when the arguments are written.
        cancelable = args.getBoolean("dialog_canelable", false);
        autoDismissInterval = args.getLong("auto_dismiss_interval", 0);
        transparent = args.getBoolean("transparent", false);
        animEnabled = args.getBoolean("anim", true);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        boolean portrait = UIUtil.isScreenPortrait(getContext());

        // The portrait flag chooses the layout here and is used again below to choose the window
        // width.
        contentView = LayoutInflater.from(getActivity())
                                    .inflate(portrait ? R.layout.share_dialog_normal_layout : R.layout.share_dialog_landscape_layout, null, false);
        dialog.setContentView(contentView);

        // Must come after inflation because initViews reads views from contentView.
        initViews();
        //动画
        Window window = dialog.getWindow();
        // Without a window this returns before the styling, the entry animation and setCancelable.
        if(window == null) {
            return dialog;
        }

        // Transparent mode drops both the dim behind the dialog and its background; otherwise the
        // backdrop is dimmed by half and the window background is opaque black.
        if (transparent) {
            window.setDimAmount(0f);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        } else {
            window.setDimAmount(0.5f);
            window.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#ff000000")));
        }

        WindowManager.LayoutParams params = window.getAttributes();
        // Anchored to the bottom; the width fills the screen in portrait and is 375dp converted to
        // pixels in landscape, and the height follows the content.
        params.gravity = Gravity.BOTTOM;
        params.width = portrait ? ViewGroup.LayoutParams.MATCH_PARENT : UIUtil.dp2px(getContext(), 375.0f);
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        window.setAttributes(params);
        window.setWindowAnimations(R.style.ShareDialogAnimation);

        // 启动入场动画
        animateIn();

        //监听返回键
        setCancelable(cancelable);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // For example, 500 posts nothing, while 3000 posts dismissRunnable with a delay of 3000;
        // onDismiss removes it if the dialog closes first.
        if (autoDismissInterval >= 1000) {
            ThreadCenter.postDelayedUITask(dismissRunnable, autoDismissInterval);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Kept as one field so that the instance posted in onCreateView is the same one removed in
     * onDismiss.
     */
    public Runnable dismissRunnable = new Runnable() {

        @Override
        public void run() {
            // 可能在退到后台、状态已保存后才触发，故允许丢失状态
            dismissAllowingStateLoss();
        }
    };

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Removing the pending task stops a manual dismiss from being followed later by a second
        // dismiss from the timer.
        ThreadCenter.removeUITask(dismissRunnable);
        if (null != content) {
            content.onDismissed();
        }
    }

    public void setContent(ShareContent c) {
        content = c;
    }

    private void startEntryAnimation(boolean animate) {
        if (!animate) {
            return;
        }
        // The slide distance is the dialog height dimension, so the cancel button starts one
        // dialog height below its final place and eases back to 0 over 400 ms.
        int height = getActivity().getResources().getDimensionPixelSize(R.dimen.live_share_dialog_height);
        ObjectAnimator cancelButtonAnimator = ObjectAnimator.ofFloat(cancelButton, "translationY", height, 0f);
        cancelButtonAnimator.setDuration(400);
        cancelButtonAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        cancelButtonAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Alpha is set to 1 as the slide begins; the other listener callbacks do nothing.
                cancelButton.setAlpha(1.0f);

            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        cancelButtonAnimator.start();
    }
}
