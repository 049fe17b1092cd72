/*
 * Interface with no members; implementing it adds nothing to a type.
 */
package com.tencent.common.reportutils;

public interface SvReportKeySets {

}
