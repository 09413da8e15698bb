/*
 * Shows a bottom-anchored dialog where the anchor chooses whether viewers may send gifts, and
 * reports the choice through OnEnableSendGiftListener. onCreateView wires three buttons. Each
 * button dismisses the dialog first; allow then reports true, forbid reports false, and cancel
 * reports nothing. onStart resizes the window every time the dialog starts. The show and dismiss
 * overrides catch exceptions from the fragment framework and log them at verbose level, so callers
 * never receive them.
 */
package com.tencent.ilive.pages.livestart.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.tencent.falco.utils.UIUtil;
import com.tencent.ilive.R;
import com.tencent.ilive.pages.livestart.LiveStartLogic;

/**
 * 允许观众赠送礼物弹窗
 */

public class EnableSendGiftDialog extends DialogFragment{

    /**
     * Public and set through setListener. When it is null, the allow and forbid buttons still
     * dismiss the dialog but report nothing.
     */
    public OnEnableSendGiftListener listener;

    public static final String TAG = "EnableSendGiftDialog";

    /**
     * An exception from the framework dismiss is logged and swallowed, so the dialog may stay on
     * screen with no error for the caller.
     */
    @Override
    public void dismiss() {
        try{
            super.dismiss();
        }catch (Exception e){
            LiveStartLogic.getLogService().verbose(TAG, "dismiss e " + e);
        }

    }

    @Override
    public void dismissAllowingStateLoss() {
        try{
            super.dismissAllowingStateLoss();
        }catch (Exception e){
            LiveStartLogic.getLogService().verbose(TAG, "dismissAllowingStateLoss e " + e);
        }
    }

    /**
     * Cancel has no callback here, so the host hears only about an explicit allow or forbid
     * choice.
     */
    public interface OnEnableSendGiftListener{
        /**
         * 启停赠送礼物回调
         * @param isChecked true 允许赠送礼物，false禁止赠送礼物
         */
        void onEnableChanged(boolean isChecked);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_TITLE drops the title bar, and the window theme comes from
        // EnableSendDialogStyle.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.EnableSendDialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_enable_send_gift, container, false);
        view.findViewById(R.id.tv_enable_send_gift).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissal is requested before the listener runs, so the callback runs with this
                // dialog already on its way out.
                dismiss();
                if(listener != null){
                    listener.onEnableChanged(true);
                }
            }
        });

        view.findViewById(R.id.tv_disable_send_gift).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if(listener != null){
                    listener.onEnableChanged(false);
                }
            }
        });

        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        return view;
    }

    /**
     * This runs on every start, after the dialog window exists, so these layout params override
     * the style's window defaults.
     */
    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // Resizing is skipped when the fragment is detached or no dialog was created, such as when
        // showsDialog is false.
        if (getActivity() == null || dialog == null) {
            return;
        }
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            // A dim amount of 0 leaves the content behind the dialog undimmed.
            params.dimAmount = 0.0f;
            // In portrait the sheet fills the width. In landscape the width is the value from
            // UIUtil.getScreenHeight, cast to int.
            if (UIUtil.isPortrait(getActivity())) {
                params.width = WindowManager.LayoutParams.MATCH_PARENT;
            } else {
                params.width = (int) (UIUtil.getScreenHeight(getActivity()));
            }
            // The height wraps the inflated layout, and BOTTOM gravity pins the sheet to the lower
            // edge.
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.BOTTOM;

            window.setAttributes(params);
        }
    }

    /**
     * A failure while adding the fragment is only logged, so the dialog may silently not appear.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        try{
            super.show(manager, tag);
        }catch (Exception e){
            LiveStartLogic.getLogService().verbose(TAG, "show e " + e);
        }
    }

    public void setListener(OnEnableSendGiftListener listener) {
        this.listener = listener;
    }

    /**
     * If showing fails, this logs the error and returns 0 in place of the back-stack id that the
     * framework would return.
     */
    @Override
    public int show(@NonNull FragmentTransaction transaction, @Nullable String tag) {
        try{
            return super.show(transaction, tag);
        } catch(Exception e){
            LiveStartLogic.getLogService().verbose(TAG, "show e " + e);
            return 0;
        }
    }
}
