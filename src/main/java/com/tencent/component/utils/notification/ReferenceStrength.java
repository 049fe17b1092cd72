/*
 * Two strengths, weak or strong, returned by ProxySubscriber.getReferenceStrength.
 */
package com.tencent.component.utils.notification;

public enum ReferenceStrength
{
	WEAK,
	STRONG;
}
