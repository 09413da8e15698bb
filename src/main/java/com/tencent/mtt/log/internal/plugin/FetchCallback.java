/*
 * Passes an HTTP result to the RemotePluginConfig that issued the plugin-list request, along with
 * that request, so the owner can parse and validate the response.
 */
package com.tencent.mtt.log.internal.plugin;

import com.tencent.mtt.log.internal.http.ResponseCallback;

public class FetchCallback implements ResponseCallback {

    public final RemotePluginConfig owner;
    public final PluginListRequest request;

    public FetchCallback(RemotePluginConfig owner, PluginListRequest request) {
        this.owner = owner;
        this.request = request;

    }

    @Override
    public void onResult(int resultCode, String resultMsg) {
        RemotePluginConfig.deliverFetchResult(owner, request, resultCode, resultMsg);
    }

}
