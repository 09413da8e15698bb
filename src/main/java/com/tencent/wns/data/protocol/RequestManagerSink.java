/*
 * Lets RequestManager check send completion, redispatch requests, read the session number and
 * trigger reconnects.
 */
package com.tencent.wns.data.protocol;

public interface RequestManagerSink {
	public boolean isSendDone(int seqNo);
	
	public boolean dispatchRequest(Request request);
	
    public int getSessionNo();
    
    public void onReconnect(int errorCode);
    
}
