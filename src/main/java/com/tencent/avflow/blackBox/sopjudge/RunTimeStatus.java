/*
 * Carries the state of one reported check: a description, an optional TraceException and an
 * ordered list of named values. BlackBox fills it from a report. JudgeItem.addRun treats a status
 * with an exception as a failed run, and otherwise uses its description as the run message.
 */
package com.tencent.avflow.blackBox.sopjudge;

import android.text.TextUtils;

import com.tencent.avflow.data.IRecycle;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class RunTimeStatus implements IRecycle {
    private String description = "";

    /**
     * Keys may repeat, because addItem never replaces an entry, and getItemValue returns the first
     * match.
     */
    private List<Item> items = new ArrayList<>();

    /**
     * Sets both fields at once; passing null as the exception makes hasException() false.
     */
    public RunTimeStatus withException(String description, TraceException exception) {
        this.description = description;
        this.exception = exception;
        return this;
    }

    public String getDescription() {
        return description;
    }

    public RunTimeStatus withDescription(String description) {
        this.description = description;
        return this;
    }

    private TraceException exception;

    public TraceException getException() {
        return exception;
    }

    public boolean hasException() {
        return exception != null;
    }

    public boolean hasItems() {
        return items.size() > 0;
    }

    public List<Item> getItems() {
        return items;
    }

    public RunTimeStatus addItem(String key, Object value) {
        items.add(new Item(key, value));
        return this;
    }

    /**
     * Case-insensitive lookup that returns the first matching item's value. An empty or null key,
     * or a missing key, returns null, so a stored null value looks the same as an absent key.
     */
    public Object getItemValue(String key) {
        if (!TextUtils.isEmpty(key)) {
            for (Item item : items) {
                if (key.equalsIgnoreCase(item.getKey())) {
                    return item.getValue();
                }
            }
        }

        return null;
    }

    /**
     * A non-static inner class, so each Item keeps a reference to its RunTimeStatus. Equality and
     * hashing use only the key, so two items with the same key and different values are equal.
     */
    public class Item implements IRecycle {
        private String key = "done";
        private Object value = "OK";

        public Item(String key, Object value) {
            this.value = value;
            this.key = key;
        }

        public Object getValue() {
            return value;
        }

        public String getKey() {
            return key;
        }

        @Override
        public void reset() {
            this.key = "done";
            this.value = "OK";
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            Item item = (Item) o;
            return Objects.equals(key, item.key);
        }

        @Override
        public int hashCode() {

            return Objects.hash(key);
        }
    }

    @Override
    public void reset() {
        exception = null;
        description = "";
        items.clear();
    }

    /**
     * Items are listed only when no exception is set. Example: description "open" with item a=1
     * gives "RunTime{ des:open\na->1\n}".
     */
    @Override
    public String toString() {
        StringBuilder buffer = new StringBuilder();
        buffer.append("RunTime{");
        if (!TextUtils.isEmpty(description)) {
            buffer.append(" des:" + description + "\n");
        }

        if (exception != null) {
            buffer.append(" traceException=" + exception.toString() + "\n");
        } else {
            for (Item item : items) {
                buffer.append(item.getKey() + "->" + item.getValue() + "\n");
            }
        }

        buffer.append("}");
        return buffer.toString();
    }


}
