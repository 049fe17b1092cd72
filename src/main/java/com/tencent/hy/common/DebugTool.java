/*
 * Declares an empty class with no fields or methods.
 */
package com.tencent.hy.common;

public class DebugTool {
}
