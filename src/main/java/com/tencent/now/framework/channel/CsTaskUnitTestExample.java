/*
 * Declares an empty class with no fields or methods.
 */
package com.tencent.now.framework.channel;

public class CsTaskUnitTestExample {
}
