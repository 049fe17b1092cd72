/*
 * Plain record of a module name, key and value, all strings; toString prints each quoted, and a
 * null field appears as null.
 */
package com.tencent.component.core.multiprocessstorage.preferencesprovider;

public class PreferenceItem {
    private String module;
    private String key;
    private String value;

    public PreferenceItem() {
    }

    @Override
    public String toString() {
        return "PreferenceItem{module=\'" + this.module + '\'' + ", key=\'" + this.key + '\'' + ", value=\'" + this.value + '\'' + '}';
    }
}
