/*
 * Holds only string constants and no logic; KEY_PREFIX and TYPE_PREFIX are separate values from
 * the names after them, and nothing in this class joins a prefix to a name.
 */
package com.telrezo.sampling;

/**
 * Keys under which check results and scanner findings are reported.
 */
public final class StringKeys {
    public static final String KEY_PREFIX = "k_";
    public static final String KEY_ACCESSIBILITY = "accessibility";
    public static final String KEY_INJECTED_LIBS = "injected_libs";
    public static final String KEY_MOCK_LOCATION = "mock_location";
    public static final String TYPE_PREFIX = "t_";
    public static final String TYPE_SUSPICIOUS_MATCH = "suspicious_match";
    public static final String TYPE_SUSPICIOUS_PATH = "suspicious_path";
}
