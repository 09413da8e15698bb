/*
 * Manages the room-title input on the live-start page and keeps the bottom area above the soft
 * keyboard. init stores the views, sets the title filter and hides the keyboard on taps in the
 * info area. It also registers this object as a layout listener on the window's decor view, so
 * every layout pass reruns the keyboard check. removeLayoutListener undoes that registration and
 * needs init to have run first. The title read by callers falls back from typed text to the hint.
 */
package com.tencent.ilive.pages.livestart.modules;

import android.app.Activity;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.tencent.falco.utils.EditorUtil;
import com.tencent.falco.utils.KeyboardUtil;
import com.tencent.falco.utils.UIUtil;
import com.tencent.ilive.R;
import com.tencent.ilive.pages.livestart.LiveStartLogic;

public class RoomDescModule implements ViewTreeObserver.OnGlobalLayoutListener {
    public static final String TAG = "RoomDescModule";

    public View bottomLayout;
    public View protocolView;
    public EditText titleEdit;
    public View decorView;
    public View infoContainer;
    public Activity activity;

    public void init(final Activity activity, View view, final EditText editText, View protocolView) {
        this.activity = activity;
        this.titleEdit = editText;
        this.protocolView = protocolView;
        // setFilters replaces any earlier filters with this single editor filter, configured with
        // 40.
        titleEdit.setFilters(new InputFilter[]{new EditorUtil.DisableEnterEditLengthFilter(40)});
        bottomLayout = view.findViewById(R.id.ll_bottom);
        infoContainer = view.findViewById(R.id.ll_start_live_info_container);
        infoContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                KeyboardUtil.hideSoftInput(activity, editText);
                // Returning false leaves the touch unconsumed, so the container's other touch
                // handling still runs after the keyboard is hidden.
                return false;
            }
        });
        decorView = activity.getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(this);

    }

    /**
     * Treats the title as empty when neither text nor hint gives a non-blank value, and also
     * whenever the user typed nothing, even if a hint exists. Text "" with hint "My room" returns
     * true, text "  " returns true, and text "abc" returns false.
     */
    public boolean isInputEmpty() {
        String inputTitle = getRoomTitle();
        if (TextUtils.isEmpty(inputTitle) || TextUtils.isEmpty(inputTitle.trim())) {
            return true;
        }
        return titleEdit.getText() != null? TextUtils.isEmpty(titleEdit.getText().toString()) : false;
    }

    public void removeLayoutListener() {
        decorView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        adjustBottomForKeyboard();
    }

    private void adjustBottomForKeyboard() {
        if (activity == null || bottomLayout == null) {
            return;
        }
        // Only portrait layouts are adjusted; in landscape the margin and protocol view keep
        // whatever state they last had.
        if (UIUtil.isPortrait(activity)) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) bottomLayout.getLayoutParams();
            int oldMargin = lp.bottomMargin;
            
            if (KeyboardUtil.isKeyboardShown(activity)) {
                //设置底部区域的bottomMargin为键盘高度
                lp.bottomMargin = KeyboardUtil.getKeyboardHeight(activity);
                protocolView.setVisibility(View.GONE);
            } else {                
                lp.bottomMargin = 0;
                protocolView.setVisibility(View.VISIBLE);
            }
            // 边距不变时不再重新布局，否则每次布局都会再触发一次布局
            if (lp.bottomMargin != oldMargin) {
                bottomLayout.setLayoutParams(lp);
            }
        }

    }

    /**
     * Text and hint are set separately so that getRoomTitle falls back to the default once the
     * user clears the field.
     */
    public void setRoomTitle(String title, String defaultTitle) {  
        LiveStartLogic.getLogService().i(TAG, "current room title = " + title + ", default title = " + defaultTitle);    
        titleEdit.setText(title);               
        titleEdit.setHint(defaultTitle);
        titleEdit.setHintTextColor(Color.parseColor("#7fffffff"));
    }
    
    
    public String getRoomTitle() {
        if (titleEdit.getText()!= null && !TextUtils.isEmpty(titleEdit.getText().toString())) {
            return titleEdit.getText().toString();
        }else if (titleEdit.getHint()!= null && !TextUtils.isEmpty(titleEdit.getHint().toString())) {
            return titleEdit.getHint().toString();
        }
        return "";
    }
}
