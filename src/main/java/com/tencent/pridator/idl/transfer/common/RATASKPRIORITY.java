/*
 * Task priority levels from VERYLOW to VERYHIGH, used by IRATask.setPriority.
 */
package com.tencent.pridator.idl.transfer.common;

public enum RATASKPRIORITY {
    VERYLOW,
    LOW,
    NORMAL,
    HIGH,
    VERYHIGH,

}
