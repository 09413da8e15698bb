/*
 * GET request for the newest plugin list, with a check that turns a non-200 code or a missing
 * payload into SdkException2.
 */
package com.tencent.mtt.log.internal.plugin;

import com.tencent.mtt.log.internal.exception.SdkException2;
import com.tencent.mtt.log.internal.http.HttpRequest;

public class PluginListRequest extends HttpRequest {

    public PluginListRequest() {
        super("https://plugin-service.example/public/plugin/list/newest");
    }

    @Override
    public String getBody() {
        // No body is sent; fetch issues the request through get().
        return null;
    }

    public void validateResponse(PluginListParser response) throws SdkException2 {
        if (response.code != 200) {
            throw new SdkException2(response.code, response.msg);
        }

        Object data = response.data;
        // data is expected to be the PluginListPayload that PluginListParser produced; a null map
        // means entry parsing did not complete.
        if (data == null || ((PluginListPayload) data).pluginMap == null) {
            String errMsg = "ERR_RESPONSE_DATA_EMPTY " + response.msg;
            throw new SdkException2(3001, errMsg);
        }
    }

    public void fetch() {
        super.get();
    }

}
