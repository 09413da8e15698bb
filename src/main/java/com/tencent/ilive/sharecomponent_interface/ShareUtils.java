package com.tencent.ilive.sharecomponent_interface;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

public class ShareUtils {

    public static final char DELIMITER = '#';

    /**
     * 在 text 非 hashTagPrefix 字串用井号包括起来
     *
     * @param text          text to be wrapped
     * @return wrapped text.
     */
    public static String wrapSegments(final String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        List<String> tags = splitSegments(text, null);
        StringBuilder sb = new StringBuilder();
        if (tags != null) {
            for (int i = 0, len = tags.size(); i < len; i++) {
                String tag = tags.get(i);
                if (!isHashWrapped(tag, i == len - 1)) {
                    sb.append(DELIMITER);
                    sb.append(tag);
                    sb.append(DELIMITER);
                } else {
                    sb.append(tag);
                }
            }
        }
        return sb.toString();
    }

    /**
     * 以井号为分隔符拆分字串
     *
     * @param text    text to splitSegments
     * @param fetched target list to fetch tags
     * @return all tags
     */
    public static List<String> splitSegments(final String text, @Nullable List<String> fetched) {
        List<String> tags = fetched instanceof ArrayList ? fetched : new ArrayList<>();
        tags.clear();
        final char delimiter = DELIMITER;
        int pre = 0;
        int p = text.indexOf(delimiter);
        while (p != -1) {
            int nex = text.indexOf(delimiter, p + 1);
            if (nex == -1) {
                break;
            }
            if (nex == p + 1) { // ##
                p = nex;
                continue;
            }
            if (pre < p) {
                tags.add(text.substring(pre, p));//tail without hash
            }
            pre = nex + 1;
            tags.add(text.substring(p, pre));
            p = text.indexOf(delimiter, pre);
        }
        if (pre < text.length()) {
            tags.add(text.substring(pre));//tail without hash
        }
        return tags;
    }

    /**
     * 是否是井号包括的字串
     *
     * @param text      text to assert
     * @param lastChunk is last chunk?
     * @return true if wrapped by hash
     */
    public static boolean isHashWrapped(final String text, final boolean lastChunk) {
        final int len = text.length();
        return len >= 3 && text.charAt(0) == DELIMITER
                && text.charAt(len - 1) == DELIMITER && text.charAt(1) != DELIMITER;//e.g.#cos ##
    }
}
