/*
 * Declares an empty public class with no members or behavior.
 */
package com.tencent.now.util;

public class Utils
{
}
