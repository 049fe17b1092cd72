/*
 * Holds a public custom-DNS switch, off by default, and a private host map that starts null.
 */
package com.tencent.component.interfaces.room.inner;

import java.util.Map;

public class HostNameResolverNew
{
  public static boolean useCustomDns = false;
  private static Map<String, String> hostMap = null;
}
