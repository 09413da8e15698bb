/*
 * Offers a static helper that shows a TextView with the given text, or removes it from the layout
 * when there is no text.
 */
package com.tencent.ilive.uicomponent.minicardcomponent;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

public class ViewUtils {

    /**
     * 如果文字为空就将view隐藏掉
     *
     * @param text 要设定的文字
     */
    public static void setTextOrHide(TextView textView, CharSequence text) {
        // A null view is ignored, so callers can pass views that may not exist in their layout.
        if (textView == null) {
            return;
        }

        // TextUtils.isEmpty treats both null and zero-length text as empty, and GONE also frees
        // the view's layout space.
        if(TextUtils.isEmpty(text)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setText(text);
            textView.setVisibility(View.VISIBLE);
        }
    }
    
}
