package com.tencent.mtt.log.plugin.cmdfetch;

import com.tencent.mtt.log.internal.http.JsonResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Poll reply {"code":..,"msg":..,"data":{"guid":..,"cmdList":[..]}}; data stays null when the reply
 * has none.
 */
public class BaseResponse<T> extends JsonResponse {

    public T data;

    @Override
    public Object parseData(JSONObject dataJson) throws JSONException {
        if (dataJson == null) {
            return null;
        }
        List<String> cmdList = new ArrayList<>();
        JSONArray array = dataJson.optJSONArray("cmdList");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                cmdList.add(array.optString(i));
            }
        }
        return new PollResponseData(dataJson.optString("guid"), cmdList);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void parse(String result) throws JSONException {
        super.parse(result);
        data = (T) super.data;
    }
}
