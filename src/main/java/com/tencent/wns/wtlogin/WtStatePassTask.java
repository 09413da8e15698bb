package com.tencent.wns.wtlogin;

/**
 * 设备状态校验任务；结果按appId路由
 */
public class WtStatePassTask extends WtBaseTask {
	public int appId;

	public WtStatePassTask(int appId) {
		this.appId = appId;
	}

	public static String getTaskKey(int appId) {
		return "StatePass#" + appId;
	}

	@Override
	public String getKey() {
		return getTaskKey(appId);
	}

	@Override
	public void run() {
		WtStatePassResult result = new WtStatePassResult();
		result.setCode(WtBaseHelper.ERROR_NOT_SUPPORTED);
		dispatchResult(result);
	}
}
