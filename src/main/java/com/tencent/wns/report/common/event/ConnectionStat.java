/*
 * Declares an empty public class, ConnectionStat, with no fields or methods.
 */
package com.tencent.wns.report.common.event;

public class ConnectionStat {}
