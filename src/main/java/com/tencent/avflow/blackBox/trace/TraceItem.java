/*
 * Holds one trace record as a string-keyed map of loosely typed values. Values are read back
 * through StringUtils conversions, with defaults supplied by the caller. reset empties the map so
 * a pooled instance can be reused.
 */
package com.tencent.avflow.blackBox.trace;

import com.tencent.avflow.data.IRecycle;
import com.tencent.avflow.utils.StringUtils;

import java.util.HashMap;
import java.util.Set;

/*
 模块功能：
 * trace记录项, 以键值方式保存trace数据, 可被回收复用
 */
public class TraceItem implements IRecycle {
    public HashMap<String, Object> values = new HashMap<>();


    /**
     * Called when the item is recycled; it clears every key.
     */
    @Override
    public void reset() {
        values.clear();
    }

    public TraceItem() {

    }

    public void put(String tag, Object value) {
        values.put(tag, value);
    }

    public int getInt(String key, int defaultValue) {
        return StringUtils.toInt(values.get(key), defaultValue);
    }

    public long getLong(String key, long defaultValue) {
        return StringUtils.toLong(values.get(key), defaultValue);
    }

    public String getString(String key) {
        return StringUtils.toSafeString(values.get(key));
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return StringUtils.toBoolean(values.get(key), defaultValue);
    }

    // 未做同步, 在不同的trace中使用需要注意同步问题
    public void increment(String key, int detal) {
        int now = 0;
        if (values.containsKey(key)) {
            now = StringUtils.toInt(values.get(key), 0);
        }
        now += detal;
        values.put(key, now);
    }

    @Override
    public String toString() {
        StringBuilder sTraceInfo = new StringBuilder();
        sTraceInfo.append("  TraceItem{");
        if (values != null && values.size() > 0) {
            Set<String> set = values.keySet();
            for (String sKey : set) {
                sTraceInfo.append(sKey);
                sTraceInfo.append("=");
                sTraceInfo.append(values.get(sKey));
                sTraceInfo.append(" ; ");
            }
        }
        sTraceInfo.append("}");
        return sTraceInfo.toString();
    }
}
