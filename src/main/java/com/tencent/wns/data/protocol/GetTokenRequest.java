/*
 * Requests an access token and hands the decoded WnsCmdGetTokenRsp to the listener. Both the
 * success path and onError() report under the request's own command name. A decode failure is
 * routed to onError(), so it is reported once, as an error.
 */
package com.tencent.wns.data.protocol;

import com.tencent.wns.debug.WnsLog;
import com.tencent.wns.jce.CYTARO.QmfDownstream;
import com.tencent.wns.jce.LANRITIX.WnsCmdGetTokenRsp;
import com.tencent.wns.util.WupTool;

public class GetTokenRequest extends Request {
    /**
     * The log tag is "GetToken", not the class name.
     */
    public static final String TAG = "GetToken";

    public GetTokenRequest(long uin) {
        super(uin);
        setCommand(COMMAND.GET_TOKEN);
    }

    @Override
    public void onResponse(QmfDownstream resp) {
        if (resp == null) {
            return;
        }
        // A null or empty body skips the listener but still falls through to the report below.
        if (resp.BusiBuff != null && resp.BusiBuff.length > 0) {
            WnsLog.i(TAG, String.format("[Session No:%d] ", new Object[]{Integer.valueOf(this.sessionNo)}) + String.format("[S:%d] ", new Object[]{Integer.valueOf(getSeqNo())}) + "GetTokenRequest success");
            WnsCmdGetTokenRsp accessToken = WupTool.decodeWup(WnsCmdGetTokenRsp.class, resp.BusiBuff);
            // A decode failure goes to onError, which answers the listener and reports it.
            if (accessToken == null) {
                WnsLog.e(TAG, "WnsCmdGetTokenRsp null");
                onError(539, com.tencent.wns.data.Error.getDefaultMessage(539));
                // Returning here keeps the success report from being added after the error report.
                return;
            } else if (this.listener != null) {
                this.listener.onResult(getRequestId(), 0, accessToken, false);
            }
        }
        report(getCommand(), resp, "protocol = " + getProtocol());
    }

    @Override
    public void onError(int error, String errorMsg) {
        WnsLog.e(TAG, String.format("[Session No:%d] ", new Object[]{Integer.valueOf(this.sessionNo)}) + String.format("[S:%d] ", new Object[]{Integer.valueOf(getSeqNo())}) + "GetConfigRequest Failed errCode = " + error);
        if (this.listener != null) {
            this.listener.onResult(getRequestId(), error, errorMsg);
        }
        report(getCommand(), Integer.valueOf(error), "protocol = " + getProtocol());
    }

    @Override
    public byte[] buildBusiData() {
        // The request body is a single zero byte.
        return new byte[]{0};
    }
}
