// Stands in for the WNS SDK's WnsLog (com.tencent.wns.debug.WnsLog, the maker's SDK): the SDK's own log
// switch.
package com.tencent.wns.debug;

public class WnsLog {
    private static final WnsLog INSTANCE = new WnsLog();
    private volatile boolean enabled = true;

    public static WnsLog a() {
        return INSTANCE;
    }

    public void a(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean b() {
        return enabled;
    }
}
