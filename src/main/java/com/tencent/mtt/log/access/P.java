/*
 * Key/value pair used by Logs.logJson. formatJson records each pair in the shared tagValues map
 * and wraps the encoded message and the JSON form of the pairs in a "#thisisjson" envelope.
 */
package com.tencent.mtt.log.access;

import com.tencent.mtt.log.lib.json.JsonEncoder;
import com.tencent.mtt.log.lib.json.internal.StringEncoder;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class P
{
    public static final JsonEncoder jsonEncoder = new JsonEncoder();
    public static final Map tagValues = new ConcurrentHashMap();

    public final String key;
    public final Object value;

    /**
     * A null value becomes the string "null", so tagValues, a ConcurrentHashMap that rejects
     * nulls, can always store it.
     */
    public P(String key, Object value)
    {
        this.key = (String) StringEncoder.encode(key);
        if (value == null)
        {
            value = "null";
        }

        this.value = value;
    }

    public static P of(String key, Object value)
    {
        return new P(key, value);
    }

    /**
     * Entries build up under tag + "." + key until clearTagValues is called, and a later pair with
     * the same tag and key overwrites the earlier one. m passes through StringEncoder.encode
     * before being quoted as the single JSON key.
     */
    public static String formatJson(String tag, String m, P... p)
    {
        for (P k : p)
        {
            tagValues.put(tag + "." + k.key, k.value);
        }

        return "#thisisjson{" + "\"" + (String) StringEncoder.encode(m)
            + "\":" + jsonEncoder.toJson(p) + "}";
    }

    public static void clearTagValues()
    {
        tagValues.clear();
    }
}
