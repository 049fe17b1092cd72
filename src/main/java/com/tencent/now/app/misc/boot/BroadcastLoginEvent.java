/*
 * Holds one mutable instance flag that starts false and has no logic of its own.
 */
package com.tencent.now.app.misc.boot;

public class BroadcastLoginEvent {
	public boolean loginBroadcastFlag = false;
}
