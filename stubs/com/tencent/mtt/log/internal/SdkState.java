// Stand-in for the log SDK's init state (com.tencent.mtt.log.internal, the maker's SDK, served by no
// registry): initialised (and so ready, core init done) once the host's Logs init ran.
package com.tencent.mtt.log.internal;

public class SdkState {
    private static volatile boolean initialized;

    public static void setInitialized(boolean value) {
        initialized = value;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static boolean isReady() {
        return initialized;
    }

    public static boolean isCoreInitFinished() {
        return initialized;
    }
}
