/*
 * Empty class with no fields, methods or constructors declared.
 */
package com.tencent.now.od.logic.core.av.impl;

public class AVInternal {
}
