// Stand-in for the log SDK's extension switch (com.tencent.mtt.log.access.LogSdkExt, the maker's
// SDK, not served by any registry).
package com.tencent.mtt.log.access;

public class LogSdkExt {

    static boolean enabled;

    public static void a(boolean enable) {
        enabled = enable;
    }
}
