/*
 * Declares an empty listener type with no callbacks.
 */
package com.tencent.now.od.logic.kernel.roommgr.stage;

public interface StageChangeListener
{
}
