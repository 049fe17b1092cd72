// Stand-in for the media SDK's tools (com.tencent.mediasdk.tools, outside code): calls a static method by name.
package com.tencent.mediasdk.tools;

import java.lang.reflect.Method;

public class PrivateUtil {
	/**
	 * Calls the static method of the class; null when the class or method is missing or the call fails.
	 */
	public static Object invokeMethod(String className, String methodName, Class<?>[] types, Object[] args) {
		try {
			Method method = Class.forName(className).getDeclaredMethod(methodName, types);
			method.setAccessible(true);
			return method.invoke(null, args);
		} catch (Exception e) {
			return null;
		}
	}
}
