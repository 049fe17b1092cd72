/*
 * Holds a cachedCity string that starts as null and an empty nested LocationInfo type.
 */
package com.tencent.now.app.userinfomation.logic;

public class LocationUtil
{
  static final String TAG = LocationUtil.class.getSimpleName();
  private static String cachedCity;
  
  static
  {
    cachedCity = null;
  }
  
  public static class LocationInfo {}
}
