// Stand-in for the webank voice library's logger (the maker's, served by no registry): disableLog()
// turns its logcat output off.
package com.webank.mbank.common.voice;

public class BaseVoiceLogger {
    static boolean enabled = true;

    public static void disableLog() {
        enabled = false;
    }
}
