/*
 * Receives a decoded log-upload request with its account uin.
 */
package com.tencent.wns.data.push;

import com.tencent.wns.jce.QMF_LOG.WnsCmdLogUploadReq;

public interface LogUploadPushListener {
	public boolean onLogUpload(long uin, WnsCmdLogUploadReq req);
}
