/*
 * Shows a bottom-anchored dialog offering three actions: take a photo, pick one from the album, or
 * cancel. Each button dismisses the dialog and then calls the matching OnSelectPhotoListener
 * method, so cancel is also reported to the host. onCreate applies a no-title style, and onStart
 * resizes the window each time the dialog starts. The show and dismiss overrides catch framework
 * exceptions and log them at verbose level instead of passing them on.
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
 * 拍照弹窗
 */

public class SelectPhotoDialog extends DialogFragment{

    /**
     * When this is null, every button still dismisses the dialog but no callback fires.
     */
    public OnSelectPhotoListener listener;

    public static final String TAG = "SelectPhotoDialog";

    /**
     * An exception from dismissing is logged and swallowed, so the caller cannot tell that the
     * dialog may still be showing.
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

    public interface OnSelectPhotoListener{
        /**
         * 点击拍照回调
         */
        void onTakePhoto();

        /**
         * 点击从相册选择回调
         */
        void onSelectPhoto();

        /**
         * 点击取消按钮回调
         */
        void cancel();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_TITLE removes the title bar, and EnableSendDialogStyle supplies the window
        // theme.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.EnableSendDialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_select_photo, container, false);

        view.findViewById(R.id.tv_take_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissal comes before the callback, so the listener runs after this dialog has
                // asked to close.
                dismiss();
                if(listener != null){
                    listener.onTakePhoto();
                }
            }
        });

        view.findViewById(R.id.tv_select_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if(listener != null){
                    listener.onSelectPhoto();
                }
            }
        });

        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike a plain dismiss, cancel is reported, so the host can react when no photo
                // is chosen.
                dismiss();
                if(listener != null){
                    listener.cancel();
                }
            }
        });

        return view;
    }

    @Override
    public void onStart() {
        // This runs on each start, once the dialog window exists, so these params replace the
        // style's window defaults.
        super.onStart();
        Dialog dialog = getDialog();
        // Skips resizing when the fragment has no activity or no dialog was created.
        if (getActivity() == null || dialog == null) {
            return;
        }
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            // A dim amount of 0 keeps the screen behind the sheet undimmed.
            params.dimAmount = 0.0f;
            // In portrait the width matches the parent. In landscape it is the int value of
            // UIUtil.getScreenHeight.
            if (UIUtil.isPortrait(getActivity())) {
                params.width = WindowManager.LayoutParams.MATCH_PARENT;
            } else {
                params.width = (int) (UIUtil.getScreenHeight(getActivity()));
            }
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            // With wrap-content height and BOTTOM gravity, the sheet sits along the lower edge.
            params.gravity = Gravity.BOTTOM;

            window.setAttributes(params);
        }
    }

    /**
     * An exception while showing is only logged, so the dialog may not appear and the caller is
     * not told.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        try{
            super.show(manager, tag);
        }catch (Exception e){
            LiveStartLogic.getLogService().verbose(TAG, "show e " + e);
        }
    }

    public void setListener(OnSelectPhotoListener listener) {
        this.listener = listener;
    }

    /**
     * On failure this logs and returns 0 instead of the back-stack id from the framework.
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
