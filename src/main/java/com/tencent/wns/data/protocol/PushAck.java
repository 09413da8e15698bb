/*
 * Acknowledges a received push under GroupService.PushAck, with retry and response both turned
 * off. The PushAckReq is encoded once in the constructor from the push's key, protocol, sequence,
 * buffer and network type, so getBusiData returns the same bytes every time. Results are only
 * logged.
 */
package com.tencent.wns.data.protocol;

import com.tencent.wns.debug.WnsLog;
import com.tencent.wns.jce.PUSHAPI.PushAckReq;
import com.tencent.wns.jce.CYTARO.QmfDownstream;
import com.tencent.wns.util.WupTool;

public class PushAck extends Request {
    public static final String TAG = "PushAck";

    public byte[] ackData;

    public PushAck(long uin, String strKey, int nProtocol, long seq, String pushBuff, byte netType) {
        super(uin);
        setNeedRetry(false);
        setNeedResponse(false);
        setCommand("GroupService.PushAck");
        ackData = WupTool.encodeWup(new PushAckReq(strKey, nProtocol, seq, pushBuff, netType));
    }

    @Override
    public byte[] getBusiData() {
        return ackData;
    }

    @Override
    public void requestSuccess(QmfDownstream downStream) {
        WnsLog.i(TAG, String.format("[S:%d] ", getSeqNo())
                + "requestSuccess");
    }

    @Override
    public void requestFailed(int errCode, String errMsg) {
        WnsLog.e(TAG, String.format("[S:%d] ", getSeqNo())
                + "requestFailed errCode = " + errCode);
    }

}
