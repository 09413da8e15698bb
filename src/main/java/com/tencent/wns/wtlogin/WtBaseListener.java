package com.tencent.wns.wtlogin;

public interface WtBaseListener {
	public void onTaskResult(WtBaseTask task, WtBaseResult result);
}
