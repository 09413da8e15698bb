// Stand-in for the Flutter engine (io.flutter, not served): a decoded method call.
package io.flutter.plugin.common;

import java.util.Map;

import org.json.JSONObject;

public final class MethodCall {
    public final String method;
    public final Object arguments;

    public MethodCall(String method, Object arguments) {
        this.method = method;
        this.arguments = arguments;
    }

    @SuppressWarnings("unchecked")
    public <T> T arguments() {
        return (T) arguments;
    }

    /** Reads one argument of a Map or JSONObject argument; null when absent or not keyed. */
    @SuppressWarnings("unchecked")
    public <T> T argument(String key) {
        if (arguments instanceof Map) {
            return (T) ((Map<?, ?>) arguments).get(key);
        } else if (arguments instanceof JSONObject) {
            return (T) JSONMessageCodec.unwrap(((JSONObject) arguments).opt(key));
        } else if (arguments == null) {
            return null;
        }
        throw new ClassCastException();
    }

    public boolean hasArgument(String key) {
        if (arguments instanceof Map) {
            return ((Map<?, ?>) arguments).containsKey(key);
        } else if (arguments instanceof JSONObject) {
            return ((JSONObject) arguments).has(key);
        } else if (arguments == null) {
            return false;
        }
        throw new ClassCastException();
    }
}
