/*
 * Declares no fields or methods, so an instance carries nothing beyond its type.
 */
package com.tencent.now.framework.im;

public class IMLogoutEvent {
}
