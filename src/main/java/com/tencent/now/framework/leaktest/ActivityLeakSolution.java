/*
 * Empty class with no members or behavior.
 */
package com.tencent.now.framework.leaktest;

public class ActivityLeakSolution
{
}
