/*
 * Declares an empty interface with no constants or methods.
 */
package com.tencent.now.app.start;

public interface RequestCode {
}
