package com.tencent.wns.wtlogin;

/**
 * 登录SDK任务的结果，code为0表示成功
 */
public abstract class WtBaseResult {
	public int code;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}
}
