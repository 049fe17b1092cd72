package com.telrezo.sampling;

/**
 * The hidden names the checks look for (system properties, su and root paths, emulator traces,
 * the hook marker, suspicious process names, the touch check directory and the config file).
 * Their encoded values are not part of this source, so each key here is an opaque name that
 * decode passes through and that matches no real path, property or class.
 */
public final class StringResources {
    public static final String PROP_KEY_0 = "\u0000prop0", PROP_KEY_1 = "\u0000prop1", PROP_KEY_2 = "\u0000prop2",
            PROP_KEY_3 = "\u0000prop3", PROP_KEY_4 = "\u0000prop4", PROP_KEY_5 = "\u0000prop5",
            PROP_KEY_6 = "\u0000prop6", PROP_KEY_7 = "\u0000prop7", PROP_KEY_8 = "\u0000prop8",
            PROP_KEY_9 = "\u0000prop9";
    public static final String FLAG_PATH_0 = "\u0000flag0", FLAG_PATH_1 = "\u0000flag1", FLAG_PATH_2 = "\u0000flag2",
            FLAG_PATH_3 = "\u0000flag3", FLAG_PATH_4 = "\u0000flag4", FLAG_PATH_5 = "\u0000flag5",
            FLAG_PATH_6 = "\u0000flag6", FLAG_PATH_7 = "\u0000flag7", FLAG_PATH_8 = "\u0000flag8",
            FLAG_PATH_9 = "\u0000flag9", FLAG_PATH_10 = "\u0000flag10", FLAG_PATH_11 = "\u0000flag11";
    public static final String ROOT_PATH_0 = "\u0000root0", ROOT_PATH_1 = "\u0000root1", ROOT_PATH_2 = "\u0000root2",
            ROOT_PATH_3 = "\u0000root3";
    public static final String DEVICE_FILE_PATH = "\u0000device", EMULATOR_MODEL = "\u0000emuModel",
            EMULATOR_DIR = "\u0000emuDir", EMULATOR_FILE_PREFIX = "\u0000emuPrefix",
            EMULATOR_COUNT_PREFIX = "\u0000emuCount", MAPS_PATH = "\u0000maps";
    public static final String KEY_CHECK_DIR = "\u0000checkDir", KEY_CONFIG_FILE = "\u0000configFile",
            KEY_HOOK_MARKER = "\u0000hookMarker";
    public static final String KEY_SUSPICIOUS_PATH_1 = "\u0000sp1", KEY_SUSPICIOUS_PATH_2 = "\u0000sp2",
            KEY_SUSPICIOUS_PATH_3 = "\u0000sp3", KEY_SUSPICIOUS_PATH_4 = "\u0000sp4",
            KEY_SUSPICIOUS_PATH_5 = "\u0000sp5", KEY_SUSPICIOUS_PATH_6 = "\u0000sp6",
            KEY_SUSPICIOUS_PATH_7 = "\u0000sp7", KEY_IGNORED_PATH = "\u0000ignored";

    public static String decode(String key) {
        return key;
    }
}
