/*
 * Holds the three-byte header magic that HummerMessage.readHeader checks; the nested classes are
 * empty.
 */
package com.tencent.now.framework.hummer;

public class HummerDefines {
	public static class elemtype{
	}
	public static class reserved {
	}
	public final  static byte[] MAGIC = {'M', 'S', 'G'};
	
	public static class attr{
	}
}
