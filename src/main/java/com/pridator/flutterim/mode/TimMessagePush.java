/*
 * Pushed message payload with a status code, an error text and a message list, converted to JSON
 * through JSONUtils.
 */
package com.pridator.flutterim.mode;

import com.pridator.flutterim.utils.JSONUtils;

import java.util.List;

import org.json.JSONObject;

public class TimMessagePush {
    public int code;
    public String error;
    public List<TimMessage> messages;

    public TimMessagePush(int code, String error, List<TimMessage> msgs) {
        this.code = code;
        this.error = error;
        this.messages = msgs;
    }

    public JSONObject toJSON() {
        // This class is passed in as the field source.
        return JSONUtils.toJSONObject(this, TimMessagePush.class);
    }
}
