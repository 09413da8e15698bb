/*
 * Asks the server for configuration, sending the current config version, and hands the decoded
 * response to the listener. A null response, an empty body and a body that fails to decode all end
 * without a listener call. Only onError() reports failures to the listener.
 */
package com.tencent.wns.data.protocol;

import com.tencent.wns.jce.CYTARO.mobile_get_config_req;
import com.tencent.wns.jce.CYTARO.mobile_get_config_rsp;

import com.tencent.wns.config.ConfigManager;
import com.tencent.wns.debug.WnsLog;
import com.tencent.wns.jce.CYTARO.QmfDownstream;
import com.tencent.wns.util.WupTool;

public class GetConfigRequest extends Request {
    public static final String TAG = "GetConfigRequest";

    public GetConfigRequest(long uin) {
        super(uin);
        setCommand(COMMAND.GET_CONFIG);
    }

    @Override
    public void onResponse(QmfDownstream resp) {
        if (resp == null) {
            return;
        }
        byte[] body = resp.BusiBuff;
        // An empty body returns without any listener call.
        if (body != null && body.length > 0) {
            mobile_get_config_rsp configRsp = WupTool.decodeWup(mobile_get_config_rsp.class, body);
            if (configRsp == null) {
                WnsLog.e(TAG, "mobile_get_config_rsp null");
            } else if (this.listener != null) {
                // Results are always flagged as not from cache.
                this.listener.onResult(getRequestId(), 0, configRsp, false);
            }
        }
    }

    @Override
    public void onError(int error, String errorMsg) {
        WnsLog.e(TAG, String.format("[Session No:%d] ", new Object[]{Integer.valueOf(this.sessionNo)}) + String.format("[S:%d] ", new Object[]{Integer.valueOf(getSeqNo())}) + "GetConfigRequest Failed errCode = " + error);
        if (this.listener != null) {
            this.listener.onResult(getRequestId(), error, errorMsg);
        }
    }

    @Override
    public byte[] buildBusiData() {
        // Sends the default uin rather than this request's uin, a zero field, and the current
        // config version from ConfigManager.
        return WupTool.encodeWup(new mobile_get_config_req(Request.getDefaultUin(), 0, ConfigManager.getInstance().getConfigVersion()));
    }
}
