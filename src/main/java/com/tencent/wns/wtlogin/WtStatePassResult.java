/*
 * State-pass result, filled only by WtHelper.notifyVerifyResult and routed by the callback's
 * appId.
 */
package com.tencent.wns.wtlogin;

import java.util.Arrays;

public class WtStatePassResult extends WtBaseResult {

	/**
	 * notifyVerifyResult stores its arguments as follows: appId becomes action, msg becomes
	 * userAccount, imei becomes appName, deviceName becomes errMsg, status becomes retCode,
	 * actionSecurity becomes picData, and appdx becomes the inherited code.
	 */
	public int action;
	public String userAccount;
	public byte[] appName;
	public byte[] errMsg;

	public long retCode;
	public byte[][] picData;

	public void setUserAccount(String userAccount) {
		this.userAccount = userAccount;
	}

	public int getAction() {
		return action;
	}

	public byte[] getAppName() {
		return appName;
	}

	public byte[][] getPicData() {
		return picData;
	}

	public byte[] getErrMsg() {
		return errMsg;
	}

	public long getRetCode() {
		return retCode;
	}

	public String getUserAccount() {
		return userAccount;
	}

	@Override
	public String toString() {
		// errMsg bytes are decoded with the platform default charset, and appName prints as a byte
		// list.
		return "WtStatePassResult [action=" + action + ", userAccount=" + userAccount + ", appName=" + Arrays.toString(appName) + ", errMsg=" + (errMsg == null ? "" : new String(errMsg)) + ", ret="
				+ this.getCode() + "]";
	}

	public void setPicData(byte[][] picData) {
		this.picData = picData;
	}

	public void setErrMsg(byte[] errMsg) {
		this.errMsg = errMsg;
	}

	public void setRetCode(long retCode) {
		this.retCode = retCode;
	}

	public void setAction(int action) {
		this.action = action;
	}

	public void setAppName(byte[] appName) {
		this.appName = appName;
	}
}
