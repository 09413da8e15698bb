/*
 * Log levels selectable through RAQAPMConfig.mLogLevel.
 */
package com.tencent.pridator.idl.performancemonitor;

public enum RALogLevel {
    EVENT,
    INFO,
    DEBUG,
}
