/*
 * Registration step run on the helper thread. execute maps the action number to one WtBaseHelper
 * registration call, and run dispatches the returned code unless it is 257. The key depends only
 * on the action, so WtHelper.notifyRegResult finds the task by building the key from the
 * callback's subErrorId. At most one task per action can be pending; a second submission with the
 * same action is merged into the first.
 */
package com.tencent.wns.wtlogin;

import com.tencent.wns.data.Const;

public class WtRegTask extends WtBaseTask implements Const.WtLogin {

	public int action;
	public int regType;
	public String account;
	public String password;
	public String sessionToken;
	public int mode;
	public int country;
	public int appId;
	public String nickname;
	public String email;
	public String sig;

	/**
	 * Action 200 gives "Register#200"; neither the task id nor the account is part of the key.
	 */
	public static String getTaskKey(int actionId) {
		return "Register#" + actionId;
	}

	@Override
	public String getKey() {
		return getTaskKey(this.getAction());
	}

	//////////////////////////////////////////////////
	////////////////////////////////////////////////// WtRegTask
	//////////////////////////////////////////////////
	public WtRegTask() {
	}

	public WtRegTask(String userAccount, long taskId, int action, int regType, String account, String password, String sessionToken, int mode, int country, int appId, String nickname, String email,
			String sig) {

		// Only stores the values; which fields matter depends on the action, as read in execute.
		this.setName(userAccount);
		this.setTaskId(taskId);

		this.setAction(action);
		this.setRegType(regType);
		this.setAccount(account);
		this.setPassword(password);
		this.setSessionToken(sessionToken);
		this.setMode(mode);
		this.setCountry(country);
		this.setAppId(appId);
		this.setNickname(nickname);
		this.setEmail(email);
		this.setSig(sig);
	}

	public int getAction() {
		return this.action;
	}

	public void setAction(int action) {
		this.action = action;
	}

	public int getRegType() {
		return regType;
	}

	public void setRegType(int regType) {
		this.regType = regType;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getPassword() {
		return password;
	}

	public void setSig(String sig) {
		this.sig = sig;
	}

	public String getSessionToken() {
		return sessionToken;
	}

	public void setSessionToken(String sessionToken) {
		this.sessionToken = sessionToken;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public int getMode() {
		return mode;
	}

	public String getNickname() {
		return nickname;
	}

	public String getEmail() {
		return email;
	}

	public String getSig() {
		return sig;
	}

	public int getCountry() {
		return country;
	}

	public void setCountry(int country) {
		this.country = country;
	}

	public int getAppId() {
		return appId;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setAppId(int appId) {
		this.appId = appId;
	}

	@Override
	public void run() {
		int errCode = this.execute(this.getAction());

		// 257: the result is delivered later through the helper callback
		if (errCode != 257) {
			// Immediate outcomes set only the inherited code; resultCode and the other fields keep
			// their defaults.
			WtBaseResult result = new WtRegResult();
			result.setCode(errCode);
			dispatchResult(result);
		}
	}

	public int execute(int action) {
		// Returned unchanged for an action outside the switch.
		int errCode = 522;
		WtBaseHelper baseHelper = WtHelper.currentBaseHelper();

		// Actions 220 and 230 use no task fields, and only 210 passes the password and session
		// token.
		switch (action) {
		case 200:
			errCode = baseHelper.queryAccount(this.getName(), this.getRegType(), this.getTaskId());
			break;
		case 210:
			errCode = baseHelper.stubLogin(this.getAccount(), this.getPassword(), this.getTaskId(), this.getSessionToken(), this.getMode(), this.getCountry(), this.getAppId());
			break;
		case 220:
			errCode = baseHelper.requestServerResend();
			break;
		case 230:
			errCode = baseHelper.retryServerResend();
			break;
		case 250:
			errCode = baseHelper.getAccount(this.getNickname(), this.getEmail(), this.getSig(), this.getRegType());
			break;
		case 240:
			errCode = baseHelper.submitMsgCheck(this.getNickname());
			break;
		}

		return errCode;
	}
}
