package com.tencent.base.os.info;

import android.os.Environment;

/**
 * 存储状态
 */
public final class StorageDash {
    private StorageDash() {
    }

    public static boolean hasExternal() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
