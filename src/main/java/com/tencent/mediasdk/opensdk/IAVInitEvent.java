package com.tencent.mediasdk.opensdk;

/**
 * Posted when the AV context has been set up again after the login user changed.
 */
public class IAVInitEvent {
	public boolean success;
	public int errorCode;
	public String message;
}
