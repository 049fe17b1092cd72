/*
 * Declares an empty class with no fields or methods.
 */
package com.tencent.now.noble.datacenter;

public class NobleDataUtil {
}
