/*
 * Final class with no members, so it holds nothing.
 */
package com.tencent.now.od.logic.monitor;

public final class MonitorAttrId {
}
