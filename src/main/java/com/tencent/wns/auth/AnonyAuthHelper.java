/*
 * Authenticates the anonymous account, preferring a locally cached login over a network round
 * trip. authenticate first looks for a persisted anonymous id and a stored B2 ticket for the fixed
 * uin. When both are present it rebinds the anonymous biz servant and answers the callback at
 * once. Otherwise it sends a GetUidAnonyRequest, whose listener saves the returned ticket, sets up
 * the servant, persists the new anonymous id and reports through notifyResult. Every failure path
 * reports through notifyError instead.
 */
package com.tencent.wns.auth;

import android.os.RemoteException;
import android.text.TextUtils;

import com.tencent.base.os.info.NetworkDash;
import com.tencent.wns.account.TicketDB;
import com.tencent.wns.data.AccountInfo;
import com.tencent.wns.data.B2Ticket;
import com.tencent.wns.data.Option;
import com.tencent.wns.data.UserId;
import com.tencent.wns.data.protocol.GetUidAnonyRequest;
import com.tencent.wns.data.protocol.OnDataSendListener;
import com.tencent.wns.data.protocol.Request;
import com.tencent.wns.debug.WnsLog;
import com.tencent.wns.ipc.IRemoteCallback;
import com.tencent.wns.ipc.RemoteData;
import com.tencent.wns.service.AnonymousBizServant;
import com.tencent.wns.service.WnsBinder;
import com.tencent.wns.session.SessionManager;

public class AnonyAuthHelper extends AuthHelper {
	public static final AuthHelper INSTANCE = new AnonyAuthHelper();
	public static final String ANONY_ID_KEY = "anony_id";

	public static AuthHelper getInstance() {
		return INSTANCE;
	}

	@Override
	public int authenticate(final RemoteData.AuthArgs args, final IRemoteCallback callback)
			throws RemoteException {

		if (args == null) {
			notifyError(0, 522, "", callback);
			return -1;
		}

		// fixed uin shared by all anonymous logins
		final long uid = 999;

		// An empty value means no earlier anonymous login has finished the network path, because
		// the id is only written near the end of onDataSendSuccess.
		String anonyId = Option.getString(ANONY_ID_KEY, "");
		if (!TextUtils.isEmpty(anonyId)) {
			B2Ticket ticket = TicketDB.getB2Ticket(uid);
			// The cached path needs both getTicketKey() and getTgtSig(). If either is null, or the
			// servant cannot be obtained below, control falls through to the network request.
			if (ticket != null && ticket.getTicketKey() != null
					&& ticket.getTgtSig() != null) {

				AnonymousBizServant bizServant = (AnonymousBizServant) WnsBinder.INSTANCE
						.getBizServant(uid);
				if (bizServant == null) {
					try {
						WnsBinder.INSTANCE.createBizServant(true);
					} catch (RemoteException e) {
					}
				}
				// Fetched again because createBizServant may just have registered one. Its
				// RemoteException is swallowed, so a null here is the only sign that creation
				// failed.
				AnonymousBizServant anonymousBizServant = (AnonymousBizServant) WnsBinder.INSTANCE
						.getBizServant(uid);
				if (anonymousBizServant != null) {
					anonymousBizServant.setAnonymousId(anonyId);
					WnsBinder.INSTANCE.refreshAnonymous();
					// The callback is answered before registerPush runs, with result code 0 and no
					// business buffer.
					notifyResult(uid, 0, (byte[]) null, callback);
					anonymousBizServant.registerPush(true, (short) 1);
					return 0;
				}
			}
		}

		// The network is checked only after the cached path, so an offline device can still reuse
		// a stored login.
		if (!NetworkDash.isAvailable()) {
			notifyError(0, 519, "", callback);
			return -1;
		}

		Request request = new GetUidAnonyRequest(uid, args.getBusiBuff());
		request.setOnDataSendListener(new OnDataSendListener() {
			@Override
			public void onDataSendSuccess(long uid, int resultCode,
					Object data, boolean isChannelClosed) {

				if (data != null) {

					// The response is read as a three-element array: business buffer, anonymous
					// id, then B2 ticket.
					Object[] array = (Object[]) data;
					byte[] busiBuffer = (byte[]) array[0];
					String anonymousId = (String) array[1];
					B2Ticket ticket = (B2Ticket) array[2];

					TicketDB.saveB2Ticket(uid, ticket);

					AnonymousBizServant bizServant = (AnonymousBizServant) WnsBinder.INSTANCE
							.getBizServant(uid);
					if (bizServant == null) {
						try {
							WnsBinder.INSTANCE.createBizServant(true);
						} catch (RemoteException e) {
						}
					}

					AnonymousBizServant anonymousBizServant = (AnonymousBizServant) WnsBinder.INSTANCE
							.getBizServant(uid);
					// At this point the ticket is already saved but the anonymous id is not yet
					// persisted, so returning here makes the next call go over the network again.
					if (anonymousBizServant == null) {
						notifyError(uid, 533,
								"cannot create bizServant", callback);
						return;
					}
					anonymousBizServant.setAnonymousId(anonymousId);
					WnsBinder.INSTANCE.refreshAnonymous();
					// Persisting the id here is what lets a later authenticate call take the
					// cached path.
					Option.putString(ANONY_ID_KEY, anonymousId).commit();
					notifyResult(uid, resultCode, busiBuffer, callback);
					anonymousBizServant.registerPush(true, (short) 1);
				} else {
					notifyError(uid, 601, " rsp is invalid", callback);
				}
			}
			@Override
			public void onDataReceived(long uid, boolean isChannelClosed, byte[] data) {

			}

			@Override
			public void onDataSendFailed(long uid, int resultCode,
					String resultMessage) {
				notifyError(uid, resultCode, resultMessage, callback);
			}
		});

		// A return of 0 only means the session manager accepted the request; the actual outcome
		// reaches the callback later through the listener.
		return SessionManager.getInstance().sendRequest(request) ? 0 : -1;
	}

	/**
	 * Builds a fixed account with uin 999 and name "999", the name AuthManager.getLoginType maps
	 * to login type 2. When a servant exists, it adds a UserId built from the servant's
	 * saveLifetime(). Nothing is sent without a callback, and a failed IPC delivery is only
	 * logged.
	 */
	private void notifyResult(long uin, int resultCode,
			byte[] busiBuffer, IRemoteCallback callback) {

		if (callback != null) {
			RemoteData.AuthResult result = new RemoteData.AuthResult();
			result.setResultCode(resultCode);
			result.setBizBuffer(busiBuffer);
			AccountInfo accountInfo = new AccountInfo();
			accountInfo.setUin(999L);
			accountInfo.setNameAccount("999");

			AnonymousBizServant bizServant = (AnonymousBizServant) WnsBinder.INSTANCE
					.getBizServant(uin);
			if (bizServant != null) {
				accountInfo.setUserId(new UserId(bizServant.saveLifetime(), 999L));
			}

			result.setAccountInfo(accountInfo);
			try {
				callback.onResult(result.getBundle());
			} catch (RemoteException e) {
				WnsLog.w(TAG, "", e);
			}
		}
	}

	/**
	 * The failure result carries only the code and the message, with no account info attached.
	 */
	private void notifyError(long uin, int errCode,
			String errMsg, IRemoteCallback callback) {

		RemoteData.AuthResult result = new RemoteData.AuthResult();
		result.setResultCode(errCode);
		result.setErrorMessage(errMsg);
		if (callback != null) {
			try {
				callback.onResult(result.getBundle());
			} catch (RemoteException e) {
				WnsLog.w(TAG, "", e);
			}
		}
	}
};
