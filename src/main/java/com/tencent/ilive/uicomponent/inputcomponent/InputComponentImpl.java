/*
 * Wires a live-room chat entry button to one of two text inputs. In landscape the button shows an
 * inline input box, and in portrait it opens a separate InputDialog fragment. onCreate must run
 * before initInputView. It stores the container, which initInputView casts to a ViewStub, as
 * rootView, and registers a global layout listener on the window's decor view. Sending text,
 * tapping the input panel or touching the dialog parent all end in hidePanel, which hides the
 * keyboard and the inline box and shows the extra view again. On each layout pass in landscape,
 * the dialog parent is resized to the window's visible bottom so the box stays above the keyboard.
 */
package com.tencent.ilive.uicomponent.inputcomponent;

import android.app.Activity;
import android.graphics.Rect;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import com.tencent.falco.utils.EditorUtil;
import com.tencent.falco.utils.KeyboardUtil;
import com.tencent.falco.utils.UIUtil;
import com.tencent.ilive.uicomponent.UIBaseComponent;
import com.tencent.ilive.uicomponent.UIView;
import com.tencent.ilive.uicomponent.UIViewModel;
import com.tencent.ilive.uicomponent.inputcomponent.dialog.InputDialog;
import com.tencent.ilive.uicomponent.inputcomponent_interface.InputComponent;

/**
 * 输入框输入文字功能组件
 */
public class InputComponentImpl extends UIBaseComponent implements InputComponent,
        ViewTreeObserver.OnGlobalLayoutListener {

    private static final String TAG = "ContentValues";

    public View decorView;
    public View rootView;
    public View inputPanel;
    public View extraView;
    public View dialogView;
    public View dialogParent;
    public FrameLayout.LayoutParams dialogLayoutParams;
    public EditText inputEditText;
    /**
     * Visible-frame bottom last applied to the dialog parent. It starts at 0, so the first
     * landscape pass with a nonzero bottom always resizes.
     */
    public int lastBottom;
    public boolean keyboardShown = false;

    @Override
    public void clearPendingText() {

        // The draft is static and shared by every InputDialog, so clearing it here makes the next
        // portrait dialog open empty.
        InputDialog.clearPendingText();
    }

    @Override
    public UIView getView() {
        // No UIView or UIViewModel is supplied; the component works directly on the views passed
        // to onCreate and initInputView.
        return null;
    }

    @Override
    public UIViewModel getViewModel() {
        return null;
    }

    @Override
    public void initInputView(boolean isLandscape, View dialogStub, final View inputPanel, final View extraView, final InputComponentAdapter inputComponentAdapter) {
        this.inputPanel=inputPanel;
        this.extraView=extraView;
        final View inputView;
        // rootView must be the ViewStub given to onCreate, or the cast throws. A stub can inflate
        // only once, so a second initInputView call would fail here.
        if (isLandscape) {
            ((ViewStub) rootView).setLayoutResource(R.layout.input_layout_land);
        }else {
            ((ViewStub) rootView).setLayoutResource(R.layout.input_layout);
        }
        //输入框入口按钮
        inputView = ((ViewStub) rootView).inflate();

        inputView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap does nothing unless the context is a FragmentActivity, because the
                // portrait branch needs its support fragment manager.
                if (inputView.getContext() instanceof FragmentActivity) {
                    if (UIUtil.isLandscape(inputView.getContext())) {
                        if(extraView != null){
                            extraView.setVisibility(View.GONE);
                        }
                        // dialogView stays null when dialogStub was not a ViewStub, and then
                        // landscape taps only hide the extra view.
                        if (getDialogView(InputComponentImpl.this) != null) {
                            getDialogView(InputComponentImpl.this).setVisibility(View.VISIBLE);
                            getLog().i(TAG, "keyboard shown");
                            if(inputPanel != null) {
                                inputPanel.setVisibility(View.VISIBLE);
                            }
                            // Focus is given to the edit text before the soft input is toggled, so
                            // the keyboard opens for this field.
                            getInputEditText(InputComponentImpl.this).requestFocus();
                            KeyboardUtil.toggleSoftInput(getInputEditText(InputComponentImpl.this).getContext(), getInputEditText(InputComponentImpl.this));
                        }
                    } else {
                        // Each portrait tap creates a fresh fragment; any unsent text reaches it
                        // through InputDialog's static draft.
                        InputDialog inputDialog = new InputDialog();
                        inputDialog.setAdapter(inputComponentAdapter);
                        inputDialog.show(((FragmentActivity) inputView.getContext()).getSupportFragmentManager(), "");
                    }
                }
            }
        });

        //输入框弹出输入框
        if (dialogStub instanceof ViewStub) {
            ((ViewStub) dialogStub).setLayoutResource(R.layout.dialog_input);
            this.dialogView = ((ViewStub) dialogStub).inflate();
            // The inline box stays hidden until the entry button is tapped in landscape.
            this.dialogView.setVisibility(View.GONE);
            //获取输入框对外显示容器view

            dialogParent = (View)this.dialogView.getParent();
            // The cast requires the parent's params to be FrameLayout.LayoutParams.
            // adjustLayoutToKeyboard later changes this same object in place.
            dialogLayoutParams = (FrameLayout.LayoutParams) dialogParent.getLayoutParams();
            dialogParent.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (inputView.getContext() instanceof FragmentActivity) {
                        hideInput(InputComponentImpl.this);
                    }
                    // Returning false leaves the touch unconsumed, so the parent's own touch
                    // handling still runs after the input is hidden.
                    return false;
                }
            });
            inputEditText = this.dialogView.findViewById(R.id.et_chat_input);
            // Input goes through EditorUtil's filter, which is given 140 as its length.
            inputEditText.setFilters(new InputFilter[]{new EditorUtil.DisableEnterEditLengthFilter(140)});
            final View finalInputView = inputView;
            final View sendBtn = this.dialogView.findViewById(R.id.btn_send_chat_msg);
            sendBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Blank or whitespace-only text gets a toast instead. Non-blank text is sent
                    // untrimmed, so "  hi " is sent as "  hi ".
                    if (getInputEditText(InputComponentImpl.this).getText() != null && !TextUtils.isEmpty(getInputEditText(InputComponentImpl.this).getText().toString().trim())) {
                        if (inputComponentAdapter != null) {
                            inputComponentAdapter.send(getInputEditText(InputComponentImpl.this).getText().toString());
                        }
                        // The field is cleared before hiding, so the next landscape open starts
                        // empty.
                        getInputEditText(InputComponentImpl.this).setText("");
                        if (finalInputView.getContext() instanceof FragmentActivity) {
                            InputComponentImpl.hideInput(InputComponentImpl.this);
                        }
                    } else {
                        if (inputComponentAdapter != null) {
                            inputComponentAdapter.getToast().showToast("不能发送空文本");
                        }
                    }
                }
            });

            // 点击面板去关闭输入框
            if(inputPanel != null){
                inputPanel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (finalInputView.getContext() instanceof FragmentActivity) {
                            hideInput(InputComponentImpl.this);
                        }
                    }
                });
            }

            //竖屏直播间 输入框样式
            if (!UIUtil.isLandscape(inputEditText.getContext())) {
                inputEditText.setPadding(UIUtil.dp2px(sendBtn.getContext(), 54), 0, 0, 0);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) sendBtn.getLayoutParams();
                if (layoutParams != null) {
                    layoutParams.rightMargin = UIUtil.dp2px(sendBtn.getContext(), 44);
                    sendBtn.setLayoutParams(layoutParams);
                }
            }

        }
    }


    @Override
    public void onCreate(View container) {
        super.onCreate(container);
        rootView = container;
        // The listener is registered only for an Activity context; hidePanel also casts this
        // context to Activity.
        if (rootView.getContext() instanceof Activity) {
            decorView = ((Activity) rootView.getContext()).getWindow().getDecorView();
            decorView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        }
    }


    /**
     * Static helpers let the anonymous listeners reach the instance's private state and members.
     */
    public static void hideInput(InputComponentImpl input) {
         input.hidePanel();
    }

    public static View getDialogView(InputComponentImpl input) {
        return input.dialogView;
    }

    public static EditText getInputEditText(InputComponentImpl input) {
        return input.inputEditText;
    }

    private void hidePanel() {
        // Hides the keyboard first, then swaps views: the inline box and input panel go GONE and
        // the extra view returns.
        KeyboardUtil.hideSoftInput((Activity) rootView.getContext());
        keyboardShown = false;
        getLog().i(TAG, "keyboard hide");
        if (dialogView != null) {
            dialogView.setVisibility(View.GONE);
        }
        if(extraView != null){
            extraView.setVisibility(View.VISIBLE);
        }
        if(inputPanel != null){
            inputPanel.setVisibility(View.GONE);
        }
    }

    /**
     * 调整输入框声动位置
     */
    public void adjustLayoutToKeyboard() {
        // Only landscape is handled, since portrait input lives in the InputDialog window.
        if (dialogParent != null && dialogParent.getContext() != null) {
            if (UIUtil.isLandscape(dialogParent.getContext())) {
                Rect rect = new Rect();
                dialogParent.getWindowVisibleDisplayFrame(rect);
                // Example: when the keyboard opens and the visible bottom drops from 1080 to 620,
                // the parent becomes screen-width by 620 and lastBottom becomes 620.
                int visibleBottom = rect.bottom;
                // requestLayout starts another global layout pass. Skipping an unchanged bottom
                // stops that pass from relayouting again without end.
                if (visibleBottom != lastBottom) {
                    dialogLayoutParams.width = UIUtil.getScreenWidth(dialogParent.getContext());
                    dialogLayoutParams.height = visibleBottom;
                    dialogParent.requestLayout();
                    lastBottom = visibleBottom;
                }
            }
        }

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        keyboardShown = false;
        // The decor view outlives this component, so the listener is removed to stop layout
        // callbacks after destroy.
        if (decorView != null) {
            decorView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }

    @Override
    public void onGlobalLayout() {
        // Runs on every global layout of the decor view, including the ones caused by the keyboard
        // opening and closing.
        adjustLayoutToKeyboard();
    }


}
