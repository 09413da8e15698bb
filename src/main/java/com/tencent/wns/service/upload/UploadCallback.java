/*
 * Receives true when a trace upload was sent, false otherwise.
 */
package com.tencent.wns.service.upload;

public interface UploadCallback {
	void onUploadResult(boolean bSent);
}
