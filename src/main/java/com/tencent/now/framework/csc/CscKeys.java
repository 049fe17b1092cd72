/*
 * Empty class with no members; it holds no keys or behavior.
 */
package com.tencent.now.framework.csc;

public class CscKeys {
}
