/*
 * Declares an empty final class with no fields or methods.
 */
package com.tencent.now.od.logic.utils;

public final class Util {
}
