/*
 * HTTP request for one poll. CmdFetchPlugin fills in the host identity fields, getBody turns them
 * into the JSON body posted to the fixed poll URL, and isResultValid decides whether a parsed
 * reply's commands may be handled.
 */
package com.tencent.mtt.log.plugin.cmdfetch;

import com.tencent.mtt.log.access.Logs;
import com.tencent.mtt.log.internal.http.HttpRequest;
import com.tencent.mtt.log.util.CollectionUtil;
import com.tencent.mtt.log.util.TextCodec;

public class PollRequest extends HttpRequest {
    private static final String TAG = "LOGSDK_PollRequest";
    
    public final int requestType = 0;
    
    public String projectName;
    public String appVersion;
    public String sdkVersion;
    public String guid;
    
    public PollRequest() {
        super("https://poll.example/public/cmd_push/poll");
    }
    
    @Override
    public String getBody() {
        // Builds the JSON by string concatenation; a null field becomes the text null inside its
        // quotes, and platform is always sent as "0".
        return "{\"projectName\":\"" + projectName
                + "\",\"platform\":\"" + "0"
                + "\",\"guid\":\"" + guid
                + "\",\"version\":\"" + appVersion
                + "\",\"sdkVersion\":\"" + sdkVersion
                + "\"}";
    }
    
    /**
     * A reply passes only if it is non-null, has code 200, carries data, echoes this request's
     * non-empty guid and lists at least one command. Each rejection is logged, the empty-list case
     * at info rather than error level.
     */
    public boolean isResultValid(BaseResponse<PollResponseData> response) {
        if (response == null) {
            Logs.error(TAG, "isResultValid, response is null");
            return false;
        }
        
        if (response.code != 200) {
            Logs.error(TAG, "isResultValid, response.code is not ok: " + response.code);
            return false;
        }
        
        if (response.data == null) {
            Logs.error(TAG, "isResultValid, response.data is null");
            return false;
        }
        
        // The guid check ties a reply to the device identity sent in this request.
        if (TextCodec.isEmpty(response.data.guid) || !TextCodec.isEqual(response.data.guid, guid)) {
            Logs.error(TAG, "isResultValid, response.data.guid is invalid: " +
                    response.data.guid + ", should be: " + guid);
            return false;
        }
        
        if (CollectionUtil.isEmptyCollection(response.data.cmdList)) {
            Logs.info(TAG, "isResultValid, response.data.cmdList is empty");
            return false;
        }
        
        return true;
    }
    
    /**
     * Called by FetchTask on the plugin task executor.
     */
    public void sendRequest() {
        post();
    }
}
