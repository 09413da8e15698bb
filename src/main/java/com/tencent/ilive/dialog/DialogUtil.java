package com.tencent.ilive.dialog;

import android.content.Context;

/**
 * 创建 CustomizedDialog。两个按钮时左为取消类、右为确认类。
 */
public class DialogUtil {

    public static CustomizedDialog createDialog(Context context, String title, String message, String leftText, String rightText,
                                                CustomizedDialog.OnDialogBtnClickListener leftListener,
                                                CustomizedDialog.OnDialogBtnClickListener rightListener) {
        CustomizedDialog dialog = new CustomizedDialog();
        dialog.title = title;
        dialog.message = message;
        dialog.leftText = leftText;
        dialog.rightText = rightText;
        dialog.leftListener = leftListener;
        dialog.rightListener = rightListener;
        return dialog;
    }

    public static CustomizedDialog createDialog(Context context, String title, String message, String btnText,
                                                CustomizedDialog.OnDialogBtnClickListener listener) {
        return createDialog(context, title, message, null, btnText, null, listener);
    }

    public static CustomizedDialog createOneBtnDialog(Context context, String title, String message, String btnText,
                                                      CustomizedDialog.OnDialogBtnClickListener listener) {
        return createDialog(context, title, message, btnText, listener);
    }

    /**
     * 按钮只关闭对话框
     */
    public static CustomizedDialog createOneBtnDialog(Context context, String title, String message, String btnText, boolean cancelable) {
        CustomizedDialog dialog = createDialog(context, title, message, btnText, null);
        dialog.setCancelable(cancelable);
        return dialog;
    }

    public static CustomizedDialog createConfirmDialog(Context context, String title, String message, String leftText, String rightText,
                                                       CustomizedDialog.OnDialogBtnClickListener leftListener,
                                                       CustomizedDialog.OnDialogBtnClickListener rightListener) {
        return createDialog(context, title, message, leftText, rightText, leftListener, rightListener);
    }

    public static CustomizedDialog createTwoBtnDialog(Context context, String title, String message, String leftText, String rightText,
                                                      CustomizedDialog.OnDialogBtnClickListener leftListener,
                                                      CustomizedDialog.OnDialogBtnClickListener rightListener, boolean cancelable) {
        CustomizedDialog dialog = createDialog(context, title, message, leftText, rightText, leftListener, rightListener);
        dialog.setCancelable(cancelable);
        return dialog;
    }
}
