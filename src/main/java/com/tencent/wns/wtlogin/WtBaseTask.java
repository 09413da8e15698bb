package com.tencent.wns.wtlogin;

import java.util.ArrayList;
import java.util.List;

/**
 * 交给登录SDK线程执行的任务。同一个key的任务合并，结果交给所有监听者
 */
public abstract class WtBaseTask implements Runnable {
	public String name;
	public long taskId;
	public final List<WtBaseListener> listeners = new ArrayList<WtBaseListener>();

	public abstract String getKey();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public long getTaskId() {
		return taskId;
	}

	public void setTaskId(long taskId) {
		this.taskId = taskId;
	}

	public synchronized void setListener(WtBaseListener listener) {
		listeners.clear();
		if (listener != null) {
			listeners.add(listener);
		}
	}

	public synchronized void addListener(WtBaseListener listener) {
		if (listener != null) {
			listeners.add(listener);
		}
	}

	public synchronized WtBaseListener getListener() {
		return listeners.isEmpty() ? null : listeners.get(0);
	}

	public void submit() {
		WtHelper.getInstance().submitTask(this);
	}

	/**
	 * 结果交给所有监听者。这个任务在WtHelper中的待办项随之结束（任务自己报出结果时也是），
	 * 同一key的下一个任务会再执行
	 */
	public void dispatchResult(WtBaseResult result) {
		WtHelper helper = WtHelper.instance;
		if (helper != null) {
			synchronized (helper) {
				if (helper.tasks.get(getKey()) == this) {
					helper.tasks.remove(getKey());
				}
			}
		}
		List<WtBaseListener> copy;
		synchronized (this) {
			copy = new ArrayList<WtBaseListener>(listeners);
		}
		for (WtBaseListener l : copy) {
			l.onTaskResult(this, result);
		}
	}
}
