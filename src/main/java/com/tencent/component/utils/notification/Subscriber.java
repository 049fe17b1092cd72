/*
 * Generic callback interface that receives one event of type T per onEvent call.
 */
package com.tencent.component.utils.notification;

public interface Subscriber<T>
{
	
	public void onEvent(T t);

}
