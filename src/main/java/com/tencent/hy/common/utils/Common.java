/*
 * Declares an empty public class with no members or behavior.
 */
package com.tencent.hy.common.utils;

public class Common {}
