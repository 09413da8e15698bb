/*
 * Runnable for the plugin task executor that posts one poll request when run.
 */
package com.tencent.mtt.log.plugin.cmdfetch;

public class FetchTask implements Runnable {
    
    public final PollRequest request;
    public final CmdFetchPlugin plugin;
    
    public FetchTask(CmdFetchPlugin plugin, PollRequest request) {
        this.plugin = plugin;
        this.request = request;
    }
    
    @Override
    public void run() {
        // The reply comes back through the FetchCallback set as the request's listener.
        request.sendRequest();
    }
    
}
