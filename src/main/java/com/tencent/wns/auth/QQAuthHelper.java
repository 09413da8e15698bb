/*
 * Signs in a QQ account from a code in the auth args. authenticate registers an initial client
 * under the code straight away, then asks the server for a uid with busiType 1. The success
 * listener stores the returned ticket, replaces the initial client with the server's client and
 * reports through the inherited notify methods.
 */
package com.tencent.wns.auth;

import android.os.RemoteException;

import com.tencent.base.os.info.NetworkDash;
import com.tencent.wns.account.TicketDB;
import com.tencent.wns.data.B2Ticket;
import com.tencent.wns.data.UserId;
import com.tencent.wns.data.protocol.OnDataSendListener;
import com.tencent.wns.debug.WnsLog;
import com.tencent.wns.ipc.IRemoteCallback;
import com.tencent.wns.ipc.RemoteData;
import com.tencent.wns.oauth.ConcreteOAuthClient;
import com.tencent.wns.oauth.OAuthClient;

public class QQAuthHelper extends OAuthHelper {
	public static final String QQ_TAG = "QQAuthHelper";
	public static final AuthHelper INSTANCE = new QQAuthHelper();

	public static AuthHelper getInstance() {
		return INSTANCE;
	}

	@Override
	public int authenticate(RemoteData.AuthArgs args, IRemoteCallback callback)
			throws RemoteException {

		// These early exits send a bare result code, 522 for a missing code and 519 when offline,
		// with no message and no failure report.
		if (args == null || args.getCode() == null
				|| args.getCode().length() < 1) {
			RemoteData.OAuthResult result = new RemoteData.OAuthResult();
			result.setResultCode(522);
			if (callback != null) {
				callback.onResult(result.getBundle());
			}
			return -1;
		}
		boolean network = NetworkDash.isAvailable();
		if (!network) {
			RemoteData.OAuthResult result = new RemoteData.OAuthResult();
			result.setResultCode(519);
			if (callback != null) {
				callback.onResult(result.getBundle());
			}

			return -1;
		}

		final long uin = TicketDB.getUinByName(args.getCode());

		final String code = args.getCode();
		final int loginType = args.getLoginType();
		final IRemoteCallback remoteCallback = callback;

		// The initial client carries the uin cached for this code, so lookups by the code work
		// while the request is pending.
		OAuthClient client = new ConcreteOAuthClient();
		client.setAppId(code);
		client.setType(loginType);
		client.setUserId(new UserId(code, uin));
		AuthManager.getInstance().addClient(code, client);

		OnDataSendListener listener = new OnDataSendListener() {
			@Override
			public void onDataSendSuccess(long uid, int resultCode, Object data,
					boolean isChannelClosed) {

				ConcreteOAuthClient client = (ConcreteOAuthClient) data;
				client.appId = code;

				WnsLog.d(QQ_TAG, "b2ticket key present="
						+ (((B2Ticket)client.getExtra("b2ticket")).getTicketKey() != null));
				
				TicketDB.saveB2TicketWithType(uid, (B2Ticket)client.getExtra("b2ticket") , loginType);
				
				
				if(client.enabled){
					TicketDB.saveB2TicketWithType(uid, (B2Ticket)client.getExtra("b2ticket") , loginType);
				}else{
					// A client that is not enabled gets the uid string as its account id.
					client.setAccountId(String.valueOf(uid));
					TicketDB.saveB2TicketWithType(uid, (B2Ticket)client.getExtra("b2ticket") , loginType);
				}
				// Unlike authenticateByCode, the listener's uid is always used as the uin here.
				client.setUin(uid);
				client.setType(loginType);
				// addClient under the same code sweeps out the initial client before storing the
				// server's one.
				AuthManager.getInstance().addClient(client.appId,
						client);
				notifyOAuthSuccess(remoteCallback, uid, 0, null, 0);
	
				
			}

			@Override
			public void onDataSendFailed(long uid, int resultCode,
					String resultMessage) {
				notifyOAuthFailure(remoteCallback, uid, resultCode, resultMessage);
			}

			@Override
			public void onDataReceived(long uid, boolean isChannelClosed, byte[] data) {

			}
		};

		requestUidByBusiId(1, code, uin,
				listener, loginType, null);

		return 0;

	}

};
