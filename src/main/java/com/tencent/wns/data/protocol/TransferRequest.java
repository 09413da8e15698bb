/*
 * Carries caller-supplied business bytes through unchanged and picks an encryption scheme from
 * cryptType. getCryptor looks up a B2 or A2 ticket for types 1 and 3, records it on the request,
 * and falls back to an EmptyCryptor when the ticket or its key is missing. onError rewrites some
 * error codes before passing them to the listener, and onResponse hands the downstream and
 * responseFlag to it.
 */
package com.tencent.wns.data.protocol;

import com.tencent.wns.account.TicketDB;
import com.tencent.wns.data.A2Ticket;
import com.tencent.wns.data.B2Ticket;
import com.tencent.wns.data.WnsCmdMap;
import com.tencent.wns.debug.WnsLog;
import com.tencent.wns.jce.CYTARO.QmfDownstream;
import com.tencent.wns.jce.CYTARO.RetryInfo;
import com.tencent.wns.util.crypt.Cryptor;
import com.tencent.wns.util.crypt.EmptyCryptor;
import com.tencent.wns.util.crypt.NoneCryptor;
import com.tencent.wns.util.crypt.WNSCryptor;

/**
 * 透传通道
 */
public class TransferRequest extends Request {
	public static final String TAG = "TransferRequest";
    public static final int MAX_RETRY = 16;
    public static final int COMP_FLAG_BIT = 1<<19;
    public byte[] data = null;
	public int cryptType = 0;

	public TransferRequest(long uin, byte[] data, String cmd, boolean zip, boolean isOnceLogin, int crtType, int reqType,
						   RetryInfo retryInfo, OnDataSendListener listener) {
		super(uin);
		setOnceLogin(isOnceLogin);
		setCommand(cmd);
		setListener(listener);
		cryptType = crtType;
		requestType = reqType;
		this.data = data;
		this.retryInfo = retryInfo;

		// zip sets two flags: 0x10 for the pass-through data and COMP_FLAG_BIT (1<<19) for the
		// whole channel.
		if (zip) {
			flags |= 0x10; // 透传压缩
			flags |= COMP_FLAG_BIT; // 总通道压缩
		}
	}


	@Override
	public Cryptor getCryptor() {
		// Type 0 and unknown values get a NoneCryptor and type 2 an EmptyCryptor; for types 1 and
		// 3 the ticket field is overwritten even when the lookup returns null.
		switch (cryptType) {
		case 1:
			// Type 1 keys the B2 lookup by the account uid, while type 3 keys the A2 lookup by
			// getTicketUid.
			B2Ticket b2 = TicketDB.getB2Ticket(accountInfo.getUid());
			b2Ticket = b2;

			if (b2 != null) {
				if (b2.getTgtSig() != null) {
					return new WNSCryptor((byte) 1, b2.getTgtSig());
				} else {
					return new EmptyCryptor();
				}
			} else {
				return new EmptyCryptor();
			}
		case 3:
			A2Ticket a2 = TicketDB.getA2Ticket(getTicketUid());
			a2Ticket = a2;
			if (a2 != null) {
				if (a2.getD2Key() != null) {
					return new WNSCryptor((byte) 3, a2.getD2Key());
				} else {
					return new EmptyCryptor();
				}
			} else {
				return new EmptyCryptor();
			}
		case 0:
			return new NoneCryptor();
		case 2:
			return new EmptyCryptor();
		default:
			return new NoneCryptor();
		}
	}

	@Override
	public byte[] buildBusiData() {
		return data;
	}

	@Override
	public void onError(int errorCode, String extra) {
		WnsLog.error(TAG, String.format("[S:%d] ", getSeqNo())
				+ String.format("[C:%s] ", getCommand()) + "requestFailed errCode = "
				+ errorCode + com.tencent.wns.data.Error.getDefaultMessage(errorCode));

		if (listener != null) {
			// Codes are remapped only when a listener is set. 2103 on a "$"-prefixed command while
			// the command map is not ready becomes 563. Any of 1920, 1922, 1950 or 1952 under auth
			// type 193 becomes 606.
			if (errorCode == 2103 && getCommand().startsWith("$")) {
				if (!WnsCmdMap.getInstance().isReady()) {
					errorCode = 563; // 不支持短命令，走长命令
					WnsLog.error(TAG, "The server not support short command, pls uses long command!");
				}
			}
			if ((errorCode == 1920 || errorCode == 1952 || errorCode == 1950 || errorCode == 1922)
					&& getAuthType() == 193) {
				WnsLog.error(TAG, "wechat access token expired"+", wns error no = " + errorCode+", reset errorno = 606");
				errorCode = 606;
			}

			listener.onDataSendFailed(getUin(), errorCode, extra);

		}
	}

	@Override
	public void onResponse(QmfDownstream downstream) {
		try {
			if (listener != null) {
				listener.onDataSendSuccess(getUin(), 0, downstream, responseFlag);
			}
		} catch (Exception e) {
			// An exception thrown by the listener is logged here instead of reaching the caller.
			WnsLog.error(TAG, "Transfer request exception", e);
		}
	}
}
