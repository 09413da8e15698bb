package com.tencent.ilive.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

/**
 * 通用提示框：标题、内容和一到两个按钮。按钮颜色可单独设置。
 */
public class CustomizedDialog extends DialogFragment {

    public enum DialogBtn {
        LEFT,
        RIGHT
    }

    public interface OnDialogBtnClickListener {
        void onClick(Dialog dialog, DialogBtn btn);
    }

    public String title;
    public String message;
    public String leftText;
    public String rightText;
    public OnDialogBtnClickListener leftListener;
    public OnDialogBtnClickListener rightListener;
    public int leftBtnColor;
    public int rightBtnColor;

    /**
     * 同时设置两个按钮的文字颜色
     */
    public CustomizedDialog setBtnTextColor(int color) {
        leftBtnColor = color;
        rightBtnColor = color;
        return this;
    }

    public CustomizedDialog setLeftBtnColor(int color) {
        leftBtnColor = color;
        return this;
    }

    public CustomizedDialog setRightBtnColor(int color) {
        rightBtnColor = color;
        return this;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        builder.setMessage(message);
        if (leftText != null) {
            builder.setNegativeButton(leftText, clickOf(DialogBtn.LEFT, leftListener));
        }
        if (rightText != null) {
            builder.setPositiveButton(rightText, clickOf(DialogBtn.RIGHT, rightListener));
        }
        return builder.create();
    }

    /**
     * 没有监听的按钮只关闭对话框
     */
    private DialogInterface.OnClickListener clickOf(final DialogBtn btn, final OnDialogBtnClickListener listener) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                if (listener != null) {
                    listener.onClick(getDialog(), btn);
                } else {
                    dismissAllowingStateLoss();
                }
            }
        };
    }

    @Override
    public void onStart() {
        super.onStart();
        AlertDialog dialog = (AlertDialog) getDialog();
        colorButton(dialog.getButton(DialogInterface.BUTTON_NEGATIVE), leftBtnColor);
        colorButton(dialog.getButton(DialogInterface.BUTTON_POSITIVE), rightBtnColor);
    }

    private void colorButton(Button button, int color) {
        if (button != null && color != 0) {
            button.setTextColor(color);
        }
    }
}
