package com.tencent.mtt.log.internal.config;

import java.util.Date;
import java.util.List;

/**
 * Which logs an upload takes. Levels are the file levels 1 (verbose) to 7 (recorder).
 */
public class LogConfig {
    /**
     * 7 takes every log, 3 only errors (see UploadSetting.setLogType).
     */
    public int logType = 7;
    public boolean errorOnly = false;
    /**
     * Lowest level taken; 0 takes no logs at all.
     */
    public int logLevel = 1;
    /**
     * Bit (level - 1) set takes that level; 0x7F takes all seven.
     */
    public int logLevelMask = 0x7F;
    /**
     * Business tags taken (the part of a file name after the level); empty takes all.
     */
    public List<String> tagFilters;
    /**
     * Files last written before this time are left out; null takes all.
     */
    public Date beginTime;
    public float sampleRate = 1.0f;
    public boolean wifiOnly = false;
    public boolean compressed = true;
    public int priority = 0;

    /**
     * Whether a log file of the given level and business tag is taken.
     */
    public boolean accepts(int level, String businessTag) {
        if (logLevel <= 0 || level < logLevel) {
            return false;
        }
        if (errorOnly && level != 5) {
            return false;
        }
        if (level >= 1 && level <= 7 && (logLevelMask & (1 << (level - 1))) == 0) {
            return false;
        }
        return tagFilters == null || tagFilters.isEmpty() || tagFilters.contains(businessTag);
    }
}
