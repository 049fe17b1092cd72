/*
 * Marker interface with no methods, extended by ILinkMicUIComponent.
 */
package com.tencent.now.multiplelinkmic.user.UI;

public interface IUIOuter
{
}
