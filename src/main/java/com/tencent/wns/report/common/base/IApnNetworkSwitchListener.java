/*
 * Declares an empty public interface with no methods to implement.
 */
package com.tencent.wns.report.common.base;

public interface IApnNetworkSwitchListener {}
