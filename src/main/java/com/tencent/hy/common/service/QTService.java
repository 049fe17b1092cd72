/*
 * Generic message-handler base that keeps a duplicate-free list of items; remove ignores null
 * items and a released list, and release clears the list and then drops it.
 */
package com.tencent.hy.common.service;

import com.tencent.hy.kernel.net.MessageHandler;

import java.util.ArrayList;

public abstract class QTService<T> implements MessageHandler {
	public ArrayList<T> items = new ArrayList<T>();
	
	public void add(T item) {
		if (!items.contains(item))
			items.add(item);
	}
	
	public void remove(T item) {
		if (items == null || item == null)
			return;
		
		if (items.contains(item))
			items.remove(item);
	}
	
	public void release() {
		if (items != null) {
			items.clear();
			items = null;
		}
	}
}
