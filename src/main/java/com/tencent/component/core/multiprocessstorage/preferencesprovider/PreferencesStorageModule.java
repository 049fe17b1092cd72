/*
 * Scopes every key to one module name and hands reads and writes to a PreferencesHelper. Typed
 * reads all go through getString, which turns a missing value into ItemNotFoundException; int and
 * long then parse the text and wrap a parse failure in WrongTypeException. Because getInt and
 * getLong do not declare WrongTypeException, it must be unchecked, so callers only have to handle
 * ItemNotFoundException.
 */
package com.tencent.component.core.multiprocessstorage.preferencesprovider;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.tencent.component.core.multiprocessstorage.preferencesprovider.exception.ItemNotFoundException;
import com.tencent.component.core.multiprocessstorage.preferencesprovider.exception.WrongTypeException;

public class PreferencesStorageModule {
    private final String tag = "PreferencesStorageModule";
    private final String moduleName;
    /**
     * Receives the module name on every call, so two modules can use the same key without
     * clashing.
     */
    private PreferencesHelper helper;

    public PreferencesStorageModule(Context context, final String moduleName) {
        this.moduleName = moduleName;
        helper = new PreferencesHelper(context);
    }

    public void putString(@NonNull String key, String value) {
        helper.put(moduleName, key, value);
    }

    public void putInt(@NonNull String key, int value) {
        helper.put(moduleName, key, value);
    }

    public void putLong(@NonNull String key, long value) {
        helper.put(moduleName, key, value);
    }

    public void putBoolean(@NonNull String key, boolean value) {
        helper.put(moduleName, key, value);
    }

    /**
     * Not type checked: any text other than "true", ignoring case, parses to false.
     */
    public boolean getBoolean(@NonNull String key) throws ItemNotFoundException {
        return Boolean.parseBoolean(getString(key));
    }

    /**
     * "12" returns 12; "9999999999" overflows int, so parseInt fails and the caller gets
     * WrongTypeException, even though getLong would accept that value.
     */
    public int getInt(@NonNull String key) throws ItemNotFoundException {
        String value = getString(key);
        checkType(value, Integer.class, key);
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            throw new WrongTypeException(e);
        }
    }

    public long getLong(@NonNull String key) throws ItemNotFoundException {
        String value = getString(key);
        checkType(value, Long.class, key);

        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            throw new WrongTypeException(e);
        }
    }

    public String getString(@NonNull String key) throws ItemNotFoundException {
        // Null from the helper is treated as absent, so a missing key and a stored null both give
        // the same exception.
        String value = helper.get(moduleName, key);

        if (value == null) {
            Log.e("PreferencesStorageModule", String.format("Value for Key <%s> not found", key));
            throw new ItemNotFoundException(String.format("Value for Key <%s> not found", key));
        }

        return value;
    }

    /**
     * Returns whatever count the helper reports for the removal.
     */
    public int remove(@NonNull String key) {
        return helper.remove(moduleName, key);
    }

    /**
     * Rejects only null; a non-null value passes whatever its text, and parsing in the caller does
     * the real format check.
     */
    private void checkType(@Nullable String value, Class<?> type, @NonNull String key) throws WrongTypeException {
        if (value == null) {
            throw new WrongTypeException("The value for key <" + key + "> is null. " + "You obviously saved this value as String and try to access it with type " + type.getSimpleName() + " which cannot be null. " + " Always use getString(key, defaultValue) when accessing data you saved with put(String)."
            );
        }
    }
}
