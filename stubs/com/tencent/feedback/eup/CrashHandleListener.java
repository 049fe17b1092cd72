// Stands in for the crash report SDK's (com.tencent.feedback.eup, the maker's SDK, served by no registry) listener
// that the app hands in: asked for extra message/data when a crash is handled and whether to keep it.
package com.tencent.feedback.eup;

public interface CrashHandleListener {
    void onCrashHandleStart(boolean isNativeCrash);

    String getCrashExtraMessage(boolean isNativeCrash, String crashType, String message, String stacktrace,
                                int versionCode, long crashTime);

    byte[] getCrashExtraData(boolean isNativeCrash, String crashType, String message, String stacktrace,
                             int versionCode, long crashTime);

    boolean onCrashHandleEnd(boolean isNativeCrash);

    boolean onCrashSaving(boolean isNativeCrash, String crashType, String crashAddress, String stackTrace,
                          int versionCode, long crashTime, String userId, String deviceId, String crashId,
                          String processName);
}
