/*
 * Plain reply with only a status code and an error text, converted to JSON through JSONUtils.
 */
package com.pridator.flutterim.mode;

import com.pridator.flutterim.utils.JSONUtils;

import org.json.JSONObject;

public class TimRsp {
    public int code;
    public String error;

    public TimRsp(int code, String error) {
        this.code = code;
        this.error = error;
    }

    public JSONObject toJSON() {
        return JSONUtils.toJSONObject(this, TimRsp.class);
    }

    @Override
    public String toString() {
        // For example, code 0 with a null error gives "TimRsp{code: 0, error:null}".
        return "TimRsp{code: " + this.code + ", error:" + this.error + "}";
    }
}
