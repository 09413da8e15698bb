/*
 * Requests the list of speed-test IPs for one network operator and passes only that list to the
 * listener. The operator code given to the constructor is the only field in the request body.
 * onError() forwards the error code to the listener, while a null response, an empty body or a
 * failed decode ends with no listener call.
 */
package com.tencent.wns.data.protocol;

import com.tencent.wns.config.Operator;
import com.tencent.wns.debug.WnsLog;
import com.tencent.wns.jce.CYTARO.QmfDownstream;
import com.tencent.wns.jce.LANRITIX.WnsCmdGetTestSpeedIpListReq;
import com.tencent.wns.jce.LANRITIX.WnsCmdGetTestSpeedIpListRsp;
import com.tencent.wns.util.WupTool;

public class GetTestSpeedIpListRequest extends Request {
    public static final String TAG = "GetTestSpeedIpListRequest";
    /**
     * Starts as the Unknown operator code but is always replaced in the constructor.
     */
    public byte operatorCode = Operator.Unknown.operatorCode();

    public GetTestSpeedIpListRequest(long uin, byte code) {
        super(uin);
        this.operatorCode = code;
        setCommand(COMMAND.GET_TEST_IP);
    }

    @Override
    public void onResponse(QmfDownstream resp) {
        if (resp == null) {
            return;
        }
        byte[] body = resp.BusiBuff;
        if (body != null && body.length > 0) {
            WnsCmdGetTestSpeedIpListRsp rsp = WupTool.decodeWup(WnsCmdGetTestSpeedIpListRsp.class, body);
            if (rsp == null) {
                // A failed decode is logged only; onError is not called.
                WnsLog.e(TAG, String.format("[Session No:%d] ", new Object[]{Integer.valueOf(this.sessionNo)}) + String.format("[S:%d] ", new Object[]{Integer.valueOf(getSeqNo())}) + "WnsCmdGetTestSpeedIpListRsp is null");
                return;
            }
            if (this.listener != null) {
                // Only the test IP info is passed on, not the whole response object.
                this.listener.onResult(getRequestId(), 0, rsp.getTest_ip_info(), false);
            }
        }
    }

    @Override
    public void onError(int error, String errorMsg) {
        WnsLog.e(TAG, String.format("[Session No:%d] ", new Object[]{Integer.valueOf(this.sessionNo)}) + String.format("[S:%d] ", new Object[]{Integer.valueOf(getSeqNo())}) + "GetTestSpeedIpListRequest Failed errCode= " + error);
        if (this.listener != null) {
            this.listener.onResult(getRequestId(), error, errorMsg);
        }
    }

    @Override
    public byte[] buildBusiData() {
        return WupTool.encodeWup(new WnsCmdGetTestSpeedIpListReq(this.operatorCode));
    }

    /**
     * Answers false for every instance, marking this request as one sent without a cryptor.
     */
    public boolean usesCryptor() {
        return false;
    }
}
