/*
 * Static entry point for key-value storage, backed by one shared MultiProcessStorageImpl held for
 * the life of the class. Call init first: until then getStorageModule() is null, so every put is
 * silently dropped and every get returns the caller's default. Reads catch any exception the
 * module throws, such as a missing key or an unparsable value, and fall back to the default, so
 * callers never see a failure. Only remove() locks on the shared impl; puts and gets take no lock
 * here.
 */
package com.tencent.component.core.multiprocessstorage;

import android.content.Context;

public class MultiProcessStorageCenter {
    private static MultiProcessStorageImpl storageImpl = new MultiProcessStorageImpl();

    private MultiProcessStorageCenter() {
    }

    public static void init(Context context) {
        storageImpl.initialize(context);
    }

    public static void putInt(String key, int value) {
        if (storageImpl.getStorageModule() != null) {
            storageImpl.getStorageModule().putInt(key, value);
        }
    }

    public static void putLong(String key, long value) {
        if (storageImpl.getStorageModule() != null) {
            storageImpl.getStorageModule().putLong(key, value);
        }
    }

    public static void putString(String key, String value) {
        if (storageImpl.getStorageModule() != null) {
            storageImpl.getStorageModule().putString(key, value);
        }
    }

    public static void putBoolean(String key, boolean value) {
        if (storageImpl.getStorageModule() != null) {
            storageImpl.getStorageModule().putBoolean(key, value);
        }
    }

    /**
     * A missing key or a stored non-number both end here as defaultValue; for example, "abc" makes
     * getInt throw WrongTypeException, which is caught.
     */
    public static int getInt(String key, int defaultValue) {
        if (storageImpl.getStorageModule() != null) {
            try {
                return storageImpl.getStorageModule().getInt(key);
            } catch (Exception e) {
            }
        }
        return defaultValue;
    }

    public static long getLong(String key, long defaultValue) {
        if (storageImpl.getStorageModule() != null) {
            try {
                return storageImpl.getStorageModule().getLong(key);
            } catch (Exception e) {
            }
        }
        return defaultValue;
    }

    public static String getString(String key, String defaultValue) {
        if (storageImpl.getStorageModule() != null) {
            try {
                return storageImpl.getStorageModule().getString(key);
            } catch (Exception e) {
            }
        }
        return defaultValue;
    }

    /**
     * A stored value other than "true" (any case) reads as false, not as defaultValue; only a
     * missing key yields defaultValue.
     */
    public static boolean getBoolean(String key, boolean defaultValue) {
        if (storageImpl.getStorageModule() != null) {
            try {
                return storageImpl.getStorageModule().getBoolean(key);
            } catch (Exception e) {
            }
        }
        return defaultValue;
    }

    /**
     * Unlike the put methods, a failing remove is swallowed, and its returned count is discarded.
     */
    public static void remove(String key) {
        if (storageImpl.getStorageModule() != null) {
            synchronized (storageImpl) {
                try {
                    storageImpl.getStorageModule().remove(key);
                } catch (Exception e) {
                }
            }
        }
    }
}
