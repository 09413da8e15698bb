package com.tencent.wns.auth;

import android.os.RemoteException;

import com.tencent.wns.ipc.IRemoteCallback;
import com.tencent.wns.ipc.RemoteData;

/**
 * 微信登录：客户端拿到的授权码在服务端换成uid和票据（业务类型2）
 */
public class WeChatOAuthHelper extends OAuthHelper {
	public static final int BUSI_TYPE = 2;
	public static final AuthHelper INSTANCE = new WeChatOAuthHelper();

	public static AuthHelper getInstance() {
		return INSTANCE;
	}

	@Override
	public int authenticate(RemoteData.AuthArgs args, IRemoteCallback callback) throws RemoteException {
		return authenticateByCode(args, callback, BUSI_TYPE);
	}
}
