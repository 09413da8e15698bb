/*
 * Groups six public int constants, each holding the number spelled out in its own name; the class
 * has no methods and no state.
 */
package com.tencent.ilivesdk.cscservice_interface;

public class CscKey {
    public static final int KEY_15686 = 15686;
    public static final int KEY_15713 = 15713;
    public static final int KEY_15712 = 15712;
    public static final int KEY_15849 = 15849;
    public static final int KEY_15855 = 15855;
    public static final int KEY_15856 = 15856;
}
