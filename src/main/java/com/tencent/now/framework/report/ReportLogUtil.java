/*
 * Declares an empty public class with no members.
 */
package com.tencent.now.framework.report;

public class ReportLogUtil {

}
