/*
 * Sends a fixed 32-byte packet for wns.ping instead of building one from a body, so getBusiData
 * returns null and buildPacket ignores its uin and isRequest arguments. Success does nothing;
 * failure logs the code with its default message and notifies the listener.
 */
package com.tencent.wns.data.protocol;

import com.tencent.wns.debug.WnsLog;
import com.tencent.wns.jce.CYTARO.QmfDownstream;

public class PingRequest extends Request {
	public static final String TAG = "PingRequest";


	public PingRequest(long uin) {
		super(uin);
		setCommand("wns.ping");
	}

	@Override
	public byte[] getBusiData() {
		return null;
	}

	@Override
	public byte[] buildPacket(long uin, boolean isRequest) {
		return new byte[] { 0x77, 0x6E, 0x73, 0x00, 0x00, 0x00, 0x00, 0x20, 0x02, 0x00, 0x00, 0x00, 0x01, 0x00, 0x00,
				0x01, 0x00, 0x02, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00 };
	}

	@Override
	public void requestSuccess(QmfDownstream downStream) {
	}

	@Override
	public void requestFailed(int errCode, String errMsg) {
        WnsLog.e(TAG, String.format("[S:%d] ", getSeqNo())
                + String.format("[C:%s] ", getCommand())
                + "requestFailed errCode = " + errCode + com.tencent.wns.data.Error.getDefaultMessage(errCode));
        if (listener != null) {
        	listener.onDataError(getUin(), errCode, errMsg);
        }
	}
}
