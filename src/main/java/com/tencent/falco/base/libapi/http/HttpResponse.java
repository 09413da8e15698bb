package com.tencent.falco.base.libapi.http;

import org.json.JSONObject;

/**
 * Http请求回调，code为0表示成功
 */
public interface HttpResponse {
    void onResponse(int code, JSONObject response);
}
