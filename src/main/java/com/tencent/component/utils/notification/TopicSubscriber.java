/*
 * Generic callback like Subscriber, except that each event arrives together with its topic string.
 */
package com.tencent.component.utils.notification;

public interface TopicSubscriber<T>
{
	
	public void onEvent(String topic, T t);

}
