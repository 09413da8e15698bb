package com.tencent.base.dalvik;

import java.io.File;

/**
 * Removes the marker file that LinearAllocCrack writes around its native call.
 */
public class DvmFlagRemover {
    public boolean removeFlag(String path) {
        File f = new File(path);
        return !f.exists() || f.delete();
    }
}
