package com.tencent.ilive.hummer;

import com.tencent.ilive.R;

/**
 * 系统表情：聊天文本里的 [:名称:] 对应表情序号
 */
public class SystemFaces {

    public static final String[] NAMES = {
            "微笑", "撇嘴", "色", "发呆", "得意", "流泪", "害羞", "闭嘴", "睡", "大哭",
            "尴尬", "发怒", "调皮", "呲牙", "惊讶", "难过", "酷", "抓狂", "吐", "偷笑"
    };

    /**
     * 从 start 起查找名称，找不到返回 -1
     */
    public static int getFaceIndex(String name, int start) {
        for (int i = Math.max(0, start); i < NAMES.length; i++) {
            if (NAMES[i].equals(name)) {
                return i;
            }
        }
        return -1;
    }

    public static String getFaceName(int index) {
        return index >= 0 && index < NAMES.length ? NAMES[index] : null;
    }

    /**
     * 表情图片；序号无效时返回 -1
     */
    public static int getFaceResId(int index) {
        return getFaceName(index) == null ? -1 : R.drawable.default_face;
    }
}
