/*
 * Parses a reply shaped as {"code":..,"msg":..,"data":{..}} into public fields and leaves decoding
 * of the data object to the subclass.
 */
package com.tencent.mtt.log.internal.http;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonResponse {

    public int code;
    public String msg;
    public Object data;

    public abstract Object parseData(JSONObject dataJson) throws JSONException;

    public void parse(String result) throws JSONException {
        JSONObject json = new JSONObject(result);
        code = json.optInt("code");
        msg =json.optString("msg");
        // optJSONObject yields null when "data" is missing or is not an object, so parseData must
        // accept null; a missing code gives 0 and a missing msg gives "".
        data = parseData(json.optJSONObject("data"));
    }
}
