/*
 * Static lookup table from page ids to route names; getRoute returns null for any id not in the
 * table.
 */
package com.tencent.now.flutter;

import java.util.HashMap;

public class FlutterConstant {

  private static HashMap<String, String> routeMap = new HashMap<>();

  static {
    routeMap.put("flutter/search_feed", "search");
    routeMap.put("flutter/live_over", "liveover");
    routeMap.put("flutter/od_start_live", "odstartlive");
    routeMap.put("default", "");
  }

  static String getRoute(String id) {
    return routeMap.get(id);
  }
}
