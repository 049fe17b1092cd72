/*
 * Shared list of recent status strings that the crash handler reads from.
 */
package com.tencent.now.app.debug;

import java.util.ArrayList;

public class StatusCollector {
    public static ArrayList<String> recentStatuses = new ArrayList<String>(50);
}
