/*
 * Mutable holder for a single value, which stays null until setValue is called.
 */
package com.tencent.avflow.data;

public class ObjectRef<T> {
	private T value;

	public void setValue(T value) {
		this.value = value;
	}

	public T getValue() {
		return value;
	}
	
}
