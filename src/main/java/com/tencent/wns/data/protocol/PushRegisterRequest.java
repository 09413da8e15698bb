/*
 * Registers the device for push, sending the ticket, enable flag, platform, push flag and vendor
 * push ids (xiaomiId, huaweiId) in a WnsCmdPushRegisterReq. On a reply it decodes a
 * WnsCmdPushRegisterRsp and gives the listener its UID with code 0. A body that does not decode
 * goes through requestFailed with error 539.
 */
package com.tencent.wns.data.protocol;

import com.tencent.base.data.Convert;
import com.tencent.wns.account.TicketDB;
import com.tencent.wns.debug.WnsLog;
import com.tencent.wns.jce.CYTARO.QmfDownstream;
import com.tencent.wns.jce.LANRITIX.WnsCmdPushRegisterReq;
import com.tencent.wns.jce.LANRITIX.WnsCmdPushRegisterRsp;
import com.tencent.wns.util.WupTool;

public class PushRegisterRequest extends Request {
	public static final String TAG = "PushRegisterRequest";

	public boolean pushEnabled = true;

	public int platform = 1;

	public byte[] ticket = null;

	public short pushFlag = 0;

    public String xiaomiId;
    public String huaweiId;

	public PushRegisterRequest(long uin, boolean pushEnabled, int platform, byte[] ticket, short pushFlag,
			String xmId, String hwId) {
		super(uin);
        // A uin of 999 picks wns.anony.register; any other uin picks wns.push.register.
        setCommand(uin == 999 ? "wns.anony.register" : "wns.push.register");

		// A null ticket argument falls back to the ticket stored in TicketDB for this uin.
		this.ticket = ticket != null ? ticket : TicketDB.getTicket(uin);
		this.pushEnabled = pushEnabled;
		this.platform = platform;
		this.pushFlag = pushFlag;
        this.xiaomiId = xmId;
        this.huaweiId = hwId;
	}

	public short getPushFlag() {
		return pushFlag;
	}

	public void setPushFlag(short pushFlag) {
		this.pushFlag = pushFlag;
	}

	@Override
	public byte[] getBusiData() {
        WnsLog.i(TAG, String.format("[Session No:%d] ", sessionNo) + String.format("[S:%d] ", getSeqNo())
                + "PUSH-REGISTER buildBusiData,anonyId=" + anonyId + ",xiaomiId=" + xiaomiId + ",huaweiId=" + huaweiId);

		// Fields not used here are sent as null, false, zeros or empty strings, and the ticket is
		// also sent as a string.
		byte[] busidata = WupTool.encodeWup(new WnsCmdPushRegisterReq(
            ticket, null, pushEnabled, false, (short)0, (short)0,
            Convert.bytesToString(ticket), platform, "", pushFlag, "", xiaomiId, huaweiId));
       	// An empty encoding is replaced by the single byte 0x20, so the body is never empty.
       	return busidata.length == 0 ? new byte[]{0x20} : busidata;
	}
	
	@Override
	public void requestFailed(int errCode, String errMsg) {
		WnsLog.e(TAG, String.format("[Session No:%d] ", sessionNo) + String.format("[S:%d] ", getSeqNo())
                + "PUSH-REGISTER Request Failed errCode = " + errCode);
		if (listener != null) {
			listener.onDataError(getUin(), errCode, errMsg);
		}
	}

	@Override
	public void requestSuccess(QmfDownstream downStream) {
		// A null reply or an empty body produce no callback, neither success nor error; a failed
		// decode is an error.
		if (downStream == null) {
			return;
		}
		byte[] data = downStream.BusiBuff;

		if (data != null && data.length > 0) {
			WnsCmdPushRegisterRsp pushRegisterRsp = (WnsCmdPushRegisterRsp) WupTool.decodeWup(
					WnsCmdPushRegisterRsp.class, data);

			if (pushRegisterRsp == null) {
				WnsLog.e(TAG, "WnsCmdPushRegisterRsp null");
				// Going through requestFailed logs the error and gives it to the listener; the
				// return then skips the success callback.
				requestFailed(539, com.tencent.wns.data.Error.getDefaultMessage(539));
				return;
			}

			if (listener != null) {
				listener.onDataReceived(getUin(), 0, pushRegisterRsp.UID, false);
			}
		}
	}
}
