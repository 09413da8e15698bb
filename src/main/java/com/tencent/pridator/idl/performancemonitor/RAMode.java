package com.tencent.pridator.idl.performancemonitor;

/**
 * enableMode, disableMode and RAQAPMConfig each accept a single value. Combining modes other than
 * ALL needs one call per mode.
 */
public enum RAMode {
    /**
     * all mode
     */
    ALL,
    /**
     * stable mode
     */
    STABLE,
    /**
     * section resource mode
     */
    SECTIONRESOURCE,
    /**
     * looper
     */
    LOOPER,
    /**
     * drop frame
     */
    DROPFRAME,
    /**
     * memory link
     */
    MEMORYLINK,
    /**
     * vc link
     */
    VCLINK,
    /**
     * signal kill
     */
    SIGKILL,
    /**
     * memory cell usage rate
     */
    MEMORYCELLRATE,
    /**
     * single chunk alloc memory
     */
    SINGLECHUNKMALLOC,
    /**
     * resource monitor mode
     */
    RESOURCEMONITOR,
}
