/*
 * Collection of IRATask objects with add, remove, clear, count and a concurrency setting; add and
 * remove return booleans.
 */
package com.tencent.pridator.idl.transfer.common;

import java.util.ArrayList;

public interface IRATaskManager {
    ArrayList<IRATask> getTasks();

    int getTaskCount();

    void clear();

    void setConcurrency(int concurrency);

    boolean addTask(IRATask task);

    boolean removeTask(IRATask task);

}
