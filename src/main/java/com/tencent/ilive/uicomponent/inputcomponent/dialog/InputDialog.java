/*
 * Shows a bottom-anchored chat input as a DialogFragment, used from the portrait entry button.
 * Every text change is copied into the static pendingText, so unsent text reappears in the next
 * instance until it is sent or cleared. onCreateView restores that draft, wires the send button
 * and listens for layout changes on the activity's decor view. onStart sizes the window and saves
 * the activity's system UI flags, which onDismiss restores. onResume opens the keyboard after a
 * delay, and the dialog dismisses itself once the keyboard is seen to close or the fragment
 * pauses. The show and dismiss overrides log and swallow exceptions.
 */
package com.tencent.ilive.uicomponent.inputcomponent.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.tencent.falco.utils.EditorUtil;
import com.tencent.falco.utils.KeyboardUtil;
import com.tencent.falco.utils.UIUtil;
import com.tencent.ilive.uicomponent.inputcomponent.R;
import com.tencent.ilive.uicomponent.inputcomponent_interface.InputComponent;

public class InputDialog extends DialogFragment implements View.OnLayoutChangeListener{
    /**
     * Shared by every instance and null until the first text change or setPendingText or
     * clearPendingText call.
     */
    public static String pendingText;
    /**
     * Captured in onStart and written back in onDismiss. It stays 0 if onStart had no activity or
     * dialog.
     */
    public int savedUiVisibility;
    public InputComponent.InputComponentAdapter adapter;


    public static final String TAG = "InputDialog";
    /**
     * Set once the keyboard is seen open, so that only an open-to-closed change dismisses. Layout
     * changes before the keyboard first appears leave the dialog up.
     */
    public boolean keyboardVisible = false;
    public EditText inputEdit;

    /**
     * Stores the text as the shared draft and returns the same text.
     */
    public static String setPendingText(String text) {
        pendingText = text;
        return text;
    }

    public void setAdapter(InputComponent.InputComponentAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Any exception from showing is logged and swallowed, so the click that opened the dialog
        // does not crash and no dialog appears.
        try {
        super.show(manager, tag);
        }catch (Exception e){
            Log.e(TAG,"show e "+e);
        }
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        try {
         return super.show(transaction, tag);
        }catch (Exception e){
            Log.e(TAG,"show e "+e);
        }
        // Returns 0 instead of a back stack id when showing failed.
        return 0;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No title bar, themed with the module's InputDialogStyle.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.InputDialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View dialogView = inflater.inflate(R.layout.dialog_input, container, false);
        inputEdit = dialogView.findViewById(R.id.et_chat_input);
        inputEdit.setFilters(new InputFilter[]{new EditorUtil.DisableEnterEditLengthFilter(140)});
        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every edit overwrites the static draft, so the draft always matches the field.
                if (s != null) {
                    setPendingText(s.toString());
                } else {
                    setPendingText("");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Restores the draft with the cursor at its end; for "hello" the selection goes to index
        // 5.
        if (pendingText != null) {
            inputEdit.setText(pendingText);
            inputEdit.setSelection(pendingText.length());
        }
        final View sendBtn = dialogView.findViewById(R.id.btn_send_chat_msg);
        sendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (getInputEdit(InputDialog.this).getText() != null && !TextUtils.isEmpty(getInputEdit(InputDialog.this).getText().toString().trim())) {
                    if (getAdapter(InputDialog.this) != null) {
                        getAdapter(InputDialog.this).send(getInputEdit(InputDialog.this).getText().toString());
                    }
                    getInputEdit(InputDialog.this).setText("");
                    // setText("") already reports empty text through onTextChanged, and this call
                    // keeps the draft empty as well.
                    setPendingText("");
                    dismiss();
                } else {
                    if (getAdapter(InputDialog.this) != null) {
                        getAdapter(InputDialog.this).getToast().showToast("不能发送空文本");
                    }
                }
            }
        });

        //竖屏直播间 输入框样式
        if (!UIUtil.isLandscape(inputEdit.getContext())) {
            inputEdit.setPadding(UIUtil.dp2px(sendBtn.getContext(), 54), 0, 0, 0);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) sendBtn.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.rightMargin = UIUtil.dp2px(sendBtn.getContext(), 44);
                sendBtn.setLayoutParams(layoutParams);
            }
        }
        // Registered on the activity's decor view, which changes layout as the keyboard opens and
        // closes; onDestroyView removes it.
        if(getActivity()!=null && getActivity().getWindow()!=null) {
            getActivity().getWindow().getDecorView().addOnLayoutChangeListener(InputDialog.this);
        }
        return dialogView;
    }

    @Override
    public void onDestroyView() {
        if(getActivity()!=null && getActivity().getWindow()!=null) {
            getActivity().getWindow().getDecorView().removeOnLayoutChangeListener(InputDialog.this);
        }
        super.onDestroyView();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        Activity activity = getActivity();
        if (activity != null) {
            activity.getWindow().getDecorView().setSystemUiVisibility(savedUiVisibility);
        }
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if(getActivity() == null){
            return;
        }

        // Example: the first change after the keyboard opens sets the flag, and the next change
        // with the keyboard gone clears it and dismisses. Changes before the keyboard opens do
        // nothing.
        if (KeyboardUtil.isKeyboardShown(getActivity())) {
            keyboardVisible = true;
        } else {
            if (keyboardVisible) {
                keyboardVisible = false;
                dismiss();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hiding the keyboard is posted 200 ms later on the edit text, while dismiss runs at once,
        // so pausing always closes the dialog.
        inputEdit.postDelayed(new Runnable() {
            @Override
            public void run() {
                KeyboardUtil.hideSoftInput(getInputEdit(InputDialog.this).getContext(), getInputEdit(InputDialog.this));
            }
        }, 200);
        dismiss();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Focus first, then the soft input toggle runs 200 ms later on the edit text's queue,
        // after the window is shown.
        inputEdit.requestFocus();
        inputEdit.postDelayed(new Runnable() {
            @Override
            public void run() {
                KeyboardUtil.toggleSoftInput(getInputEdit(InputDialog.this).getContext(), getInputEdit(InputDialog.this));
            }
        }, 200);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (getActivity() != null && dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                WindowManager.LayoutParams wlp = window.getAttributes();
                // No dimming behind, full width, height wrapped to content and pinned to the
                // bottom.
                wlp.dimAmount = 0f;
                wlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                wlp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                wlp.gravity = Gravity.BOTTOM;
                window.setAttributes(wlp);
            }
            // The activity's current system UI flags are saved on each start, for onDismiss to
            // restore.
            savedUiVisibility = getActivity().getWindow().getDecorView().getSystemUiVisibility();
        }
    }

    @Override
    public void dismiss() {
        // Failures, for example dismissing from onPause and again from the layout listener, are
        // logged instead of thrown.
        try {
        super.dismiss();
        }catch (Exception e){
            Log.e(TAG,"dismiss e "+e);
        }
    }

    @Override
    public void dismissAllowingStateLoss() {
        try {
            super.dismissAllowingStateLoss();
        }catch (Exception e){
            Log.e(TAG,"dismissAllowingStateLoss e "+e);
        }
    }

    /**
     * Static accessors used by the anonymous send listener and the delayed keyboard runnables.
     */
    public static EditText getInputEdit(InputDialog dialog) {
        return dialog.inputEdit;
    }

    public static InputComponent.InputComponentAdapter getAdapter(InputDialog dialog) {
        return dialog.adapter;
    }

    public static void clearPendingText() {
        // Sets the draft to empty rather than null, so the next onCreateView sets empty text with
        // the cursor at 0.
        pendingText="";
    }


}
