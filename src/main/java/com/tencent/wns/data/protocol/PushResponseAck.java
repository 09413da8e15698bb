/*
 * Builds the acknowledgement sent back to the server for a received push. The constructor marks
 * the request as needing no reply, sets the command to "wns.pushrsp" and reads the ticket key for
 * the uin. encodeBody packs that key, the uin and business data from the nested PushRspData
 * holder, and the ack flag as 1 or 0 into a PushRsp structure. The success and failure callbacks
 * only log with the session and sequence numbers.
 */
package com.tencent.wns.data.protocol;

import com.tencent.base.data.Convert;
import com.tencent.wns.account.TicketDB;
import com.tencent.wns.debug.WnsLog;
import com.tencent.wns.jce.PUSHAPI.PushRsp;
import com.tencent.wns.jce.CYTARO.QmfDownstream;
import com.tencent.wns.util.WupTool;

/**
 * 类说明 发送PushResponse请求
 */
public class PushResponseAck extends Request {

	public static final String TAG = "PushResponseAck";
	public byte[] key = null;
	public boolean ackFlag = false;
	public PushRspData pushRspData = null;

	/**
	 * 带服务器给出的规定的回包格式
	 * 
	 * @param uin
	 * @param data
	 */
	public PushResponseAck(long uin, PushRspData id, byte[] data, boolean ackFlag) {
		super(uin);
		// No reply is expected, so RequestManager.prepareSendBuffer does not place this request in
		// its requestMap.
		setNeedResponse(false);
		setCommand("wns.pushrsp");
		key = TicketDB.getTicketKey(uin);

		pushRspData = id;
		this.ackFlag = ackFlag;
	}

	@Override
	public byte[] encodeBody() {
		// The ticket key goes in twice, as raw bytes and converted to a string; a null pushRspData
		// makes the static extractors throw NullPointerException.
		return WupTool.encodeWup(new PushRsp(key, PushRspData.extractUin(pushRspData), PushRspData
		        .extractBizData(pushRspData), (byte) (ackFlag ? 1 : 0), Convert.bytesToString(key)));
	}

	@Override
	public void requestSuccess(QmfDownstream downstream) {
		WnsLog.info(TAG, String.format("[Session No:%d] ", sessionNo) + String.format("[S:%d] ", getSeqNo()) + "requestSuccess");
	}

	@Override
	public void requestFailed(int code, String msg) {
		WnsLog.error(TAG, String.format("[Session No:%d] ", sessionNo) + String.format("[S:%d] ", getSeqNo()) + "requestFailed errCode = "
		        + code);
	}

	/**
	 * Plain holder for the uin and business string copied into the acknowledgement body.
	 */
	public static class PushRspData {
		public long uin = 0;
		public String bizData = "";

		public PushRspData(long uin, String bizData) {
			setUin(uin);
			setBizData(bizData);
		}

		public static long extractUin(PushRspData pushRspData) {
			return pushRspData.uin;
		}

		public static String extractBizData(PushRspData pushRspData) {
			return pushRspData.bizData;
		}

		public void setUin(long uin) {
			this.uin = uin;
		}

		public long getUin() {
			return uin;
		}

		public String getBizData() {
			return bizData;
		}

		public void setBizData(String id) {
			bizData = id;
		}
	}

}
