/*
 * Sends log bytes from the caller unchanged under wns.reportlog, with needResponse taken from the
 * constructor. Success and failure are only logged: no listener is called and nothing is reported.
 */
package com.tencent.wns.data.protocol;

import com.tencent.wns.debug.WnsLog;
import com.tencent.wns.jce.CYTARO.QmfDownstream;

public class LogReportRequest extends Request {
    public static final String TAG = "LogReportRequest";
    public byte[] logData = null;

    public LogReportRequest(long uin, byte[] logData, boolean needResponse, boolean needEncrypt) {
        super(uin);
        setNeedResponse(needResponse);

        setCommand("wns.reportlog");
        this.logData = logData;
    }

    @Override
    public byte[] getBusiData() {
        // Returns the same array given to the constructor, so later changes the caller makes to it
        // change what is sent.
        return logData;
    }

    @Override
    public void requestSuccess(QmfDownstream downStream) {
        WnsLog.i(TAG, String.format("[Session No:%d] ", sessionNo)
                + String.format("[S:%d] ", getSeqNo())
                + "LogReportRequest success");
    }

    @Override
    public void requestFailed(int errCode, String errMsg) {
        WnsLog.e(TAG, String.format("[Session No:%d] ", sessionNo)
                + String.format("[S:%d] ", getSeqNo())
                + "LogReportRequest Failed errCode = " + errCode);
    }
}
