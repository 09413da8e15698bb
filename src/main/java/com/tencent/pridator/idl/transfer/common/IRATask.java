/*
 * Transfer task contract: id, priority, tag, progress and RATASKSTATE, with start, pause, resume
 * and cancel each returning a boolean.
 */
package com.tencent.pridator.idl.transfer.common;

public interface IRATask {
    int NO_VALUE = -999;
    int getId();

    void setPriority(RATASKPRIORITY priority);

    RATASKPRIORITY getPriority();

    void setTag(String tag);

    String getTag();

    int getProgress();

    RATASKSTATE getState();

    boolean start();

    boolean pause();

    boolean resume();

    boolean cancel();
}
