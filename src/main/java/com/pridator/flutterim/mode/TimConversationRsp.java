/*
 * Reply payload with a status code, an error text and a conversation list, converted to JSON
 * through JSONUtils.
 */
package com.pridator.flutterim.mode;

import com.pridator.flutterim.utils.JSONUtils;

import java.util.List;

import org.json.JSONObject;

public class TimConversationRsp {
    public int code;
    public String error;
    public List<TimConversation> conversations;

    public TimConversationRsp(int code, String error, List<TimConversation> conversations) {
        this.code = code;
        this.error = error;
        this.conversations = conversations;
    }

    public JSONObject toJSON() {
        // Serialises the fields declared on this class.
        return JSONUtils.toJSONObject(this, TimConversationRsp.class);
    }
}
