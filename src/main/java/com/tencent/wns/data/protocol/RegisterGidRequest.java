/*
 * Sends a register-group request and passes the group id the server returns to the request's
 * listener. The group id and extra info are stored on the base Request through setters, and the
 * encoded body is a WnsCmdRegisterGidReq built with no arguments. A reply with a non-empty
 * BusiBuff is decoded into WnsCmdRegisterGidRsp and turned into onSuccess with its gid, or
 * onFailure 539 when decoding gives null. Every non-null reply and every failure is also reported
 * under the command name.
 */
package com.tencent.wns.data.protocol;

import LANRITIX.WnsCmdRegisterGidReq;
import LANRITIX.WnsCmdRegisterGidRsp;

import com.tencent.wns.access.AccessCollector;
import com.tencent.wns.account.TicketDB;
import com.tencent.wns.data.A2Ticket;
import com.tencent.wns.data.B2Ticket;
import com.tencent.wns.debug.WnsLog;
import com.tencent.wns.jce.CYTARO.QmfDownstream;
import com.tencent.wns.util.WupTool;
import com.tencent.wns.util.crypt.Cryptor;
import com.tencent.wns.util.crypt.EmptyCryptor;
import com.tencent.wns.util.crypt.WNSCryptor;

/**
 * 类说明 注册组
 */
public class RegisterGidRequest extends Request {

	public static final String TAG = "RegisterGidRequest";
	public String busiName;

	public RegisterGidRequest(String tag, long uin, int groupId, String ext) {
		super(uin);
		busiName = tag;
		setExtraInfo(ext);
		setGroupId(groupId);
	}

	public RegisterGidRequest(long uin, int groupId) {
		super(uin);
		setGroupId(groupId);
	}

	@Override
	public byte[] encodeBody() {
		return WupTool.encodeWup(new WnsCmdRegisterGidReq());
	}

	@Override
	public void requestSuccess(QmfDownstream msg) {
		// A null downstream returns before any listener call, report or access upload.
		if (msg == null)
			return;

		// An empty or missing BusiBuff skips the listener entirely, while reporting and upload
		// below still run.
		if (msg.BusiBuff != null && msg.BusiBuff.length > 0) {
			WnsLog.info(TAG, String.format("[S:%d] ", getSeqNo()) + "RegisterGidRequest success");
			WnsCmdRegisterGidRsp rsp = WupTool.decodeWup(WnsCmdRegisterGidRsp.class, msg.BusiBuff);
			if (rsp == null) {
				WnsLog.error(TAG, "WnsCmdGetGidByBusiIdRsp null");
			}

			// Reads the listener once into a local so the null check and the call see the same
			// reference.
			OnDataSendListener listener = this.listener;
			if (listener != null && rsp != null) {
				listener.onSuccess(getRequestId(), 0, rsp.gid, getExtraInfo());
			} else if (listener != null) {
				listener.onFailure(getRequestId(), 539, com.tencent.wns.data.Error.getDefaultMessage(539));
			}
		}

		report(getCommand(), msg, "protocol = " + getProtocol());
		
		// Collects access statistics and then uploads them, after the result has been reported.
		AccessCollector.getInstance().collect();
		AccessCollector.getInstance().upload();
	}

	@Override
	public void requestFailed(int errorCode, String errorMessage) {
		WnsLog.error(TAG, String.format("[S:%d] ", getSeqNo()) + "RegisterGidRequest failed errCode = " + errorCode);
		OnDataSendListener listener = this.listener;
		if (listener != null) {
			listener.onFailure(getRequestId(), errorCode, errorMessage);
		}

		report(getCommand(), errorCode, "protocol = " + getProtocol());
	}

	@Override
	public Cryptor createCryptor() {
		// Access types 1 to 3 use the stored B2 ticket's TgtSig with cryptor type 1, and types 0
		// and 4 use the A2 ticket's D2Key with type 3. A missing key, a missing ticket or any
		// other type ends in an EmptyCryptor, and the looked-up ticket is kept in the inherited
		// field.
		int accessType = getAccessType();
		switch (accessType) {
		case 1:
		case 2:
		case 3:
			b2Ticket = TicketDB.getB2Ticket(getUin());
			if (b2Ticket != null) {
				return (b2Ticket.getTgtSig() != null ? new WNSCryptor((byte) 1, b2Ticket.getTgtSig())
				        : new EmptyCryptor());
			}
			break;
		case 0:
		case 4:
			a2Ticket = TicketDB.getA2Ticket(getUin());
			if (a2Ticket != null) {
				return (a2Ticket.getD2Key() != null ? new WNSCryptor((byte) 3, a2Ticket.getD2Key())
				        : new EmptyCryptor());
			}
			break;
		default:
			break;
		}
		return new EmptyCryptor();
	}

}
