package com.tencent.qg.sdk.client;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the mini-game engine's adapter from raw script requests to named modules (the
 * engine can't be had here). A request is a JSON object with "module", "method", "argument" and
 * "callbackId"; the named module's answer goes back to the runtime context under that id.
 */
public class BaseJsModuleAdapter extends QGJsModule {
    public final QGRuntimeContext runtimeContext;
    public final String identity;
    public final Map<String, BaseJsModule> modules = new HashMap<>();

    public BaseJsModuleAdapter(QGRuntimeContext runtimeContext, String identity) {
        this.runtimeContext = runtimeContext;
        this.identity = identity;
    }

    public void registerJsModule(BaseJsModule module) {
        modules.put(module.getModuleName(), module);
    }

    public void unRegisterJsModule(BaseJsModule module) {
        modules.remove(module.getModuleName());
    }

    @Override
    public boolean handleJsRequest(String data) {
        try {
            JSONObject request = new JSONObject(data);
            BaseJsModule module = modules.get(request.optString("module"));
            if (module == null) {
                return false;
            }
            final String callbackId = request.optString("callbackId");
            return module.handleJsRequest(request.optString("method"), request.optString("argument"),
                    new BaseInvokeCallBack() {
                        @Override
                        public void exec(int status, Object result) {
                            runtimeContext.invokeNativeReturn(callbackId, status, null, result);
                        }
                    });
        } catch (JSONException e) {
            return false;
        }
    }
}
