/*
 * Turns a log-upload request into a listener call, decoding it either from a whole downstream
 * buffer or from a single tagged push message.
 */
package com.tencent.wns.data.push;

import com.tencent.wns.debug.WnsLog;
import com.tencent.wns.jce.PUSHAPI.STMsg;
import com.tencent.wns.jce.QMF_LOG.WnsCmdLogUploadReq;
import com.tencent.wns.jce.CYTARO.QmfDownstream;
import com.tencent.wns.session.SessionManager;
import com.tencent.wns.util.WupTool;

/**
 * 日志上传推送处理
 *
 */
public class LogUploadPush implements IPush, IPushSTMsg {
	public static final String TAG = LogUploadPush.class.getName();
	public static LogUploadPush INSTANCE = new LogUploadPush();
	public LogUploadPushListener listener = null;
	
	public static LogUploadPush getInstance() {
		return INSTANCE;
	}
	
    @Override
    public void handlePush2(QmfDownstream stream, HandlePushCallback callback)
    {

    }
    
	@Override
	public boolean handlePush3(QmfDownstream stream) {
		if (stream == null) {
			return false;
		}

		WnsCmdLogUploadReq upload = WupTool.decodeWup(WnsCmdLogUploadReq.class, stream.BusiBuff);
		
		if (upload == null) {
			WnsLog.error(TAG, "WnsCmdLogUploadReq == null");
			return false;
		}
		
		// Runs before the listener and also when no listener is set.
		SessionManager.getInstance().prepareLogUpload(stream.Uin);
		
		if (listener != null) {
			listener.onLogUpload(stream.Uin, upload);
		}
		// True means the request decoded, whether or not a listener was notified.
		return true;
	}

    @Override
    public void handlePushSTMsg(STMsg message, Long Uin, HandlePushSTMsgCallback callback)
    {

    }

    public LogUploadPushListener getListener() {
		return listener;
	}

	public void setListener(LogUploadPushListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean handleSTMsg(STMsg stmsg, Long uin) {
		WnsLog.debug(TAG, "handleSTMsg upload log.");
		
		if (stmsg == null) {
			return false;
		}
		
		// Decodes from the message's Data field; unlike handlePush3 it does not call
		// prepareLogUpload, and BusinessPush ignores the returned value.
		WnsCmdLogUploadReq upload = WupTool.decodeWup(WnsCmdLogUploadReq.class, stmsg.Data);
		
		if (upload == null) {
			WnsLog.error(TAG, "WnsCmdLogUploadReq == null");
			return false;
		}
		
		if (listener != null) {
			listener.onLogUpload(uin, upload);
		}
		
		return true;
	}

}
