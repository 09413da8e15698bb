/*
 * File filter that accepts non-null files whose names end in ".so".
 */
package com.tencent.mtt.log.internal.plugin;

import java.io.File;
import java.io.FileFilter;

public final class SoFileFilter implements FileFilter {

    @Override
    public boolean accept(File file) {
        return null != file && file.getName().endsWith(".so");
    }

}
