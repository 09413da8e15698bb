// Stand-in for the Flutter engine (io.flutter, not served): a value as UTF-8 JSON text. Maps,
// lists and arrays are wrapped into org.json values; decoded objects stay JSONObject/JSONArray.
package io.flutter.plugin.common;

import java.nio.ByteBuffer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public final class JSONMessageCodec implements MessageCodec<Object> {
    public static final JSONMessageCodec INSTANCE = new JSONMessageCodec();

    private JSONMessageCodec() {
    }

    @Override
    public ByteBuffer encodeMessage(Object message) {
        if (message == null) {
            return null;
        }
        Object wrapped = JSONObject.wrap(message);
        if (wrapped instanceof String) {
            return StringCodec.INSTANCE.encodeMessage(JSONObject.quote((String) wrapped));
        }
        return StringCodec.INSTANCE.encodeMessage(String.valueOf(wrapped));
    }

    @Override
    public Object decodeMessage(ByteBuffer message) {
        if (message == null) {
            return null;
        }
        try {
            JSONTokener tokener = new JSONTokener(StringCodec.INSTANCE.decodeMessage(message));
            Object value = tokener.nextValue();
            if (tokener.more()) {
                throw new IllegalArgumentException("Invalid JSON");
            }
            return value;
        } catch (JSONException e) {
            throw new IllegalArgumentException("Invalid JSON", e);
        }
    }

    static Object unwrap(Object value) {
        return JSONObject.NULL.equals(value) ? null : value;
    }

    static JSONArray array(Object value) {
        if (value instanceof JSONArray) {
            return (JSONArray) value;
        }
        throw new IllegalArgumentException("Invalid envelope: " + value);
    }
}
