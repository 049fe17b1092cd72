/*
 * Contract for a subscriber wrapper that exposes its target, its reference strength and
 * unsubscribe.
 */
package com.tencent.component.utils.notification;

public interface ProxySubscriber
{

	public void unsubscribe();

	public ReferenceStrength getReferenceStrength();

	public Object getSubscriber();

}
