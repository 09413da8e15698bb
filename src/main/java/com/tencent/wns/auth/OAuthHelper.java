/*
 * Shared request plumbing for the OAuth-style login helpers. Each of the three request builders
 * wraps one protocol request, applies the "RequestTimeout" setting (default 60000) and hands it to
 * the SessionManager, so results come back only through the supplied OnDataSendListener.
 * authenticateByCode chains requestUidByBusiId with AuthManager.addClient and the two notify
 * methods. Those methods turn an outcome into an OAuthResult bundle for the remote callback.
 */
package com.tencent.wns.auth;

import android.os.RemoteException;

import com.tencent.base.os.info.NetworkDash;

import com.tencent.wns.account.TicketDB;
import com.tencent.wns.config.ConfigManager;
import com.tencent.wns.data.AccountInfo;
import com.tencent.wns.data.B2Ticket;
import com.tencent.wns.data.UserInfoObj;
import com.tencent.wns.data.protocol.GetUidByBusiIdRequest;
import com.tencent.wns.data.protocol.NoUinRequest;
import com.tencent.wns.data.protocol.OnDataSendListener;
import com.tencent.wns.data.protocol.Request;
import com.tencent.wns.data.protocol.oAuthGetB2Request;
import com.tencent.wns.debug.WnsLog;
import com.tencent.wns.ipc.IRemoteCallback;
import com.tencent.wns.ipc.RemoteData;
import com.tencent.wns.oauth.ConcreteOAuthClient;
import com.tencent.wns.openssl.OpenSSLNative;
import com.tencent.wns.service.WnsBinder;
import com.tencent.wns.session.SessionManager;

public abstract class OAuthHelper extends AuthHelper {

	public boolean buildSecretChannel(String host, long uid,
			OnDataSendListener listener) {

		WnsLog.i(TAG, "buildSecretChannel with id="
				+ host);

		// Unless OpenSSLNative reports it is loaded, nothing is sent and the listener is never
		// called. A return of true only means the request was passed to the session manager.
		if (OpenSSLNative.isLoaded()) {

			int timeout = (int) ConfigManager.getInstance().getSettings().getLong("RequestTimeout", 60000L);
			Request request = new NoUinRequest(host, uid);
			request.setTimeout(timeout);
			request.setOnDataSendListener(listener);
			SessionManager.getInstance().sendRequest(request);
			return true;

		} else {
			return false;
		}

	}

	public void requestUidByBusiId(int busiType, String busiId, long uin,
			OnDataSendListener listener, int channelType, byte[] busiBuff) {

		Request request = new GetUidByBusiIdRequest(busiType, busiId, uin,
				channelType, busiBuff);
		int timeout = (int) ConfigManager.getInstance().getSettings().getLong("RequestTimeout", 60000L);
		request.setTimeout(timeout);
		request.setOnDataSendListener(listener);
		SessionManager.getInstance().sendRequest(request);
	}

	public void requestB2Ticket(long uin, OnDataSendListener listener) {

		Request request = new oAuthGetB2Request(uin);
		int timeout = (int) ConfigManager.getInstance().getSettings().getLong("RequestTimeout", 60000L);
		request.setTimeout(timeout);
		request.setOnDataSendListener(listener);
		SessionManager.getInstance().sendRequest(request);
	}

	/**
	 * Exchanges the sign-in code for a uid and B2 ticket through "wns.getuid" and reports the
	 * result. A missing code reports 522, no network 519.
	 */
	public int authenticateByCode(final RemoteData.AuthArgs args, final IRemoteCallback callback, int busiType)
			throws RemoteException {
		final String code = args == null ? null : args.getCode();
		// A missing code wins over a missing network. For example, code "" while offline reports
		// 522, and code "abc" while offline reports 519.
		if (code == null || code.length() < 1 || !NetworkDash.isAvailable()) {
			notifyOAuthFailure(callback, 0, code == null || code.length() < 1 ? 522 : 519, "no code or no network");
			return -1;
		}
		final int loginType = args.getLoginType();
		requestUidByBusiId(busiType, code, TicketDB.getUinByName(code), new OnDataSendListener() {
			@Override
			public void onDataSendSuccess(long uid, int resultCode, Object data, boolean hasNext) {
				ConcreteOAuthClient client = (ConcreteOAuthClient) data;
				client.setAppId(code);
				client.setType(loginType);
				// Prefers the uin inside the returned client and falls back to the listener's uid
				// when it is 0. The saved ticket, the stored client and the callback all use this
				// value.
				long uin = client.getUin() != 0 ? client.getUin() : uid;
				client.setUin(uin);
				TicketDB.saveB2TicketWithType(uin, (B2Ticket) client.getExtra("b2ticket"), loginType);
				// The client is stored under the code, yet notifyOAuthSuccess looks it up by uin
				// string; it is still found through findClient's uin match.
				AuthManager.getInstance().addClient(code, client);
				notifyOAuthSuccess(callback, uin, 0, null, 0);
			}

			@Override
			public void onDataSendFailed(long uid, int resultCode, String message) {
				notifyOAuthFailure(callback, uid, resultCode, message);
			}
		}, loginType, args.getBusiBuff());
		// A return of 0 means the request was sent; the outcome reaches the callback later.
		return 0;
	}

	/**
	 * errCode becomes the result code and errorCode the business result code. If the uin resolves
	 * to no account, 581 is returned instead. On success, the login account is updated through
	 * WnsBinder before the callback runs.
	 */
	public void notifyOAuthSuccess(IRemoteCallback callback, long uin,
			int errCode, Object businessData, int errorCode) {

		if (callback != null) {
			try {
				AccountInfo accountInfo = AuthManager.getInstance().getAccountInfo(
						String.valueOf(uin));

				RemoteData.OAuthResult result = new RemoteData.OAuthResult();
				if (accountInfo != null) {

					result.setBizResultCode(errorCode);
					result.setAccountInfo(accountInfo);
					result.setResultCode(errCode);

					result.setTicket(TicketDB.getA2Ticket(accountInfo.getUin()));

					WnsLog.i(TAG, "auth result:" + accountInfo.toString());

					UserInfoObj userInfo = AuthManager.getInstance()
							.getUserInfo(String.valueOf(uin));
					result.setExtra(userInfo);

					// businessData must be a byte[] or null, because it is cast directly.
					result.setBizBuffer(businessData == null ? null
							: (byte[]) businessData);
					
					WnsBinder.INSTANCE.updateLoginAccount(accountInfo.getNameAccount(), accountInfo.getUserId());

					WnsLog.i(TAG, "auth result userInfo:"
							+(userInfo != null ? userInfo.toString() : null )+",bizCode="+errorCode);

				} else {
					result.setResultCode(581);
					result.setErrorMessage("wtf");
				}

				callback.onResult(result.getBundle());

			} catch (RemoteException e) {
				WnsLog.e(TAG, "", e);
			}
		}
	}

	public void notifyOAuthFailure(IRemoteCallback callback, long uin,
			int errCode, String errMsg) {
		if (callback != null) {
			try {

				WnsLog.e(TAG, "auth failed, errCode=" + errCode
						+ ", errMsg=" + errMsg);

				RemoteData.OAuthResult result = new RemoteData.OAuthResult();
				result.setResultCode(errCode);
				// The caller's errMsg only reaches the log; the result carries the message
				// Error.getLoginMessage gives for the code.
				String errMsg2 = com.tencent.wns.data.Error.getLoginMessage(errCode);
				result.setErrorMessage(errMsg2);
				callback.onResult(result.getBundle());

				// report log
				reportLoginFailure(uin);

			} catch (RemoteException e) {
				WnsLog.e(TAG, "", e);
			}
		}
	}

}
