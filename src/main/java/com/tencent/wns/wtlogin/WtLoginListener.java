/*
 * Casts the generic task callback to login types and forwards it to onLoginResult.
 */
package com.tencent.wns.wtlogin;

public abstract class WtLoginListener implements WtBaseListener {

	public abstract void onLoginResult(WtLoginTask task, WtLoginResult result);

	@Override
	public void onTaskResult(WtBaseTask task, WtBaseResult result) {
		this.onLoginResult((WtLoginTask) task, (WtLoginResult) result);
	}

}
