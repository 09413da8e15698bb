/*
 * Plain holder for an event's title, description, and start and end times in epoch milliseconds.
 * ReserveModuleImpl fills it and ReserveCalendarManager reads it.
 */
package com.tencent.ttcaige.module.reserve.model;

/**
 * 添加到日历
 */
public class Schedule {
    public String title;
    public String description;
    public long startTime;
    public long endTime;

    public String getDescription() {
        return description;
    }

    public long getEndTime() {
        return endTime;
    }

    public long getStartTime() {
        return startTime;
    }


    public String getTitle() {
        return title;
    }
}
