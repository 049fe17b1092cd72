/*
 * Singleton whose report and flush accept calls but do nothing.
 */
package com.tencent.now.od.logic.monitor;

public final class Monitor {

    private static Monitor instance = new Monitor();

    public void report(String strData) {
    }

    public static Monitor getInstance() {
        return instance;
    }

    public void flush() {
    }
}
