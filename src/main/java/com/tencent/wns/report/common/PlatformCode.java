/*
 * Declares an empty public class, PlatformCode, with no fields or methods.
 */
package com.tencent.wns.report.common;

public class PlatformCode {}
