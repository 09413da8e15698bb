package com.tencent.falco.utils;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 输入框工具类
 */
public class EditorUtil {

    /**
     * 限制长度并去掉换行的过滤器
     */
    public static class DisableEnterEditLengthFilter extends InputFilter.LengthFilter {

        public DisableEnterEditLengthFilter(int max) {
            super(max);
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            String text = source.subSequence(start, end).toString();
            if (text.indexOf('\n') >= 0) {
                text = text.replace("\n", "");
                CharSequence kept = super.filter(text, 0, text.length(), dest, dstart, dend);
                return kept == null ? text : kept;
            }
            return super.filter(source, start, end, dest, dstart, dend);
        }
    }
}
