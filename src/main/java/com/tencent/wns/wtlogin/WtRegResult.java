/*
 * Registration outcome. notifyRegResult copies each callback value into a field and sets
 * resultCode to 0. cancelRegTasks sets only resultCode, to the cancelling error, and run's
 * immediate results leave it at 0. In the shown code, a nonzero resultCode therefore comes only
 * from cancellation.
 */
package com.tencent.wns.wtlogin;

public class WtRegResult extends WtBaseResult {

	/**
	 * Holds the callback's subErrorId, the same value WtHelper uses to build the task key.
	 */
	public int subCode;
	public int resultCode;
	public int regStatus;
	/**
	 * notifyRegResult stores the callback's icon argument here, its oldTcpPort in extraCode, its
	 * account bytes in token, its calendar in account and its gender in nickname.
	 */
	public long uin;

	public String message;
	public int extraCode;
	public int errCode;
	public byte[] token;
	public String account;
	public String nickname;
	public byte[] keyData;

	public void setUin(long uin) {
		this.uin = uin;
	}

	public int getSubCode() {
		return subCode;
	}

	public int getResultCode() {
		return resultCode;
	}

	public void setExtraCode(int extraCode) {
		this.extraCode = extraCode;
	}

	public String getMessage() {
		return message;
	}

	public void setRegStatus(int regStatus) {
		this.regStatus = regStatus;
	}

	public byte[] getKeyData() {
		return keyData;
	}

	public byte[] getToken() {
		return token;
	}

	public int getErrCode() {
		return errCode;
	}

	public int getRegStatus() {
		return regStatus;
	}

	public long getUin() {
		return uin;
	}

	public String getNickname() {
		return nickname;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public void setKeyData(byte[] keyData) {
		this.keyData = keyData;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setSubCode(int subCode) {
		this.subCode = subCode;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setResultCode(int errCode) {
		this.resultCode = errCode;
	}

	public String getAccount() {
		return account;
	}

	public void setErrCode(int errCode) {
		this.errCode = errCode;
	}

	public int getExtraCode() {
		return extraCode;
	}

	public void setToken(byte[] query) {
		this.token = query;
	}
}
