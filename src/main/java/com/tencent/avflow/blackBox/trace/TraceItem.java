/*
 * Holds a poolable bag of string-keyed values that all the trace classes use as per-node,
 * per-frame or per-buffer records. Getters convert the stored object through StringUtils and fall
 * back to the given default. reset empties the bag so the pool can hand it out again.
 */
package com.tencent.avflow.blackBox.trace;

import com.tencent.avflow.data.IRecycle;
import com.tencent.avflow.utils.StringUtils;

import java.util.HashMap;

public class TraceItem implements IRecycle {
    protected HashMap<String, Object> values = new HashMap<>();

    @Override
    public void reset() {
        // RecycleMap pools depend on this clear; otherwise a reused item would carry old counters
        // and tags.
        values.clear();
    }

    public void setValue(String key, Object value) {
        values.put(key, value);
    }

    public int getInt(String key, int defValue) {
        return StringUtils.toIntOr(values.get(key), defValue);
    }

    public long getLong(String key, long defValue) {
        return StringUtils.toLongOr(values.get(key), defValue);
    }

    public String getString(String key) {
        return StringUtils.toStringSafe(values.get(key));
    }

    public boolean getBoolean(String key, boolean defValue) {
        return StringUtils.toBooleanOr(values.get(key), defValue);
    }

    /**
     * A missing key starts at 0; for example, increment("useCount", 1) on a fresh item stores 1,
     * and a second call stores 2. The result is stored as an Integer.
     */
    public void increment(String key, int halfReward) {
        int value = 0;
        if (values.containsKey(key)) {
            value = getInt(key, 0);
        }
        value += halfReward;
        values.put(key, value);
    }

    @Override
    public String toString() {
        // Keys print in HashMap order, each as key=value followed by a semicolon separator.
        StringBuilder buffer = new StringBuilder();
        buffer.append("  TraceItem{");
        if (values != null && values.size() > 0) {
            for (String key : values.keySet()) {
                buffer.append(key);
                buffer.append("=");
                buffer.append(values.get(key));
                buffer.append(" ; ");
            }
        }
        buffer.append("}");
        return buffer.toString();
    }
}
