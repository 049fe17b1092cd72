/*
 * Declares an empty class with no fields or methods.
 */
package com.tencent.wns.report.common.event;

public class ReportSelfStatistics {
}
