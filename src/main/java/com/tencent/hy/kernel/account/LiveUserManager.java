/*
 * Keeps a static set of user observers and broadcasts user changes to them on the main thread.
 */
package com.tencent.hy.kernel.account;

import android.os.Looper;

import java.util.concurrent.CopyOnWriteArraySet;

public class LiveUserManager {
	static CopyOnWriteArraySet<UserObserver> userObservers = new CopyOnWriteArraySet<>();

	/**
	 * Throws IllegalStateException off the main thread. The copy-on-write set lets observers
	 * register during a broadcast without breaking the loop.
	 */
	static void notifyUserChanged(User user)
	{
		checkMainThread("setUser");
		for (UserObserver observer : userObservers) {
			observer.onUserChanged(user);
		}
	}

	/**
	 * Returns false when the same observer is already registered.
	 */
	public static boolean registerObserver(UserObserver observer)
	{
		return userObservers.add(observer);
	}

	private static void checkMainThread(String methodName) {
		if (Looper.getMainLooper() != Looper.myLooper())
			throw new IllegalStateException("Cannot invoke " + methodName + " on a background thread");
	}

	public static abstract interface UserObserver
	{
		public abstract void onUserChanged(User user);
	}
}
