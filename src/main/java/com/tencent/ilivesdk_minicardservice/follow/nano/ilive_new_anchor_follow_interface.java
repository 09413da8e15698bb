/*
 * Groups related int constants in one interface, so other classes can refer to them by name, or
 * use them unqualified by implementing it.
 */
package com.tencent.ilivesdk_minicardservice.follow.nano;

public interface ilive_new_anchor_follow_interface {
    public static final int followEventCode = 34;
    public static final int followEventCodeAlt = 36;
    public static final int followLimitValue = 120;
    public static final int followRequestCode = 536;
    public static final int followStateFlag = 64;
    public static final int followStateFlagAlt = 65;
    public static final int followTypeCode = 22;
    public static final int followTypeCodeAlt = 23;
}
