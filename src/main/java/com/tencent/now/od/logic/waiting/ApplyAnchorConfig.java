/*
 * Declares an empty public class with no fields or methods.
 */
package com.tencent.now.od.logic.waiting;

public class ApplyAnchorConfig {
}
