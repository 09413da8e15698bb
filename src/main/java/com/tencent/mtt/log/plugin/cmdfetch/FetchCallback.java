/*
 * Response listener for one PollRequest that hands the result code and body, with its request,
 * back to the plugin.
 */
package com.tencent.mtt.log.plugin.cmdfetch;

import com.tencent.mtt.log.internal.http.ResponseCallback;

public class FetchCallback implements ResponseCallback {
    
    public final PollRequest request;
    public final CmdFetchPlugin plugin;
    
    public FetchCallback(CmdFetchPlugin plugin, PollRequest request) {
        this.plugin = plugin;
        this.request = request;
    }
    
    @Override
    public void onResult(int resultCode, String resultMsg) {
        // Passing the originating request lets isResultValid compare the reply's guid with the one
        // that was sent.
        CmdFetchPlugin.dispatchFetchResult(plugin, request, resultCode, resultMsg);
    }
}
