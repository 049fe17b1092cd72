/*
 * Implements the SDK heartbeat monitor interface, declaring no members itself.
 */
package com.tencent.now.od.logic.core.av.impl;

import com.tencent.ilivesdk.core.impl.AvHeartBeatReporter;

public class ODAVHeartBeatMonitor implements AvHeartBeatReporter.HeartBeatMonitor {
}
