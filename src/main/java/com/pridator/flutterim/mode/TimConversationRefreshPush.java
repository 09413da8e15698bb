/*
 * Pushed conversation-refresh payload with a status code, an error text and a conversation list,
 * turned into JSON through JSONUtils.
 */
package com.pridator.flutterim.mode;

import com.pridator.flutterim.utils.JSONUtils;

import java.util.List;

import org.json.JSONObject;

public class TimConversationRefreshPush {
    public int code;
    public String error;
    public List<TimConversation> conversations;

    public TimConversationRefreshPush(int code, String error, List<TimConversation> conversations) {
        this.code = code;
        this.error = error;
        this.conversations = conversations;
    }

    public JSONObject toJSON() {
        // JSONUtils is given this class to take the fields from.
        return JSONUtils.toJSONObject(this, TimConversationRefreshPush.class);
    }
}
