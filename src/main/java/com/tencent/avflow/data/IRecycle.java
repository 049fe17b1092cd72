/*
 * Contract for objects pooled by RecycleMap, which calls reset before it stores one.
 */
package com.tencent.avflow.data;

public interface IRecycle {
	public void reset();
}
