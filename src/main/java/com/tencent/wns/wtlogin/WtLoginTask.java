/*
 * Login request run on the helper thread. execute maps the action number to one WtBaseHelper call
 * and returns a code. run dispatches that code at once as a WtLoginResult unless it is 257; in
 * that case WtHelper.dispatchLoginResult delivers the result later, matched by the key from
 * buildLoginKey. For actions 105 and 106 the task and sub-app ids are forced to fixed values, so
 * those keys are predictable.
 */
package com.tencent.wns.wtlogin;

import android.content.Intent;

import com.tencent.base.Global;
import com.tencent.wns.data.Const;
import com.tencent.wns.debug.WnsLog;

import oicq.wlogin_sdk.request.WUserSigInfo;
import oicq.wlogin_sdk.request.WtloginHelper;

public class WtLoginTask extends WtBaseTask implements Const.WtLogin {

	/**
	 * Forced ids: an account "u" with action 106 always gets the key "Login#u#0#-2", and with
	 * action 105 "Login#u#0#-1".
	 */
	public static final long NO_SUB_APP_ID = 0;
	public static final long QUICK_LOGIN_SUB_APP_ID = -1;
	public static final long CLEAR_SUB_APP_ID = -2;

	public int action;
	/**
	 * Default source app id, used unless the constructor or setSourceAppId replaces it.
	 */
	public long sourceAppId = 549000910L;
	public long subAppId;
	public byte[] param;

	public Object extra;
	public Intent intent;


	//////////////////////////////////////////////////
	//////////////// @WtBaseTask ////////////////
	//////////////////////////////////////////////////
	@Override
	public String getKey() {
		// Action 107 puts the sub-app id in the task-id slot and 0 in the sub-app slot, so name
		// "u" with sub-app id 7 gives "Login#u#7#0"; other actions give
		// "Login#u#<taskId>#<subAppId>". The callback must rebuild exactly this string for the
		// result to reach the task.
		if (this.action == 107) {
			return buildLoginKey(this.getName(), this.getSubAppId(), NO_SUB_APP_ID);
		} else {
			return buildLoginKey(this.getName(), this.getTaskId(), this.getSubAppId());
		}
	}

	/**
	 * Shared by getKey and WtHelper.dispatchLoginResult, so both sides produce identical strings.
	 */
	public static String buildLoginKey(String userAccount, long taskId, long subAid) {
		return "Login#" + userAccount + "#" + taskId + "#" + subAid;
	}

	//////////////////////////////////////////////////
	////////////////////////////////////////////////// WtLoginTask
	//////////////////////////////////////////////////
	public WtLoginTask() {
	}

	public WtLoginTask(String userAccount, int action, byte[] param, long sourceAppId, long taskId, long subAppId, Intent intent) {
		this.setName(userAccount);
		this.setAction(action);
		this.setSourceAppId(sourceAppId);
		this.setParam(param);
		this.setIntent(intent);

		// For actions 106 and 105 the caller's taskId and subAppId are discarded and replaced with
		// the fixed ids.
		if (action == 106) {
			setTaskId(NO_SUB_APP_ID);
			setSubAppId(CLEAR_SUB_APP_ID);
		} else if (action == 105) {
			setTaskId(NO_SUB_APP_ID);
			setSubAppId(QUICK_LOGIN_SUB_APP_ID);
		} else {
			setTaskId(taskId);
			setSubAppId(subAppId);
		}
	}

	public long getSourceAppId() {
		return sourceAppId;
	}

	public int getAction() {
		return action;
	}

	public void setAction(int action) {
		this.action = action;
	}

	public void setSourceAppId(long sourceAppId) {
		this.sourceAppId = sourceAppId;
	}

	public byte[] getParam() {
		return param;
	}

	public void setParam(byte[] param) {
		this.param = param;
	}

	public void setExtra(Object extra) {
		this.extra = extra;
	}

	public Object getExtra() {
		return this.extra;
	}

	public Intent getIntent() {
		return intent;
	}

	public void setIntent(Intent intent) {
		this.intent = intent;
	}

	public void setSubAppId(long subAppId) {
		this.subAppId = subAppId;
	}

	public long getSubAppId() {
		return this.subAppId;
	}

	@Override
	public void run() {
		int errCode = execute(this.getAction());
		// 257: the result is delivered later through the helper callback
		if (errCode != 257) {
			// Immediate outcomes, including the initial 522 kept for an unknown action, become a
			// result that carries only the code.
			WtBaseResult result = new WtLoginResult();
			result.setCode(errCode);
			dispatchResult(result);
		}
	}

	@Override
	public String toString() {
		return "WtLoginTask [action=" + action + ", sourceAppId=" + sourceAppId + ",appId=" + this.getTaskId() + ", subAppId=" + subAppId + ", param=" + (param == null ? "<NULL>" : "<OK>")
				+ ", extra=" + extra + "]";
	}

	public int execute(int action) {
		WtBaseHelper baseHelper = WtHelper.currentBaseHelper();

		// Stays 522 for any action outside the switch.
		int errCode = 522;
		switch (action) {
		case 102:
			errCode = baseHelper.getSt(this.getName(), this.getSourceAppId(), this.getSubAppId(), this.getTaskId());
			break;
		case 104:
			// Reports the local signature at once through the helper's notifyLoginResult, then
			// returns 257 so run does not dispatch a second result.
			WUserSigInfo userSigInfo = baseHelper.GetLocalSig(this.getName(), this.getTaskId());
			baseHelper.notifyLoginResult(this.getName(), this.getTaskId(), this.getSubAppId(), userSigInfo, null, 0, false, null);
			errCode = 257;
			break;
		case 107:
			errCode = baseHelper.getStWithDefaultAppId(this.getName(), this.getSourceAppId(), this.getSubAppId());
			break;
		case 112:
			errCode = baseHelper.onQuickLoginActivityResult(this.getTaskId(), this.getSubAppId(), this.getIntent());
			break;
		case 105:
			// Sets the same fixed ids the constructor assigns for this action, so a task made with
			// the no-argument constructor carries them while it runs.
			this.setTaskId(NO_SUB_APP_ID);
			this.setSubAppId(WtLoginTask.QUICK_LOGIN_SUB_APP_ID);
			errCode = baseHelper.checkPictureAndGetSt(this.getName(), this.getParam());
			break;
		case 106:
			this.setTaskId(NO_SUB_APP_ID);
			this.setSubAppId(WtLoginTask.CLEAR_SUB_APP_ID);
			errCode = baseHelper.refreshPicture(this.getName());
			break;
		case 103:
			// Starts an asynchronous account sync. On completion it stores extraData and requests
			// tickets with the synced tokens, or with nulls when no account came back. It returns
			// 257 because the result arrives later.
			MobileQQSync.MobileQQSyncHelper mobileqqHelper = new MobileQQSync.MobileQQSyncHelper();
			WnsLog.i("WtBaseTask", "task begin " + this);
			mobileqqHelper.startAsync(Global.getBaseContext(), (int) this.getSourceAppId(), this.getName(), new MobileQQSync.OnSyncAccountCompleteListener() {
				@Override
				public void onSyncAccountComplete(MobileQQSync.MobileQQAccount account, String extraData) {
					WnsLog.i("WtBaseTask", "task begin complete ,account=" + account + ", extraData=" + extraData);
					setExtra(extraData);
					if (account == null) {
						WtHelper.currentBaseHelper().getStWithA1Bytes(getName(), getTaskId(), getSubAppId(), null, null, null);
					} else {
						WtHelper.currentBaseHelper().getStWithA1Bytes(getName(), getTaskId(), getSubAppId(), account.a2Token, account.d2Token, account.key);
					}
				}
			});
			errCode = 257;
			break;
		}

		return errCode;
	}

	/**
	 * Fills quick-login parameters from the given ids, with a fixed signature map and one extra
	 * domain in the user signature info.
	 */
	public WtloginHelper.QuickLoginParam buildQuickLoginParam(long tid, long subid) {
		WtloginHelper.QuickLoginParam param = new WtloginHelper.QuickLoginParam();
		param.appid = tid;
		param.subAppid = subid;
		param.sigMap = 1085664;
		param.userSigInfo._domains.add("game.qq.com");
		return param;
	}

}
