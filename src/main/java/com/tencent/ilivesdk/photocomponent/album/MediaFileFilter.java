package com.tencent.ilivesdk.photocomponent.album;

import android.provider.MediaStore;

/**
 * 相册里显示哪些媒体：按 ordinal 取，越界时显示全部
 */
public enum MediaFileFilter {
    ALL(null),
    IMAGE("image/"),
    VIDEO("video/");

    public final String mimePrefix;

    MediaFileFilter(String mimePrefix) {
        this.mimePrefix = mimePrefix;
    }

    public static MediaFileFilter filterOfOrdinal(int ordinal) {
        MediaFileFilter[] values = values();
        return ordinal >= 0 && ordinal < values.length ? values[ordinal] : ALL;
    }

    /**
     * MediaStore 查询条件，显示全部时为图片或视频
     */
    public String selection() {
        return mimePrefix == null
                ? "(" + MediaStore.MediaColumns.MIME_TYPE + " LIKE ? OR " + MediaStore.MediaColumns.MIME_TYPE + " LIKE ?)"
                : MediaStore.MediaColumns.MIME_TYPE + " LIKE ?";
    }

    public String[] selectionArgs() {
        return mimePrefix == null
                ? new String[]{IMAGE.mimePrefix + "%", VIDEO.mimePrefix + "%"}
                : new String[]{mimePrefix + "%"};
    }
}
