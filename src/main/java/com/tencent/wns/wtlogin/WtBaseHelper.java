package com.tencent.wns.wtlogin;

import android.content.Context;
import android.content.Intent;

import oicq.wlogin_sdk.request.WFastLoginInfo;
import oicq.wlogin_sdk.request.WUserSigInfo;
import oicq.wlogin_sdk.request.WtloginHelper;
import oicq.wlogin_sdk.sharemem.WloginSimpleInfo;

/**
 * WNS对登录SDK的封装，SDK的结果转给HelperCallback。QQ的登录服务在这里不可用：
 * 每个登录和注册操作都以ERROR_NOT_SUPPORTED结束，从不报告成功
 */
public class WtBaseHelper extends WtloginHelper {
	public static final int ERROR_NOT_SUPPORTED = -1001;

	public interface HelperCallback {
		void cancelLoginTasks(int errCode);

		void cancelRegTasks(int errCode);

		void dispatchLoginResult(String userAccount, long taskId, long subAppId, WUserSigInfo info, WFastLoginInfo fastLoginInfo,
				byte[] jpeg, int code, boolean append, String errMsg);

		void notifyVerifyResult(int appId, String msg, byte[] imei, byte[] deviceName, long status, int appdx, byte[][] actionSecurity);

		void notifyRegResult(int subErrorId, int stRegStatus, int stErrInfo, String errorMsg, int oldTcpPort, int errorId, long icon,
				byte[] account, String calendar, String gender, byte[] mPluginTable);
	}

	public final HelperCallback callback;

	public WtBaseHelper(Context context, HelperCallback callback) {
		super(context);
		this.callback = callback;
	}

	/** 验证码提示：UTF-8文本 */
	public static String parsePicReason(String userAccount, byte[] prompt) {
		return prompt == null ? null : new String(prompt, java.nio.charset.Charset.forName("UTF-8"));
	}

	public void notifyLoginResult(String userAccount, long taskId, long subAppId, WUserSigInfo info, byte[] jpeg, int code,
			boolean append, String errMsg) {
		callback.dispatchLoginResult(userAccount, taskId, subAppId, info, null, jpeg, code, append, errMsg);
	}

	public int getSt(String userAccount, long appId, long subAppId, long taskId) {
		return ERROR_NOT_SUPPORTED;
	}

	public int getStWithDefaultAppId(String userAccount, long appId, long subAppId) {
		return ERROR_NOT_SUPPORTED;
	}

	public int onQuickLoginActivityResult(long appId, long subAppId, Intent data) {
		return ERROR_NOT_SUPPORTED;
	}

	public int checkPictureAndGetSt(String userAccount, byte[] code) {
		return ERROR_NOT_SUPPORTED;
	}

	public int refreshPicture(String userAccount) {
		return ERROR_NOT_SUPPORTED;
	}

	/** 同步来的票据也换不到登录态 */
	public int getStWithA1Bytes(String userAccount, long appId, long subAppId, byte[] a2, byte[] d2, byte[] key) {
		callback.dispatchLoginResult(userAccount, appId, subAppId, null, null, null, ERROR_NOT_SUPPORTED, false, "not supported");
		return ERROR_NOT_SUPPORTED;
	}

	public int queryAccount(String account, int regType, long appId) {
		return ERROR_NOT_SUPPORTED;
	}

	public int stubLogin(String account, String password, long appId, String sessionToken, int mode, int country, int subAppId) {
		return ERROR_NOT_SUPPORTED;
	}

	public int requestServerResend() {
		return ERROR_NOT_SUPPORTED;
	}

	public int retryServerResend() {
		return ERROR_NOT_SUPPORTED;
	}

	public int getAccount(String nickname, String email, String sig, int regType) {
		return ERROR_NOT_SUPPORTED;
	}

	public int submitMsgCheck(String code) {
		return ERROR_NOT_SUPPORTED;
	}

	public boolean GetBasicUserInfo(String userAccount, WloginSimpleInfo info) {
		return false;
	}
}
