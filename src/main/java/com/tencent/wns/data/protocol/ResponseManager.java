/*
 * Feeds received data into requests and finishes them, with both methods synchronized on the
 * instance so they never overlap for one manager. setResponse reports first on retry and then
 * passes the TLV bytes to the request. completeRequest reports once, then on WnsCode 0
 * decompresses BusiBuff according to the busiCompCtl flag in Extra (1 zip, 2 gzip) before
 * requestSuccess, and otherwise calls requestFailed with the server code and message.
 */
package com.tencent.wns.data.protocol;

import CYTARO.QmfBusiControl;

import com.qq.jce.wup.UniAttribute;
import com.tencent.wns.debug.WnsLog;
import com.tencent.wns.jce.CYTARO.QmfDownstream;
import com.tencent.wns.util.compress.CompressionFactory;
import com.tencent.wns.util.compress.ICompression;

public class ResponseManager {

	public static final String TAG = "ResponseManager";

	/**
	 * 将收到的数据交给对应的请求处理，同步执行
	 */
	public synchronized void setResponse(Request request, boolean retry, byte[] data) {
		if (true == retry && request != null) {
			request.reportResult((Object)request.getDownstream());
		}

		if (request != null) {
			request.handleTlvResponse(retry, data);
		}
	}

	/**
	 * 完成请求：成功时按需解压业务数据后回调，失败时回调错误码，同步执行
	 */
	public synchronized void completeRequest(Request request) {
		if (request == null)
			return;

		QmfDownstream downstream = request.getDownstream();
		// Without a downstream neither callback runs.
		if (downstream == null)
			return;

		try {
			if (!request.isResultReported()) {
				request.reportResult((Object)downstream);
			}

			// 将数据解压
			if (downstream.WnsCode == 0) {
				UniAttribute attrs = new UniAttribute();
				attrs.decode(downstream.Extra);

				QmfBusiControl ctrl = (QmfBusiControl) attrs.get("busiCompCtl");
				if (ctrl != null && ctrl.compFlag != 0) {
					ICompression compression = null;
					if (1 == ctrl.compFlag) {
						compression = CompressionFactory.getCompression(CompressionFactory.METHOD.ZIP);
					} else if (2 == ctrl.compFlag) {
						compression = CompressionFactory.getCompression(CompressionFactory.METHOD.GZIP);
					}

					// A nonzero flag other than 1 or 2 returns with no success or failure
					// callback.
					if (compression == null) {
						WnsLog.error(TAG, "decompress fail , busiCtrl.compFlag = "
						        + ctrl.compFlag);
						return;
					}
					downstream.BusiBuff = compression.decompress(downstream.BusiBuff);
				}
				request.requestSuccess(downstream);

			} else {

				request.requestFailed(downstream.WnsCode, downstream.WnsErrorMsg);
			}

		} catch (Exception e) {
			// Exceptions, including those from the request callbacks, are logged and not rethrown.
			WnsLog.error(
					TAG,
					String.format("[S:%d] ", request.getSeqNo()) + "requestComplete fail",
					e);
		}

	}
}
