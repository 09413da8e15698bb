/*
 * Casts the generic task callback to registration types and forwards it to onRegResult.
 */
package com.tencent.wns.wtlogin;

public abstract class WtRegListener implements WtBaseListener {

	public abstract void onRegResult(WtRegTask task, WtRegResult result);

	@Override
	public void onTaskResult(WtBaseTask task, WtBaseResult result) {
		this.onRegResult((WtRegTask) task, (WtRegResult) result);
	}

}
