/*
 * Sends an acknowledgement under wns.logupload with retry turned off. The body is a
 * WnsCmdLogUploadRsp holding the current time in seconds and 0, and both result callbacks are
 * empty.
 */
package com.tencent.wns.data.protocol;

import com.tencent.wns.jce.QMF_LOG.WnsCmdLogUploadRsp;
import com.tencent.wns.jce.CYTARO.QmfDownstream;
import com.tencent.wns.util.WupTool;

public class LogUploadPushAck extends Request {

    public int seqNo = 0;
    public int ackCode = 0;

    public LogUploadPushAck(long uin, int seqNo, int ackCode) {
        super(uin);
        setNeedRetry(false);
        setCommand("wns.logupload");
        this.seqNo = seqNo;
        this.ackCode = ackCode;
    }

    @Override
    public byte[] getBusiData() {
        // currentTimeMillis divided by 1000 gives whole seconds, which are then cast to int for
        // the field.
        byte[] data = WupTool.encodeWup(new WnsCmdLogUploadRsp((int) (System.currentTimeMillis() / 1000), 0));
        return data;
    }

    @Override
    public void requestSuccess(QmfDownstream downStream) {
    }

    @Override
    public void requestFailed(int errCode, String errMsg) {
    }
}
