/*
 * Empty abstract base class that declares no fields or methods.
 */
package com.tencent.now.od.cs;

public abstract class PushMessageOptimizer {
}
