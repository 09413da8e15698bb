/*
 * Casts the generic task callback to state-pass types and forwards it to onStatePassResult.
 */
package com.tencent.wns.wtlogin;

public abstract class WtStatePassListener implements WtBaseListener {

	public abstract void onStatePassResult(WtStatePassTask task, WtStatePassResult result);

	@Override
	public void onTaskResult(WtBaseTask task, WtBaseResult result) {
		this.onStatePassResult((WtStatePassTask) task, (WtStatePassResult) result);
	}

}
