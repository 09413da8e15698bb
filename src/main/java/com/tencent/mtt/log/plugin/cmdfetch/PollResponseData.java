/*
 * Payload of a poll reply: a guid that must match the request's and the raw command strings,
 * checked by PollRequest.isResultValid.
 */
package com.tencent.mtt.log.plugin.cmdfetch;

import java.util.List;

public class PollResponseData {
    
    public String guid;
    public List<String> cmdList;
    
    public PollResponseData(String guid, List<String> cmdList) {
        this.guid = guid;
        this.cmdList = cmdList;
    }
    
}
